// Stand-in for an internal of the Google Mobile Ads SDK: the state of an ad overlay; it records no
// events.
package overlays;

import java.util.HashMap;

public class OverlayTracker {
    public String lastMessage;
    public Object lastPayload;
    public boolean active;

    public void record(String event, HashMap<String, Object> params) {
    }
}

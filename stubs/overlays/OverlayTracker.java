// Stand-in for an internal of the Google Mobile Ads SDK: the state of an ad overlay and the events
// it recorded.
package overlays;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OverlayTracker {
    public String lastMessage;
    public Object lastPayload;
    public boolean active;
    public final List<String> events = new ArrayList<>();

    public void record(String event, HashMap<String, Object> params) {
        events.add(params.isEmpty() ? event : event + params);
    }
}

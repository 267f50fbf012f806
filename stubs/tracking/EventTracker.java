// Stand-in for an internal of the Google Mobile Ads SDK: where the SDK reports its timings.
package tracking;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    public final Reporter reporter = new Reporter();

    public static class Reporter {
        public final List<String> records = new ArrayList<>();

        public void recordDuration(int eventId, long millis) {
            records.add(eventId + ":" + millis);
        }

        public void recordEvent(int eventId, long millis, String extra, String details, String label) {
            records.add(eventId + ":" + millis + ":" + label);
        }
    }
}

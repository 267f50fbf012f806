// Stand-in for an internal of the Google Mobile Ads SDK: where the SDK reports its timings; it keeps
// none.
package tracking;

public class EventTracker {
    public final Reporter reporter = new Reporter();

    public static class Reporter {
        public void recordDuration(int eventId, long millis) {
        }

        public void recordEvent(int eventId, long millis, String extra, String details, String label) {
        }
    }
}

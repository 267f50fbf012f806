// Stand-in for an internal of the Google Mobile Ads SDK: a reporter of how long an event took.
package com.google.android.gms.internal.ads;

public interface fw0 {
    void n(int eventId, long startTime);

    void E(int eventId, long startTime, String label);
}

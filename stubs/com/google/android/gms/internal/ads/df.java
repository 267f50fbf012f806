// Stand-in for an internal of the Google Mobile Ads SDK: a flag of the SDK's settings.
package com.google.android.gms.internal.ads;

public class df {
    public final Object defaultValue;

    public df(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}

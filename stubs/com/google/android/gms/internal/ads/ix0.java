// Stand-in for an internal of the Google Mobile Ads SDK: an overlay event, its code and message.
package com.google.android.gms.internal.ads;

public class ix0 {
    public final int a;
    public final String b;

    public ix0(int code, String message) {
        this.a = code;
        this.b = message;
    }
}

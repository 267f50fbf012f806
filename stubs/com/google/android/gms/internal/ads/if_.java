// Stand-in for an internal of the Google Mobile Ads SDK: the flags it reads.
package com.google.android.gms.internal.ads;

public final class if_ {
    /** Keep only the keys of overlay messages. */
    public static final df H9 = new df(Boolean.FALSE);

    private if_() {
    }
}

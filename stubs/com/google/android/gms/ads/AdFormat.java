// Stand-in for the Google Mobile Ads SDK: the ad formats a query can be made for.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER
}

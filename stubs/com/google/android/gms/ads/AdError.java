// Stand-in for the Google Mobile Ads SDK: why an ad could not be loaded or shown.
package com.google.android.gms.ads;

public class AdError {
}

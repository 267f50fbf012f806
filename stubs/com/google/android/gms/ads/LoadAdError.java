// Stand-in for the Google Mobile Ads SDK: why an ad could not be loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}

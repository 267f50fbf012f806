// Stand-in for the Google Mobile Ads SDK: an adapter that serves interstitials.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialAdapter {
}

// Stand-in for the Google Mobile Ads SDK: what a mediation adapter reports about its interstitial.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialListener {
    void onAdClosed(MediationInterstitialAdapter adapter);

    void onAdOpened(MediationInterstitialAdapter adapter);
}

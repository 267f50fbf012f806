// Stand-in for the Google Mobile Ads SDK: a full-screen interstitial.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public abstract class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(callback, new InterstitialAd() { });
    }

    /**
     * An empty body here; the SDK applies the mode.
     */
    public void setImmersiveMode(boolean immersiveMode) {
    }
}

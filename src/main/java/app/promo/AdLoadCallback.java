/*
 * Stores the outcome of an interstitial load in AdState.interstitialAd, or clears that field on
 * failure. Core.exitPending is reset on both outcomes.
 */
package app.promo;

import ads.AdState;
import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdState.interstitialAd = null;
        Core.exitPending = false;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdState.interstitialAd = interstitialAd;
        // The loaded ad is set to show without immersive mode before it is cached for later
        // display.
        interstitialAd.setImmersiveMode(false);

        Core.exitPending = false;
    }
}

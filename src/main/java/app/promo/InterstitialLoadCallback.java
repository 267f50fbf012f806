/*
 * Completes a load started by AdManager.loadAd. On success it caches the app-open ad and stamps
 * loadTime, which loadAd and showAd compare against their one-hour limit. On either outcome it
 * clears loading, so a later loadAd call can start a new request.
 */
package app.promo;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;


public final class InterstitialLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager owner;

    public InterstitialLoadCallback(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        owner.loading = false;
    }

    @Override
    public void onAdLoaded(AppOpenAd loadedAd) {
        owner.ad = loadedAd;

        owner.loading = false;
        // The timestamp marks when the ad arrived, not when it was requested.
        owner.loadTime = (new Date()).getTime();
    }
}

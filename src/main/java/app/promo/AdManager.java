package app.promo;

import android.app.Activity;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import decoding.StringDecoder;

import java.util.Date;

/**
 * Caches one app-open ad. The fields loadTime, lastShown, loading and showing decide when it
 * may be loaded or shown.
 */
public final class AdManager {
    public AppOpenAd ad;

    public long loadTime;

    public boolean loading;

    public boolean showing;

    public long lastShown;

    public void loadAd(Activity activity) {
        // Reload when no ad is cached or the cached one is older than an hour
        if (!loading && (ad == null || (new Date()).getTime() - loadTime >= 3600000L)) {
            // Set before the request so overlapping calls do not start a second load.
            // InterstitialLoadCallback clears it.
            loading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialLoadCallback callback = new InterstitialLoadCallback(this);
            String adUnitId = StringDecoder.decode("=WTJFdFlYQndMWEIxWWkwM05qZ3pBOamszTVRjME9UYzFOamt4THpReE5UY3pOVE13TnpFPQ==");
            AppOpenAd.load(activity, adUnitId, adRequest, callback);
        }
    }

    public void showAd(Activity activity) {
        // Check if 3 minutes have passed since the last ad was shown
        if ((new Date()).getTime() - lastShown < 180000) {
            return;
        }
        if (Core.exitPending || showing) {
            return;
        }
        // An ad older than an hour is never shown. The call starts a reload and shows nothing this
        // time.
        if (ad != null && (new Date()).getTime() - loadTime < 3600000L) {
            if (ad != null) {
                ad.setFullScreenContentCallback(new AdShowTask(this, activity));
            }

            // Stays true until AdShowTask reports that the ad was dismissed or failed.
            showing = true;
            if (ad != null) {
                ad.show(activity);
            }
        } else {
            loadAd(activity);
        }
    }
}

package app.promo;

import android.app.Activity;

import b4.g_2;
import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.gms.internal.ads.df;
import com.google.android.gms.internal.ads.fc;
import com.google.android.gms.internal.ads.hg;
import com.google.android.gms.internal.ads.if_;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.wb;

import d1.a0_2;

import java.util.Date;

import x2.f_2;

/**
 * Caches one interstitial ad. The fields loadTime, lastShown, loading and showing decide when it
 * may be loaded or shown.
 */
public final class AdManager extends a0_2 {
    public wb ad;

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
            m.m_2 builder = new m.m_2(11);
            f_2 adRequest = new f_2(builder);
            InterstitialLoadCallback callback = new InterstitialLoadCallback(this);
            String adUnitId = g_2.s("=WTJFdFlYQndMWEIxWWkwM05qZ3pBOamszTVRjME9UYzFOamt4THpReE5UY3pOVE13TnpFPQ==");
            g_2.d("#008 Must be called on the main UI thread.");
            if_.a(activity);
            // When both flags hold, the load runs on ss.b and the method returns early. Otherwise
            // the ad loads directly below.
            if ((Boolean) hg.d.k()) {
                df setting = if_.x9;
                if ((Boolean) e3.q_2.d.c.a(setting)) {
                    ss.b.execute(new l.h_2(activity, adUnitId, adRequest, callback, 3, 0));
                    return;
                }
            }
            new fc(activity, adUnitId, adRequest.a, 3, callback).a();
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
            wb ad = this.ad;
            if (ad != null) {
                AdShowTask fullScreenContentCallback = new AdShowTask(this, activity);
                ad.b.i = fullScreenContentCallback;
            }

            // Stays true until AdShowTask reports that the ad was dismissed or failed.
            showing = true;
            if (ad != null) {
                ad.b(activity);
            }
        } else {
            loadAd(activity);
        }
    }
}

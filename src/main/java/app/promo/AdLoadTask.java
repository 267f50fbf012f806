package app.promo;

import android.os.CountDownTimer;

import ads.AdState;
import b4.g_2;
import com.blogspot.talvetro.adjustable.generator.Core;
import o1.d_2;
import x2.a_2;
import x2.f_2;
import x2.u_2;

/**
 * Both a() and b() clear the cached ad and exitPending. They report through d_2 only when
 * showResult is set.
 */
public final class AdLoadTask extends u_2 {
    public final g.n_2 activity;

    public final boolean showResult;

    public AdLoadTask(Core activity, boolean showResult) {
        this.showResult = showResult;
        this.activity = activity;
    }

    @Override
    public void a() {
        AdState.interstitialAd = null;
        Core.exitPending = false;
        if (showResult) {
            d_2.n().d(true);
        }

        g.n_2 activity = this.activity;
        // Any running timer is cancelled before a new one replaces it, so only one timer writes to
        // AdState.
        AdState.cooldownState = 0;
        CountDownTimer timer = AdState.cooldownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // The ad was cleared above, so this branch always starts a fresh load.
        h3.a_2 interstitialAd = AdState.interstitialAd;
        if (interstitialAd == null && interstitialAd == null) {
            m.m_2 builder = new m.m_2(11);
            f_2 adRequest = new f_2(builder);

            String adUnitId = g_2.s("=WTJFdFlYQndMWEIxWWkwM05qZ3pOamszTVBRjME9UYzFOamt4THpZNU56VXdPRGd4TURRPQ==");

            h3.a_2.a(activity, adUnitId, adRequest, new AdLoadCallback());
        }

        // Set cooldown timer (3 minutes)
        CooldownTimer timer2 = new CooldownTimer(180000, 1000);
        timer2.start();
        AdState.cooldownTimer = timer2;
    }

    @Override
    public void b(a_2 adError) {
        AdState.interstitialAd = null;
        Core.exitPending = false;
        if (showResult) {
            d_2.n().d(true);
        }
    }
}

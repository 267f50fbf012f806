/*
 * Handles the end of a shown interstitial. On dismissal it resets the cooldown and cancels the old
 * timer. It then requests the next interstitial, whose result AdLoadCallback stores in AdState,
 * and starts a new CooldownTimer that it keeps in AdState. If the ad fails to show, only the
 * clearing and the optional report take place.
 */
package app.promo;

import android.os.CountDownTimer;

import ads.AdState;
import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import androidx.appcompat.app.AppCompatActivity;

import decoding.StringDecoder;
import registry.AssetRegistry;

/**
 * Both callbacks clear the cached ad and exitPending. They report through AssetRegistry only when
 * showResult is set.
 */
public final class AdLoadTask extends FullScreenContentCallback {
    public final AppCompatActivity activity;

    /**
     * Fixed at construction; decides whether AssetRegistry.getInstance().update(true) runs after
     * the ad ends.
     */
    public final boolean showResult;

    public AdLoadTask(Core activity, boolean showResult) {
        this.showResult = showResult;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdState.interstitialAd = null;
        Core.exitPending = false;
        if (showResult) {
            AssetRegistry.getInstance().update(true);
        }

        // Zeroing the remaining time and cancelling the previous timer before a new one starts
        // means only one timer writes to cooldownState.
        AdState.cooldownState = 0;
        CountDownTimer timer = AdState.cooldownTimer;
        if (timer != null) {
            timer.cancel();
        }
        // interstitialAd was cleared at the top of this method; this check decides whether a fresh
        // interstitial is requested.
        if (AdState.interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // The ad unit id is kept in encoded form and decoded at runtime just before the
            // request.
            String adUnitId = StringDecoder.decode("=WTJFdFlYQndMWEIxWWkwM05qZ3pOamszTVBRjME9UYzFOamt4THpZNU56VXdPRGd4TURRPQ==");

            // When the load ends, AdLoadCallback stores the ad, or null, in AdState.interstitialAd
            // and clears Core.exitPending.
            InterstitialAd.load(activity, adUnitId, adRequest, new AdLoadCallback());
        }

        // Set cooldown timer (3 minutes)
        CooldownTimer newTimer = new CooldownTimer(180000, 1000);
        newTimer.start();
        // The timer ticks every second and writes the remaining milliseconds to
        // AdState.cooldownState. It is stored here so the next dismissal can cancel it.
        AdState.cooldownTimer = newTimer;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdState.interstitialAd = null;
        Core.exitPending = false;
        if (showResult) {
            AssetRegistry.getInstance().update(true);
        }
    }
}

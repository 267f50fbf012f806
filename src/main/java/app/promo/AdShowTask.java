/*
 * One callback class serves two uses, chosen by the constructor. Kind 0 ties a shown app-open ad
 * back to its AdManager. When that ad is dismissed, it clears the ad and the showing flag, stamps
 * lastShown (which AdManager.showAd checks for its three-minute gap) and starts loading the next
 * ad. A failed show does the same but without the stamp. Kind 1 forwards the open and close events
 * to a mediation listener, passing the adapter as the source.
 */
package app.promo;

import android.app.Activity;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

import java.util.Date;

public final class AdShowTask extends FullScreenContentCallback {
    /**
     * Both fields are typed Object; each branch casts them according to kind.
     */
    public final Object owner;

    public final Object payload;

    /**
     * Set to 0 by the AdManager constructor and to 1 by the adapter constructor; every switch
     * branches on it.
     */
    public final int kind;

    public AdShowTask(AdManager owner, Activity payload) {
        this.kind = 0;
        this.owner = owner;
        this.payload = payload;
    }

    public AdShowTask(AbstractAdViewAdapter owner, MediationInterstitialListener callback) {
        this.kind = 1;
        this.owner = owner;
        this.payload = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 1: {
                MediationInterstitialListener listener = (MediationInterstitialListener) payload;
                listener.onAdClosed((AbstractAdViewAdapter) this.owner);
                break;
            }

            // Covers kind 0, the only other value the constructors set.
            default: {
                AdManager adManager = (AdManager) this.owner;
                adManager.ad = null;
                adManager.showing = false;
                // Stamped only on dismissal, not on a failed show, so a failure leaves the
                // three-minute gap in showAd as it was.
                adManager.lastShown = (new Date()).getTime();
                // With ad now null, loadAd's guard passes unless a load is already in progress.
                adManager.loadAd((Activity) payload);
                break;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            case 0: {
                AdManager adManager = (AdManager) this.owner;
                adManager.ad = null;
                adManager.showing = false;
                adManager.loadAd((Activity) payload);
                break;
            }

            // Kind 1 does not forward show failures to the listener.
            default:
                break;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (kind) {
            // Kind 1 only forwards to the listener, and kind 0 ignores onAdShowedFullScreenContent().
            case 1: {
                MediationInterstitialListener listener = (MediationInterstitialListener) payload;
                listener.onAdOpened((AbstractAdViewAdapter) this.owner);
                break;
            }

            default:
                break;
        }
    }
}

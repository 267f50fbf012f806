package app.promo;

import android.os.RemoteException;

import ads.AdState;
import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.ads.xs;

import e3.i0_2;
import h3.a_2;
import h3.b_2;
import x2.k_2;

/**
 * Stores or clears AdState.interstitialAd, and in both cases resets Core.exitPending to false.
 */
public final class AdLoadCallback extends b_2 {
    @Override
    public void R(k_2 adError) {
        AdState.interstitialAd = null;
        Core.exitPending = false;
    }

    @Override
    public void S(Object ad) {
        a_2 interstitialAd = (a_2) ad;
        AdState.interstitialAd = interstitialAd;
        try {
            rk adImpl = (rk) interstitialAd;
            i0_2 client = adImpl.c;
            // A RemoteException here is only logged, and the loaded ad is still kept.
            if (client != null) {
                client.z0(false);
            }
        } catch (RemoteException e) {
            xs.i("#007 Could not call remote method.", e);
        }

        Core.exitPending = false;
    }
}

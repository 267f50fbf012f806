package app.promo;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.wb;
import com.google.android.gms.internal.ads.xs;

import h3.b_2;

import java.util.Date;

import x2.k_2;

/**
 * Load result for AdManager. The loading flag is cleared on both paths so that loadAd can try
 * again.
 */
public final class InterstitialLoadCallback extends b_2 {
    public final AdManager owner;

    public InterstitialLoadCallback(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void R(k_2 adError) {
        owner.loading = false;
    }

    @Override
    public void S(Object interstitialAd) {
        wb loadedAd = (wb) interstitialAd;
        owner.ad = loadedAd;
        try {
            loadedAd.a.o0();
        } catch (RemoteException e) {
            xs.i("#007 Could not call remote method.", e);
        }

        owner.loading = false;
        // AdManager treats an ad as stale once an hour has passed since this timestamp.
        owner.loadTime = (new Date()).getTime();
    }
}

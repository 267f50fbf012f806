// Stand-in for the Google Mobile Ads SDK: what the interstitial and the app-open ad share. Showing
// reports shown, then dismissed, on the main thread; a second show of the same ad fails.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = this.callback;
        Handler handler = new Handler(Looper.getMainLooper());
        if (callback == null) {
            shown = true;
            return;
        }
        if (shown) {
            handler.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(4, "The ad has already been shown.", "com.google.android.gms.ads")));
            return;
        }
        shown = true;
        handler.post(callback::onAdShowedFullScreenContent);
        handler.post(callback::onAdDismissedFullScreenContent);
    }

    protected static <T> void answer(AdLoadCallback<T> callback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }
}

package app.promo;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

import ads.AdState;
import d1.d0_2;
import x2.c_2;
import x2.j_2;
import x2.k_2;

/**
 * One callback type serves two ad slots, chosen by mode. The target must be a d0_2 in mode 1 and a
 * RelativeLayout in mode 0.
 */
public final class AdDismissAction extends c_2 {
    public final KeyEvent.Callback target;

    public final int mode;

    public AdDismissAction(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void b(k_2 error) {
        // Only mode 1 reacts to a load failure, and other modes ignore it.
        switch (mode) {
            case 1: {
                // The ad is reloaded only once
                if (!AdState.horizontalAdRetried) {
                    // The flag is set before reloading, so a failure of the new load takes the
                    // else branch instead of reloading again.
                    AdState.horizontalAdRetried = true;
                    j_2 adView = AdState.horizontalAdView;
                    if (adView != null) {
                        adView.a();
                    }

                    if (adView != null) {
                        AdState.horizontalAdView = null;
                    }

                    KeyEvent.Callback activity = this.target;
                    AdState.loadHorizontalAd((d0_2) activity);
                    break;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void B() {
        // In mode 0 the container ad is released, its static reference is cleared and the
        // container views are removed.
        switch (mode) {
            case 0: {
                j_2 adView = AdState.containerAdView;
                adView.a();

                j_2 adView1 = AdState.containerAdView;
                if (adView1 != null) {
                    AdState.containerAdView = null;
                }

                KeyEvent.Callback adContainer = this.target;
                RelativeLayout relativeLayout = (RelativeLayout) adContainer;
                relativeLayout.removeAllViews();
                break;
            }

            default:
                break;
        }
    }
}

/*
 * Reacts to banner ad events in one of two ways, chosen by mode. In mode 1, a failed load destroys
 * the horizontal banner held in AdState and builds it again, but only once, guarded by
 * AdState.horizontalAdRetried. In mode 0, a click destroys the shared AdState.ad and empties the
 * RelativeLayout that held it. For any other pairing of mode and event, nothing happens. The
 * target is cast only inside the matching branch, so a wrong target type fails when that event
 * arrives, not at construction.
 */
package app.promo;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import ads.AdState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * One callback type serves two ad slots, chosen by mode. The target must be a FragmentActivity in mode 1 and a
 * RelativeLayout in mode 0.
 */
public final class AdDismissAction extends AdListener {
    /**
     * Typed as KeyEvent.Callback so one field can hold either an activity or a layout; each branch
     * casts it to what its mode needs.
     */
    public final KeyEvent.Callback target;

    /**
     * 0 handles clicks and 1 handles load failures; any other value turns both callbacks into
     * no-ops.
     */
    public final int mode;

    public AdDismissAction(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        switch (mode) {
            case 1: {
                // The ad is reloaded only once
                if (!AdState.horizontalAdRetried) {
                    // Set before rebuilding, so a failure of the rebuilt banner finds the flag set
                    // and does not reload again.
                    AdState.horizontalAdRetried = true;
                    AdView adView = AdState.horizontalAdView;
                    if (adView != null) {
                        adView.destroy();
                    }

                    if (adView != null) {
                        // Dropping the reference leaves AdState pointing at no banner rather than
                        // at a destroyed one.
                        AdState.horizontalAdView = null;
                    }

                    AdState.initHorizontalBanner((FragmentActivity) target);
                    break;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void onAdClicked() {
        switch (mode) {
            case 0: {
                AdState.ad.destroy();

                if (AdState.ad != null) {
                    AdState.ad = null;
                }

                RelativeLayout relativeLayout = (RelativeLayout) target;
                // Removing the children takes the clicked banner off screen while the container
                // itself stays in the layout.
                relativeLayout.removeAllViews();
                break;
            }

            default:
                break;
        }
    }
}

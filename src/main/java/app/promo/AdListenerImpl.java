/*
 * Listens to the horizontal banner held in AdState.horizontalAdView. A failure goes to
 * AdDismissAction with kind 1; if that call leaves a different banner in the static field, the new
 * banner is swapped into the same slot of the view tree and given this listener. A click destroys
 * the static banner and clears the container passed in.
 */
package app.promo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import ads.AdState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Callbacks for the widget-ID page's top banner. A load shows the arrow, a failed load retries once
 * with a new banner put in the failed one's place, and a click releases the banner and empties the
 * panel.
 */
public final class AdListenerImpl extends AdListener {
    public final RelativeLayout container;

    public final FragmentActivity activity;

    public final LinearLayout arrowView;

    public AdListenerImpl(RelativeLayout container, FragmentActivity activity, LinearLayout arrowView) {
        this.container = container;
        this.activity = activity;
        this.arrowView = arrowView;
    }

    @Override
    public void onAdLoaded() {
        arrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Read before the call, so comparing it with the field afterwards shows whether
        // AdDismissAction put a new banner there.
        AdView failed = AdState.horizontalAdView;
        new AdDismissAction(activity, 1).onAdFailedToLoad(error);
        AdView retry = AdState.horizontalAdView;
        // Only the first failure makes a new banner. It takes the failed one's place, id and
        // constraints, which the bar below it refers to.
        if (retry != failed && failed != null && failed.getParent() instanceof ViewGroup) {
            ViewGroup panel = (ViewGroup) failed.getParent();
            int index = panel.indexOfChild(failed);
            retry.setId(failed.getId());
            // With this same listener attached, the replacement's load shows the arrow, and its
            // failure runs this method again, where a swap happens only if the static field
            // changes once more.
            retry.setAdListener(this);
            panel.removeView(failed);
            // Reusing the index and the failed banner's layout params keeps the child order of the
            // panel unchanged.
            panel.addView(retry, index, failed.getLayoutParams());
        }
    }

    /**
     * Releases the banner, drops its static reference and empties the panel.
     */
    @Override
    public void onAdClicked() {
        AdState.horizontalAdView.destroy();
        AdState.horizontalAdView = null;
        // removeAllViews removes every child of the container, not only the banner.
        container.removeAllViews();
    }
}

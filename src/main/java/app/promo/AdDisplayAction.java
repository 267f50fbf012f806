/*
 * Keeps the bottom banner's surrounding UI in step with its ad events. A successful load shows the
 * arrow toggle, sets AdState.bottomAdLoaded and raises the label by one full-banner height. A
 * failed load hides the arrow only if no bottom ad has loaded yet. Closing the ad asks AdState to
 * build the bottom banner again, and a click destroys AdState.adView and empties the container.
 */
package app.promo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ads.AdState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public final class AdDisplayAction extends AdListener {
    public final RelativeLayout container;

    public final FragmentActivity activity;

    public final LinearLayout arrowView;

    public final LinearLayout.LayoutParams layoutParams;

    public final TextView label;

    public AdDisplayAction(RelativeLayout container, FragmentActivity activity, LinearLayout arrowView, LinearLayout.LayoutParams layoutParams, TextView label) {
        this.container = container;
        this.activity = activity;
        this.arrowView = arrowView;
        this.layoutParams = layoutParams;
        this.label = label;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Nothing here resets the flag, so after one successful load, later failures leave the
        // arrow visible.
        if (!AdState.bottomAdLoaded) {
            // INVISIBLE hides the arrow but keeps the space it takes in the layout.
            arrowView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAdLoaded() {
        arrowView.setVisibility(View.VISIBLE);
        AdState.bottomAdLoaded = true;

        // The margin is the pixel height of a full banner on this activity's display, which places
        // the label just above the banner.
        int margin = AdSize.FULL_BANNER.getHeightInPixels(activity);
        layoutParams.bottomMargin = margin;
        label.setLayoutParams(layoutParams);
    }

    @Override
    public void onAdClosed() {
        AdState.initBottomBanner(activity);
    }

    @Override
    public void onAdClicked() {
        AdState.adView.destroy();

        if (AdState.adView != null) {
            AdState.adView = null;
        }

        container.removeAllViews();
    }
}

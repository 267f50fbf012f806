package app.promo;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.AdState;
import d1.d0_2;
import x2.c_2;
import x2.g_2;
import x2.j_2;
import x2.k_2;

/**
 * Callbacks for the bottom ad. They show or hide the arrow, set the label margin, reload the ad
 * and tear it down.
 */
public final class AdDisplayAction extends c_2 {
    public final RelativeLayout container;

    public final d0_2 activity;

    public final LinearLayout arrowView;

    public final LinearLayout.LayoutParams layoutParams;

    public final TextView label;

    public AdDisplayAction(RelativeLayout container, d0_2 activity, LinearLayout arrowView, LinearLayout.LayoutParams layoutParams, TextView label) {
        this.container = container;
        this.activity = activity;
        this.arrowView = arrowView;
        this.layoutParams = layoutParams;
        this.label = label;
    }

    @Override
    public void b(k_2 error) {
        // A failure hides the arrow (4) only if no bottom ad has ever loaded, so an earlier
        // success keeps it visible.
        if (!AdState.bottomAdLoaded) {
            arrowView.setVisibility(4);
        }
    }

    @Override
    public void c() {
        // The flag set here is never reset in this class, so later failures leave the arrow
        // visible.
        arrowView.setVisibility(0);
        AdState.bottomAdLoaded = true;
        d0_2 host = this.activity;

        int margin = g_2.j.a(host);
        layoutParams.bottomMargin = margin;
        label.setLayoutParams(layoutParams);
    }

    @Override
    public void a() {
        AdState.loadBottomAd(activity);
    }

    /**
     * Releases the bottom ad, drops its static reference and empties the container.
     */
    @Override
    public void B() {
        j_2 adView = AdState.bottomAdView;
        adView.a();

        j_2 adView1 = AdState.bottomAdView;
        if (adView1 != null) {
            AdState.bottomAdView = null;
        }

        container.removeAllViews();
    }
}

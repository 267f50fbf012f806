package app.promo;

import android.view.View;
import android.widget.LinearLayout;

import com.blogspot.talvetro.adjustable.R;

import ads.AdState;
import com.google.android.gms.ads.AdView;

/**
 * Run when a slide ends. Variant 0 sets the down arrow and any other value sets the up arrow, each
 * after calling the horizontal ad view.
 */
public final class ArrowIconSwapper implements Runnable {
    public final int variant;

    public final LinearLayout arrowView;

    public ArrowIconSwapper(LinearLayout arrowView, int variant) {
        this.variant = variant;
        this.arrowView = arrowView;
    }

    @Override
    public void run() {
        int variant = this.variant;
        View arrowView = this.arrowView;

        switch (variant) {
            case 0: {
                AdView adView = AdState.horizontalAdView;
                adView.pause();
                arrowView.setBackgroundResource(R.drawable.vector_h_down);
                break;
            }

            default: {
                AdView adView = AdState.horizontalAdView;
                adView.resume();
                arrowView.setBackgroundResource(R.drawable.vector_h_up);
                break;
            }
        }
    }
}

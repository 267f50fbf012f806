/*
 * Pauses or resumes the horizontal banner in AdState and swaps the arrow's icon to match. Variant
 * 0 pauses the banner and shows the down icon; any other variant resumes it and shows the up icon.
 * AdState.horizontalAdView is read at run time, so the banner has to exist when this runs.
 */
package app.promo;

import android.widget.LinearLayout;

import com.blogspot.talvetro.adjustable.R;

import ads.AdState;

public final class ArrowIconSwapper implements Runnable {
    public final int variant;

    public final LinearLayout arrowView;

    public ArrowIconSwapper(LinearLayout arrowView, int variant) {
        this.variant = variant;
        this.arrowView = arrowView;
    }

    @Override
    public void run() {
        switch (variant) {
            case 0: {
                AdState.horizontalAdView.pause();
                arrowView.setBackgroundResource(R.drawable.vector_h_down);
                break;
            }

            default: {
                AdState.horizontalAdView.resume();
                arrowView.setBackgroundResource(R.drawable.vector_h_up);
                break;
            }
        }
    }
}

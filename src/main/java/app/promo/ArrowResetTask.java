/*
 * Runs at the end of the slide that brings the bottom panel back into view, as set up by
 * SlideToggleListener. It resumes AdState.adView, sets the arrow to its down icon and restores the
 * label's bottom margin to one full-banner height.
 */
package app.promo;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;

import androidx.fragment.app.FragmentActivity;

import ads.AdState;
import com.google.android.gms.ads.AdSize;

public final class ArrowResetTask implements Runnable {
    public final LinearLayout arrowView;

    public final LinearLayout.LayoutParams layoutParams;

    public final FragmentActivity activity;

    public final TextView label;

    public ArrowResetTask(LinearLayout arrowView, LinearLayout.LayoutParams layoutParams, FragmentActivity activity, TextView label) {
        this.arrowView = arrowView;
        this.layoutParams = layoutParams;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void run() {
        AdState.adView.resume();

        arrowView.setBackgroundResource(R.drawable.vector_down);

        // This is the same margin AdDisplayAction sets on load. The shared params object is
        // changed in place and then passed to setLayoutParams again, which makes the label lay
        // itself out with the new margin.
        layoutParams.bottomMargin = AdSize.FULL_BANNER.getHeightInPixels(activity);
        label.setLayoutParams(layoutParams);
    }
}

package app.promo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;

import ads.AdState;
import d1.d0_2;
import x2.g_2;
import x2.j_2;

/**
 * Runs when the panel has slid back into place. It restores the down arrow and recomputes the
 * label's bottom margin.
 */
public final class ArrowResetTask implements Runnable {
    public final LinearLayout arrowView;

    public final LinearLayout.LayoutParams layoutParams;

    public final d0_2 activity;

    public final TextView label;

    public ArrowResetTask(LinearLayout arrowView, LinearLayout.LayoutParams layoutParams, d0_2 activity, TextView label) {
        this.arrowView = arrowView;
        this.layoutParams = layoutParams;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void run() {
        View vectorDownImageView = this.arrowView;
        LinearLayout.LayoutParams layoutParams = this.layoutParams;
        d0_2 activity = this.activity;
        TextView label = this.label;

        j_2 adView = AdState.bottomAdView;
        adView.d();

        vectorDownImageView.setBackgroundResource(R.drawable.vector_down);

        // The new margin only reaches the label through setLayoutParams, because editing the field
        // alone does not relayout the view.
        layoutParams.bottomMargin = g_2.j.a(activity);
        label.setLayoutParams(layoutParams);
    }
}

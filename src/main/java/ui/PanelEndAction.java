/*
 * A Runnable holding the views it changes. Running it pauses the shared banner in AdState, swaps
 * the arrow's background and moves the label; it must run on the UI thread, since it touches
 * views.
 */
package ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;

import ads.AdState;

/**
 * Runs when the banner panel has slid down so that only its arrow shows: pauses the banner,
 * turns the arrow up and lowers the label to sit just above the arrow.
 */
public final class PanelEndAction implements Runnable {
    public final LinearLayout arrowView;
    public final LinearLayout.LayoutParams layoutParams;
    public final TextView label;
    public final int kind;

    public PanelEndAction(LinearLayout arrowView, LinearLayout.LayoutParams layoutParams, TextView label, int kind) {
        this.arrowView = arrowView;
        this.layoutParams = layoutParams;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void run() {
        AdState.adView.pause();
        arrowView.setBackgroundResource(R.drawable.vector_up);
        // The height is read when run, so it is the arrow's current height. The params are then
        // set back on the label so that the new margin takes effect.
        layoutParams.bottomMargin = arrowView.getHeight();
        label.setLayoutParams(layoutParams);
    }
}

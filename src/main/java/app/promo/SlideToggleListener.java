/*
 * Toggles a bottom panel between shown and slid-down on each click. The current state lives in a
 * shared mutable box, clickState. Each click animates the ConstraintLayout for one second and then
 * flips the flag. Sliding down moves the panel by its height minus the arrow's height and then
 * runs PanelEndAction. Sliding back returns it to zero translation and then runs ArrowResetTask,
 * which resumes the banner and restores the label's margin.
 */
package app.promo;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Ref;
import ui.PanelEndAction;

public final class SlideToggleListener implements View.OnClickListener {
    /**
     * A mutable box, so the state outlives each click and can be shared with whoever built this
     * listener; true means the panel is slid down.
     */
    public final Ref.BooleanRef clickState;

    public final FragmentActivity activity;

    public final ConstraintLayout constraintLayout;

    public final LinearLayout arrowView;

    public final LinearLayout.LayoutParams layoutParams;

    public final TextView label;

    public SlideToggleListener(Ref.BooleanRef clickState, ConstraintLayout constraintLayout, LinearLayout arrowView, LinearLayout.LayoutParams layoutParams, TextView label, FragmentActivity activity) {
        this.clickState = clickState;
        this.constraintLayout = constraintLayout;
        this.arrowView = arrowView;
        this.layoutParams = layoutParams;
        this.label = label;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean hidden = clickState.element;
        if (!hidden) {
            // Slide the layout down until only the arrow stays visible
            ViewPropertyAnimator animator = constraintLayout.animate().translationXBy(0).translationX(0).translationYBy(0).translationY(constraintLayout.getHeight() - arrowView.getHeight()).setDuration(1000).withEndAction(new PanelEndAction(arrowView, layoutParams, label, 4));
            animator.start();
        } else {
            // Slide the layout back into place
            ViewPropertyAnimator animator = constraintLayout.animate().translationXBy(0).translationX(0).translationYBy(constraintLayout.getHeight()).translationY(0).setDuration(1000).withEndAction(new ArrowResetTask(arrowView, layoutParams, activity, label));
            animator.start();
        }
        // The flag flips as soon as the animation starts, not when it ends.
        clickState.element = !hidden;
    }
}

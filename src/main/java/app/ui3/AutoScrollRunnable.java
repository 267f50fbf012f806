/*
 * Only kind 4 acts: it treats target as a ListViewAutoScroller and reads and writes that
 * scroller's flags and ScrollRamp directly. Each run scrolls once and reposts itself for the next
 * animation frame. The loop continues until scrolling is cleared, which happens here when the ramp
 * ends or the list cannot move.
 */
package app.ui3;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;

/**
 * A runnable of several kinds. Kind 4 is a ListViewAutoScroller's step: once per animation frame
 * it scrolls the list by the ramp's delta, until the ramp finishes or the list cannot go further.
 */
public final class AutoScrollRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public AutoScrollRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind != 4) {
            return;
        }
        ListViewAutoScroller scroller = (ListViewAutoScroller) target;
        if (!scroller.scrolling) {
            return;
        }
        ScrollRamp ramp = scroller.scrollState;
        // scrollStarted marks the first step after a scroll was requested; clearing it here starts
        // the ramp's clock once, at the first frame, not at every step.
        if (scroller.scrollStarted) {
            scroller.scrollStarted = false;
            ramp.start();
        }
        // Clearing scrolling without reposting ends the loop; any later run stops at the check
        // above.
        if (ramp.isFinished() || !scroller.canScrollInDirection()) {
            scroller.scrolling = false;
            return;
        }
        // The first step cancels the list's own handling of the touch, so it no longer taps or
        // drags an item.
        if (scroller.touchDown) {
            scroller.touchDown = false;
            long now = SystemClock.uptimeMillis();
            // The cancel event is recycled once delivered, because MotionEvent instances are
            // pooled.
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
            scroller.target.onTouchEvent(cancel);
            cancel.recycle();
        }
        // The delta comes from the time since the previous step, so a late frame scrolls
        // proportionally further.
        ramp.computeScrollDelta();
        ListViewCompat.scrollListBy(scroller.listView, ramp.deltaY);
        // Reposting this same object keeps kind and target, so the next frame continues the same
        // scroller.
        ViewCompat.postOnAnimation(scroller.target, this);
    }
}

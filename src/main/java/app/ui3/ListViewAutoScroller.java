/*
 * Attached as a touch listener on a ListView, it turns a touch held near an edge into target
 * scroll velocities stored in the ScrollRamp. It then starts an AutoScrollRunnable once the list
 * can move that way. handleTouch drives the flow: down and move events compute per-axis velocities
 * with computeScrollDelta and computeEdgeFraction, check canScrollInDirection, and post or run the
 * runnable. Up and cancel events call finishScroll. Nothing happens until enabled is set, and
 * onTouch never consumes the event.
 */
package app.ui3;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

/**
 * Scrolls a ListView while a touch is held near one of its edges.
 */
public final class ListViewAutoScroller implements View.OnTouchListener {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public final float[] edges = new float[]{0.0F, 0.0F};
    public final float[] maxEdges = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] accelerations = new float[]{0.0F, 0.0F};
    public final float[] minVelocities = new float[]{0.0F, 0.0F};
    public final float[] maxVelocities = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public final ScrollRamp scrollState = new ScrollRamp();
    public final ListView listView;
    public final View target;
    /**
     * Edge type 1 turns a touch inside the edge band into a fraction. A touch beyond the view's
     * edge counts as full speed, but only while a scroll is already running.
     */
    public final int edgeType = 1;
    public AutoScrollRunnable scrollRunnable;
    public boolean enabled;
    public boolean touchDown;
    public boolean runnablePosted;
    public boolean scrolling;
    public boolean scrollStarted;
    public final int delay;
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();

    public ListViewAutoScroller(ListView targetListView) {
        scrollState.startTime = Long.MIN_VALUE;
        scrollState.stopTime = -1L;
        scrollState.deltaTime = 0L;
        this.target = targetListView;
        this.listView = targetListView;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The velocity limits are scaled by screen density and divided by 1000. At density 2 the
        // cap is (int)3150.5/1000 = 3.15 and the floor is 0.63.
        float maxVelocity = (int) (density * 1575.0F + 0.5F) / 1000.0F;
        this.maxVelocities[1] = this.maxVelocities[0] = maxVelocity;
        float minVelocity = (int) (density * 315.0F + 0.5F) / 1000.0F;
        this.minVelocities[1] = this.minVelocities[0] = minVelocity;
        this.maxEdges[0] = Float.MAX_VALUE;
        this.maxEdges[1] = Float.MAX_VALUE;
        // Each edge band is 20% of the view's size on that axis. The acceleration is multiplied by
        // the list's size, so a 1000 px tall list gives a factor of 1.0 before clamping.
        this.edges[0] = 0.2F;
        this.edges[1] = 0.2F;
        this.accelerations[0] = 0.001F;
        this.accelerations[1] = 0.001F;
        this.delay = tapTimeout;
        scrollState.rampUpDuration = 500;
        scrollState.rampDownDuration = 500;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        } else return Math.max(value, min);
    }

    /**
     * Worked example for a 1000 px tall view: a touch at y=950 gives a 200 px edge band, a
     * fraction of 1-50/200 = 0.75 toward the far end and 0 toward the near end, so value 0.75. The
     * interpolator squares this to 0.5625, then scaling and clamping to the velocity limits give a
     * positive speed. A touch at y=50 gives the same speed negated.
     */
    public final float computeScrollDelta(float pos, float size, float listViewExtent, int direction) {
        float edge = edges[direction];
        float maxEdge = maxEdges[direction];
        edge = clamp(edge * size, 0.0F, maxEdge);
        float value = computeEdgeFraction(size - pos, edge) - computeEdgeFraction(pos, edge);
        if (value < 0.0F) {
            value = -interpolator.getInterpolation(-value);
            value = clamp(value, -1.0F, 1.0F);
        } else if (value > 0.0F) {
            value = interpolator.getInterpolation(value);
            value = clamp(value, -1.0F, 1.0F);
        } else {
            value = 0.0F;
        }
        if (value != 0.0F) {
            float acceleration = accelerations[direction];
            float minVelocity = minVelocities[direction];
            float maxVelocity = maxVelocities[direction];
            acceleration *= listViewExtent;
            if (value > 0.0F) {
                value *= acceleration;
                value = clamp(value, minVelocity, maxVelocity);
            } else {
                value *= acceleration;
                value = -clamp(-value, minVelocity, maxVelocity);
            }
        } else {
            value = 0.0F;
        }
        return value;
    }

    // How far (0..1) the position lies inside the edge region of the given size.
    public final float computeEdgeFraction(float pos, float edgeSize) {
        float fraction = 0.0F;
        if (edgeSize == 0.0F) {
            return 0.0F;
        } else {
            int type = this.edgeType;
            if (type != 0 && type != 1) {
                if (type == 2 && pos < 0.0F) {
                    fraction = pos / -edgeSize;
                }
            } else if (pos < edgeSize) {
                if (pos >= 0.0F) {
                    fraction = 1.0F - pos / edgeSize;
                } else if (this.scrolling && type == 1) {
                    fraction = 1.0F;
                }
            }
            return fraction;
        }
    }

    public final boolean handleTouch(View view, MotionEvent event) {
        if (!this.enabled) {
            return false;
        } else {
            switch (event.getActionMasked()) {
                // A down event resets runnablePosted so the first scroll of a gesture waits for
                // the tap timeout. It then falls through to compute velocities as a move event
                // does.
                case MotionEvent.ACTION_DOWN:
                    this.touchDown = true;
                    this.runnablePosted = false;
                    // falls through
                case MotionEvent.ACTION_MOVE:
                    float deltaX = this.computeScrollDelta(event.getX(), view.getWidth(), this.target.getWidth(), 0);
                    float deltaY = this.computeScrollDelta(event.getY(), view.getHeight(), this.target.getHeight(), 1);
                    this.scrollState.targetVelocityX = deltaX;
                    this.scrollState.targetVelocityY = deltaY;
                    // Scrolling starts only once while the scrolling flag is clear; later moves
                    // only update the target velocities.
                    if (!this.scrolling && this.canScrollInDirection()) {
                        if (this.scrollRunnable == null) {
                            this.scrollRunnable = new AutoScrollRunnable(4, this);
                        }
                        this.scrolling = true;
                        this.scrollStarted = true;
                        if (!this.runnablePosted && this.delay > 0) {
                            ViewCompat.postOnAnimationDelayed(this.target, this.scrollRunnable, this.delay);
                        } else {
                            this.scrollRunnable.run();
                        }
                        this.runnablePosted = true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.finishScroll();
                default:
                    return false;
            }
        }
    }

    /**
     * If a scroll was started, only the scrolling flag is cleared. Otherwise the ramp-down is set
     * from the time since startTime, clamped to 0..rampDownDuration; for example, 300 ms elapsed
     * out of 500 gives 300.
     */
    public final void finishScroll() {
        if (this.scrollStarted) {
            this.scrolling = false;
        } else {
            ScrollRamp state = this.scrollState;
            long t = AnimationUtils.currentAnimationTimeMillis();
            int elapsed = (int) (t - state.startTime);
            int duration = state.rampDownDuration;
            int rampDown;
            if (elapsed > duration) {
                rampDown = duration;
            } else if (elapsed < 0) {
                rampDown = 0;
            } else {
                rampDown = elapsed;
            }
            state.effectiveRampDown = rampDown;
            state.stopValue = state.getValueAt(t);
            state.stopTime = t;
        }
    }

    public final boolean canScrollInDirection() {
        ScrollRamp state = this.scrollState;
        // This takes the sign of the vertical velocity. A zero velocity gives 0/0, which is NaN
        // and casts to 0, so no scroll starts. The horizontal velocity plays no part.
        int direction = (int)(state.targetVelocityY / Math.abs(state.targetVelocityY));
        Math.abs(state.targetVelocityX);
        int count;
        if (direction != 0 && (count = this.listView.getCount()) != 0) {
            int childCount = this.listView.getChildCount();
            int firstPosition = this.listView.getFirstVisiblePosition();
            if (direction > 0) {
                // Scrolling down is possible while rows remain below the visible ones or the last
                // visible child reaches past the list's bottom; scrolling up mirrors this at the
                // top.
                return firstPosition + childCount < count || this.listView.getChildAt(childCount - 1).getBottom() > this.listView.getHeight();
            } else {
                return direction < 0 && (firstPosition > 0 || this.listView.getChildAt(0).getTop() < 0);
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Always returns false, so the ListView still receives the event.
        this.handleTouch(view, event);
        return false;
    }
}

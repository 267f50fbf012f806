/*
 * Tracks a start time, an optional stop time and the last step time, all in animation-clock
 * milliseconds. start resets them, getValueAt maps a time to a ramp value, and computeScrollDelta
 * turns that value into a speed factor. It then stores the pixels for the elapsed interval in
 * deltaY for the caller to apply.
 */
package app.ui3;

import android.view.animation.AnimationUtils;

/**
 * The speed ramp of a ListViewAutoScroller: it ramps up from its start, ramps down after a stop,
 * and turns the target velocity into the whole pixels to scroll since the last step.
 */
public final class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public int rampUpDuration;
    public int rampDownDuration;
    public float targetVelocityX;
    public float targetVelocityY;
    public int effectiveRampDown;
    public float stopValue;
    public int deltaY;

    public void start() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        // A negative stopTime means no stop yet, which keeps isFinished false and keeps getValueAt
        // on the ramp-up branch.
        stopTime = -1L;
        // Measuring from startTime makes the first step's elapsed time the gap since start.
        deltaTime = startTime;
        stopValue = 0.5F;
        deltaY = 0;
    }

    public boolean isFinished() {
        return stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > stopTime + effectiveRampDown;
    }

    /** 0 before the start, up to 0.5 over the ramp-up, then on to 1 over the ramp-down. */
    public float getValueAt(long time) {
        if (time < startTime) {
            return 0.0F;
        } else if (stopTime < 0L || time < stopTime) {
            // Example: with rampUpDuration 500, a time 250 ms after start gives 0.5 × 0.5 = 0.25,
            // and any time past 500 ms holds at 0.5.
            return 0.5F * ListViewAutoScroller.clamp((time - startTime) / (float) rampUpDuration, 0.0F, 1.0F);
        }
        // After the stop the value starts at 1 − stopValue and rises by stopValue; with stopValue
        // 0.5 and effectiveRampDown 200, 100 ms after the stop gives 0.5 + 0.25 = 0.75.
        return (1.0F - stopValue) + stopValue * ListViewAutoScroller.clamp((time - stopTime) / (float) effectiveRampDown, 0.0F, 1.0F);
    }

    /** The vertical pixels to scroll for the time since the last step, at the ramped speed. */
    public void computeScrollDelta() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        float value = getValueAt(now);
        // The parabola 4v(1 − v) is 0 at v = 0, 1 at v = 0.5 and 0 again at v = 1, so speed
        // reaches full at the end of the ramp-up and falls to zero over the ramp-down; at v = 0.25
        // or 0.75 it is 0.75.
        float scale = -4.0F * value * value + 4.0F * value;
        long elapsed = now - deltaTime;
        deltaTime = now;
        // Example: 16 ms at scale 1 and targetVelocityY 0.5 gives 8 pixels; the int cast truncates
        // toward zero, so each step's fractional pixels are dropped.
        deltaY = (int) (elapsed * scale * targetVelocityY);
    }
}

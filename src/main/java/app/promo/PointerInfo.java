/*
 * Holds a snapshot of up to two touch pointers: their positions, pressures and ids, plus focus,
 * span and angle values and flags for the derived values. getAngle computes the direction between
 * the two stored points, and copyFrom copies another snapshot's pointers and every scalar field
 * into this one.
 */
package app.promo;

public final class PointerInfo {
    public float spanX;

    public float spanY;

    public float focusX;

    public float span;

    public float spanSquared;

    public float focusY;

    public float angle;

    /**
     * The arrays hold two slots each, so copyFrom needs a pointerCount of at most 2.
     */
    public final float[] xs;

    public final float[] ys;

    public final float[] pressures;

    public final int[] ids;

    public int pointerCount;

    public boolean spanSquaredComputed;

    public boolean rotating;

    public boolean spanComputed;

    public boolean pressed;

    public long eventTime;

    public PointerInfo() {
        xs = new float[2];
        ys = new float[2];
        pressures = new float[2];
        ids = new int[2];
    }

    /**
     * Returns 0 when not rotating. Otherwise it returns the direction from pointer 0 to pointer 1
     * in degrees, maps it into [0, 360) and also stores it in angle.
     */
    public float getAngle() {
        double degrees;
        if (!rotating) {
            degrees = 0.0;
        } else {
            float y1 = this.ys[1];
            float y0 = this.ys[0];
            degrees = Math.toDegrees(Math.atan2(y1 - y0, this.xs[1] - this.xs[0]));
        }
        angle = (float) degrees;

        // atan2 gives values in (-180, 180], and negative results are moved up by 360. For
        // example, pointer 0 at (0,0) and pointer 1 at (1,-1) gives -45, which is stored as 315.
        if (angle < 0.0F) {
            angle += 360.0F;
        }

        return angle;
    }

    public void copyFrom(PointerInfo pointInfo) {
        // The copied count bounds the loop, so slots past it keep whatever values they already
        // had.
        int count = this.pointerCount = pointInfo.pointerCount;
        for (int i = 0; i < count; ++i) {
            this.xs[i] = pointInfo.xs[i];
            this.ys[i] = pointInfo.ys[i];
            this.pressures[i] = pointInfo.pressures[i];
            this.ids[i] = pointInfo.ids[i];
        }

        this.focusX = pointInfo.focusX;
        this.focusY = pointInfo.focusY;
        this.spanX = pointInfo.spanX;
        this.spanY = pointInfo.spanY;
        this.span = pointInfo.span;
        this.spanSquared = pointInfo.spanSquared;
        this.angle = pointInfo.angle;
        this.pressed = pointInfo.pressed;
        this.rotating = pointInfo.rotating;
        this.spanComputed = pointInfo.spanComputed;
        this.spanSquaredComputed = pointInfo.spanSquaredComputed;
        this.eventTime = pointInfo.eventTime;
    }
}

/*
 * Has two setters. setTransform updates only the position and the scales, while configure also
 * sets the label, the size and the scalable flag. Both replace a zero scale with 1, so each stored
 * scale field is nonzero after either call.
 */
package app.promo;

/**
 * Position, scales and size of a drawn item. scaleX and scaleY take effect only when scalable,
 * otherwise the getters return 1.
 */
public final class Transform {
    public float x;

    public float y;

    public float scale;

    /**
     * Holds the raw value; getScaleX returns 1 in its place while scalable is false.
     */
    public float scaleX;

    public float scaleY;

    /**
     * Set only by configure; setTransform leaves it unchanged.
     */
    public String label;

    public int width;

    public int height;

    public boolean scalable;

    public float getScaleX() {
        return !scalable ? 1.0F : scaleX;
    }

    public float getScaleY() {
        return !scalable ? 1.0F : scaleY;
    }

    public void setTransform(float x, float y, float scale, float scaleX, float scaleY) {
        this.x = x;
        this.y = y;
        // Zero values fall back to 1
        float value = scale;
        // Only an exact 0 is replaced, so setTransform(10, 20, 0, 2, 0) stores scale 1, scaleX 2
        // and scaleY 1, and negative values pass through unchanged.
        if (scale == 0.0F) {
            value = 1.0F;
        }

        this.scale = value;
        value = scaleX;
        if (scaleX == 0.0F) {
            value = 1.0F;
        }

        this.scaleX = value;
        value = scaleY;
        if (scaleY == 0.0F) {
            value = 1.0F;
        }

        this.scaleY = value;
    }

    /**
     * Unlike setTransform, this also sets scalable, which decides whether getScaleX and getScaleY
     * return the stored values.
     */
    public void configure(String imageLabel, int width, int height, float x, float y, boolean scalable, float scale, float scaleX, float scaleY) {
        label = imageLabel;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.scalable = scalable;
        float value = scale;
        if (scale == 0.0F) {
            value = 1.0F;
        }

        this.scale = value;
        // The parameter scale is reused as a temporary only after this.scale has been assigned, so
        // reusing it does not change the result.
        scale = scaleX;
        if (scaleX == 0.0F) {
            scale = 1.0F;
        }

        this.scaleX = scale;
        scale = scaleY;
        if (scaleY == 0.0F) {
            scale = 1.0F;
        }

        this.scaleY = scale;
    }
}

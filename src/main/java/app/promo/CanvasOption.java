package app.promo;

/**
 * Option flags for the object canvas.
 */
public enum CanvasOption
{
    /**
     * Declaration order fixes ordinal(), so appending new options keeps existing ordinals
     * unchanged.
     */
    USE_BOUND,

    SHOW_LINE_GUIDE,

    USE_NOTCH,

    USE_CUSTOM_PATH,
}

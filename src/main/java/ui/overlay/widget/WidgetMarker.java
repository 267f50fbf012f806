/*
 * The state of one marker that WidgetIdOverlay draws. Its fields are public and written from
 * outside; draw only reads them. The drawable must be set before draw, which resets the drawable's
 * bounds on every call, from either the stored edges or, for a region, a box built from posX, posY
 * and the scale.
 */
package ui.overlay.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.blogspot.talvetro.adjustable.ui.widgetInfo.WidgetIdOverlay;

import app.promo.WidgetUtils;
import util.AppUtils;

/**
 * One numbered widget of the widget-ID page: its drawable, its intrinsic size and the centre,
 * scale and edges that WidgetPositionUpdater last accepted for it.
 */
public final class WidgetMarker {
    public final WidgetIdOverlay overlay;
    public final int drawableId;
    public final String name;
    public Drawable drawable;
    public int intrinsicWidth;
    public int intrinsicHeight;
    public float posX;
    public float posY;
    public float scaleX;
    public float scaleY;
    public float left;
    public float top;
    public float right;
    public float bottom;

    public WidgetMarker(WidgetIdOverlay overlay, int drawableId, String name) {
        this.overlay = overlay;
        this.drawableId = drawableId;
        this.name = name;
    }

    /**
     * Draws the drawable in the accepted edges. A region (the alternate style) is drawn instead in
     * a box of 100 grid units times its scale around its centre, with a dashed outline, as the main
     * editor draws its regions.
     */
    public final void draw(Canvas canvas, boolean region) {
        float l = left;
        float t = top;
        float r = right;
        float b = bottom;
        if (region) {
            // The half-sizes scale the 100-unit box from the 640 by 448 grid to screen pixels.
            // With scaleX 1 on a 1280-pixel-wide screen, halfW is 100 * 1280 / 640 = 200, so the
            // box spans posX - 200 to posX + 200.
            float halfW = (100.0f * scaleX) * AppUtils.screenWidth / 640.0f;
            float halfH = (100.0f * scaleY) * AppUtils.screenHeight / 448.0f;
            l = posX - halfW;
            t = posY - halfH;
            r = posX + halfW;
            b = posY + halfH;
        }
        // The edges are cast to int, which drops fractions of a pixel.
        drawable.setBounds((int) l, (int) t, (int) r, (int) b);
        drawable.draw(canvas);
        if (region) {
            // The outline is drawn after the drawable, so it lies on top of it.
            canvas.drawRect((int) l, (int) t, (int) r, (int) b, WidgetUtils.createOutlinePaint(null, null));
        }
    }
}

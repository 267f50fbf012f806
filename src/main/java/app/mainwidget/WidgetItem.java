/*
 * Describes one drawable placed on a SurfaceWidget: its position, scale and cached bounds, plus
 * ways to draw it with a label. BackgroundLoader fills in the drawable and its intrinsic size,
 * then calls setPlacement, which checks the placement, updates the bounds and passes it to
 * WidgetUtils for saving. drawCenteredLabel uses those cached bounds, while drawScaledLeft and
 * drawScaledRight build a box from scale and screen size alone. Whether prefKey is listed in
 * positionNames decides whether the left-screen offset is saved with a placement.
 */
package app.mainwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.blogspot.talvetro.adjustable.ui.mainWidget.SurfaceWidget;

import kotlin.collections.ArraysKt;
import util.AppUtils;
import app.promo.WidgetUtils;

public final class WidgetItem {
    public final SurfaceWidget surface;
    public final Context context;
    public final String prefKey;
    public final int id;
    /**
     * Keys whose placements are saved with AppUtils.leftOffset; the same array is built for every
     * instance.
     */
    public final String[] positionNames;
    /**
     * Intrinsic size of the drawable, set by BackgroundLoader and used by setPlacement to derive
     * the bounds.
     */
    public int height;
    public int width;
    public float x;
    public float y;
    public float scaleX;
    public float scaleY;
    /**
     * Loaded by BackgroundLoader and cleared in MainWidgetFragment.onDestroyView; every draw
     * method requires it non-null.
     */
    public Drawable drawable;

    /**
     * Bounds cached by the last accepted setPlacement; only drawCenteredLabel reads them.
     */
    public float left;
    public float right;
    public float top;
    public float bottom;

    public WidgetItem(SurfaceWidget surfaceParam, Context context, int id, String prefKey) {
        AppUtils.checkNotNullParameter(context, "context");
        surface = surfaceParam;
        this.context = context;
        this.id = id;
        this.prefKey = prefKey;
        positionNames = new String[]{
                "WIDGET_POSITION_AIRPORT_LEFT",
                "WIDGET_POSITION_AIRPORT_RIGHT",
                "WIDGET_POSITION_TATTOO_PREVIEW",
                "WIDGET_POSITION_ARCADE_BUTTON",
                "WIDGET_POSITION_ARCADE_POWER_OFF",
                "WIDGET_POSITION_ARCADE_RESET",
                "WIDGET_POSITION_ARCADE_JOYSTICK",
                "WIDGET_POSITION_SCHOOL_EXIT",
                "WIDGET_POSITION_SCHOOL_LEFT",
                "WIDGET_POSITION_SCHOOL_RIGHT",
                "WIDGET_POSITION_SCHOOL_START",
                "WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND",
                "WIDGET_POSITION_VIDEO_POKER_ADD_COIN",
                "WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION",
                "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION",
                "WIDGET_POSITION_VIDEO_POKER_EXIT",
                "WIDGET_POSITION_VIDEO_POKER_DEAL",
                "WIDGET_POSITION_ITB_FIRST_HORSE",
                "WIDGET_POSITION_ITB_SECOND_HORSE",
                "WIDGET_POSITION_ITB_THIRD_HORSE",
                "WIDGET_POSITION_ITB_FOURTH_HORSE",
                "WIDGET_POSITION_ITB_FIFTH_HORSE",
                "WIDGET_POSITION_ITB_FIRST_BET",
                "WIDGET_POSITION_ITB_SECOND_BET",
                "WIDGET_POSITION_ITB_THIRD_BET",
                "WIDGET_POSITION_ITB_FOURTH_BET",
                "WIDGET_POSITION_ITB_FIFTH_BET",
                "WIDGET_POSITION_ITB_SIXTH_BET",
                "WIDGET_POSITION_ITB_SEVENTH_BET",
                "WIDGET_POSITION_ITB_EIGHTH_BET",
                "WIDGET_POSITION_ITB_PLACE_BET",
                "WIDGET_POSITION_ITB_EXIT"
        };
    }

    /**
     * Draws the drawable at the cached bounds and the label at (x, y) shifted down by its measured
     * height; both text helpers receive two thirds of the box width, so a box 300 wide passes 200.
     * save and restore keep canvas state unchanged for the caller.
     */
    public final void drawCenteredLabel(Canvas canvas, String label) {
        AppUtils.checkNotNullParameter(canvas, "canvas");
        canvas.save();

        Drawable d = drawable;
        AppUtils.checkNotNull(d);
        d.setBounds((int) left, (int) top, (int) right, (int) bottom);
        Drawable d2 = drawable;
        AppUtils.checkNotNull(d2);
        d2.draw(canvas);

        float measuredText = WidgetUtils.measureTextHeight(label, (right - left) / 1.5F);
        canvas.drawText(label, x, y + measuredText, WidgetUtils.createOutlinePaint(label, (right - left) / 1.5F));
        canvas.restore();
    }

    public final void drawScaledLeft(Canvas canvas, String label) {
        AppUtils.checkNotNullParameter(canvas, "canvas");
        canvas.save();

        // The box size depends on scale and screen size, not on the intrinsic size, and the cached
        // bounds are left unchanged. For example, a scaleX of 1.5 with a landscapeWidth of 1280
        // gives a halfW of 300.
        float halfW = (100.0f * scaleX) * AppUtils.landscapeWidth / 640.0f;
        // With a scaleY of 1 and a screenHeight of 896, halfH is 200.
        float halfH = (100.0f * scaleY) * AppUtils.screenHeight / 448.0f;

        float newRight = x + halfW;
        float newLeft = x - halfW;
        float newTop = y - halfH;
        float newBottom = y + halfH;

        Drawable d = drawable;
        AppUtils.checkNotNull(d);
        d.setBounds((int) newLeft, (int) newTop, (int) newRight, (int) newBottom);
        Drawable d2 = drawable;
        AppUtils.checkNotNull(d2);
        d2.draw(canvas);

        // The outline paint is built with no label and no width, and traces the same box the
        // drawable fills.
        Paint outline = WidgetUtils.createOutlinePaint(null, null);
        canvas.drawRect((int) newLeft, (int) newTop, (int) newRight, (int) newBottom, outline);

        // The text helpers get two thirds of the box width: a halfW of 300 makes a box 600 wide
        // and passes 400.
        float measuredText = WidgetUtils.measureTextHeight(label, (newRight - newLeft) / 1.5f);
        canvas.drawText(label, x, y + measuredText, WidgetUtils.createOutlinePaint(label, (newRight - newLeft) / 1.5f));

        canvas.restore();
    }

    /**
     * Same as drawScaledLeft except that the horizontal half-size scales by screenWidth: a scaleX
     * of 1 with a screenWidth of 1920 gives 300.
     */
    public final void drawScaledRight(Canvas canvas, String label) {
        AppUtils.checkNotNullParameter(canvas, "canvas");
        canvas.save();

        float halfW = (100.0f * scaleX) * AppUtils.screenWidth / 640.0f;
        float halfH = (100.0f * scaleY) * AppUtils.screenHeight / 448.0f;

        float newRight = x + halfW;
        float newLeft = x - halfW;
        float newTop = y - halfH;
        float newBottom = y + halfH;

        Drawable d = drawable;
        AppUtils.checkNotNull(d);
        d.setBounds((int) newLeft, (int) newTop, (int) newRight, (int) newBottom);
        Drawable d2 = drawable;
        AppUtils.checkNotNull(d2);
        d2.draw(canvas);

        Paint outline = WidgetUtils.createOutlinePaint(null, null);
        canvas.drawRect((int) newLeft, (int) newTop, (int) newRight, (int) newBottom, outline);

        float measuredText = WidgetUtils.measureTextHeight(label, (newRight - newLeft) / 1.5f);
        canvas.drawText(label, x, y + measuredText, WidgetUtils.createOutlinePaint(label, (newRight - newLeft) / 1.5f));

        canvas.restore();
    }

    public final boolean setPlacement(float newX, float newY, float newScaleX, float newScaleY) {
        // Half-extents come from the intrinsic size times scale: a width of 200 at scale 1.5 gives
        // 150, so an x of 500 spans 350 to 650.
        float halfW = (width / 2f) * newScaleX;
        float halfH = (height / 2f) * newScaleY;

        float l = newX - halfW;
        float t = newY - halfH;
        float r = newX + halfW;
        float b = newY + halfH;

        // Rejected when the item would lie entirely off screen
        if (l > AppUtils.screenWidth - 0f || r < 0f || t > AppUtils.screenHeight - 0f || b < 0f)
            return false;

        // A rejected placement has already returned false, changing no field and saving nothing; a
        // partly visible one is accepted.
        x = newX;
        y = newY;
        scaleX = newScaleX;
        scaleY = newScaleY;
        left = l;
        top = t;
        right = r;
        bottom = b;

        // The offset saved depends on prefKey being listed in positionNames; any other key saves
        // 0.
        int savedOffset = ArraysKt.contains(positionNames, prefKey) ? AppUtils.leftOffset : 0;
        WidgetUtils.savePositionForScreen(savedOffset, newX, newY, newScaleX, newScaleY, prefKey);
        return true;
    }
}

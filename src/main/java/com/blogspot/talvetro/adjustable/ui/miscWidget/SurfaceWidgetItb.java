/*
 * Shows the inside-track betting widgets that are enabled in the Itb configuration on a white
 * surface and lets the user move and scale them by touch. The arcade surface works the same way:
 * touchController receives every MotionEvent, getObjectAt and selectObject pick and raise an item,
 * and readTransform and applyTransform read and set its position and scale. The widgets list is
 * the z-order that onDraw paints first to last. loadPositions gives each item its drawable, size,
 * position and scale, taken from a saved preference string or from defaults. onDraw skips any item
 * whose drawable is null.
 */
package com.blogspot.talvetro.adjustable.ui.miscWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;

import androidx.core.content.ContextCompat;

import app.widget.surface.ItbItem;

import java.util.ArrayList;

import registry.AssetRegistry;

import text.StringUtils;

import app.promo.ObjectTouchHandler;
import app.promo.PointerInfo;
import app.promo.TouchHandler;
import app.promo.Transform;
import app.promo.WidgetUtils;

import util.AppUtils;

public final class SurfaceWidgetItb extends SurfaceView implements TouchHandler {
    /**
     * Items in paint order; index 0 is drawn first and lies underneath every later entry.
     */
    public final ArrayList widgets;
    public final ObjectTouchHandler touchController;
    /**
     * Snapshot of the last pointer state passed to applyTransform or selectObject; onDraw reads it
     * for the touch markers.
     */
    public final PointerInfo touchState;
    public final boolean showTouchPoints;
    /**
     * Fixed at 1, so bit 2 is clear and readTransform always passes true for its (touchMode & 2)
     * == 0 argument.
     */
    public final int touchMode;
    public final Paint paint;

    public SurfaceWidgetItb(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.widgets = new ArrayList();
        this.touchController = new ObjectTouchHandler(this);
        this.touchState = new PointerInfo();
        this.showTouchPoints = true;
        this.touchMode = 1;
        this.paint = new Paint();
        this.touchController.active = true;

        // Walks the 15 entries of WidgetUtils.insideTrackWidgets and skips keys whose Itb
        // preference is false; a missing preference counts as enabled. Horse touch areas and
        // numbered bets share itb_horse, place-bet uses itb_bet, exit uses exit_text, and any
        // other key gets rectangle273175.
        for (int i = 0; i < 15; ++i) {
            String key = WidgetUtils.getWidgetPrefKey(WidgetUtils.insideTrackWidgets[i]);
            if (AssetRegistry.getConfigurationItb().getBoolean(key, true) && key != null) {
                int drawableId;
                switch (key) {
                    case "WIDGET_POSITION_ITB_THIRD_HORSE":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_FIRST_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_EXIT":
                        drawableId = R.drawable.exit_text;
                        break;
                    case "WIDGET_POSITION_ITB_SECOND_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_EIGHTH_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_PLACE_BET":
                        drawableId = R.drawable.itb_bet;
                        break;
                    case "WIDGET_POSITION_ITB_FIFTH_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_FOURTH_HORSE":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_FOURTH_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_FIFTH_HORSE":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_FIRST_HORSE":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_SIXTH_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_SEVENTH_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_THIRD_BET":
                        drawableId = R.drawable.itb_horse;
                        break;
                    case "WIDGET_POSITION_ITB_SECOND_HORSE":
                        drawableId = R.drawable.itb_horse;
                        break;
                    default:
                        drawableId = R.drawable.rectangle273175;
                        break;
                }
                this.widgets.add(new ItbItem(this, context, drawableId, key));
            }
        }

        // Yellow, 5-pixel, anti-aliased outline, used only for the touch markers in onDraw.
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5.0F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        this.setBackgroundColor(Color.WHITE);
    }

    @Override
    public final Object getObjectAt(PointerInfo touchPoint) {
        float x = touchPoint.focusX;
        float y = touchPoint.focusY;

        // Topmost widget first
        for (int i = widgets.size() - 1; -1 < i; --i) {
            ItbItem itbItem = (ItbItem) widgets.get(i);
            float left = itbItem.left;
            // Edges are inclusive, so a point on a border counts as a hit; where items overlap,
            // the later list entry wins. With no hit the method returns null.
            if (x <= itbItem.right && left <= x && y >= itbItem.top && y <= itbItem.bottom) {
                return itbItem;
            }
        }

        return null;
    }

    @Override
    public final void readTransform(Object obj, Transform objPosAndScaleOut) {
        ItbItem itbItem = (ItbItem) obj;
        // The single scale argument is the mean of both axes: scaleX 1.2 and scaleY 0.8 give 1.0.
        objPosAndScaleOut.configure(itbItem.key, itbItem.width, itbItem.height, itbItem.x, itbItem.y, (this.touchMode & 2) == 0, (itbItem.scaleX + itbItem.scaleY) / 2, itbItem.scaleX, itbItem.scaleY);
    }

    @Override
    public final boolean applyTransform(Object obj, Transform newObjPosAndScale, PointerInfo touchPoint) {
        ItbItem itbItem = (ItbItem) obj;
        // The touch snapshot is updated even when the placement below is refused.
        this.touchState.copyFrom(touchPoint);
        // Only a successful placement triggers a redraw, and the same result is returned to the
        // caller.
        boolean placed = itbItem.placeIfVisible(newObjPosAndScale.x, newObjPosAndScale.y, newObjPosAndScale.getScaleX(), newObjPosAndScale.getScaleY());
        if (placed) {
            this.invalidate();
        }

        return placed;
    }

    @Override
    public final void selectObject(Object obj, PointerInfo touchPoint) {
        ItbItem itbItem = (ItbItem) obj;
        this.touchState.copyFrom(touchPoint);
        TextView textView = this.getRootView().findViewById(R.id.misc_text);
        String text;
        if (itbItem != null) {
            // Move the selected widget to the top
            this.widgets.remove(itbItem);
            this.widgets.add(itbItem);
            text = itbItem.key;
        } else {
            // A null object clears the label; the touch snapshot is still recorded and the view is
            // still redrawn.
            text = "";
        }

        textView.setText(text);
        this.invalidate();
    }

    /**
     * Loads every item's drawable and sets its width and height from the drawable's intrinsic
     * size. It then places the item from its saved string, or from the WidgetUtils defaults when
     * nothing is saved or reset is true. An item whose drawable comes back null gets no new size
     * or position, and onDraw then leaves it out.
     */
    public final void loadPositions(boolean reset) {
        int size = widgets.size();

        for (int i = 0; i < size; ++i) {
            ItbItem itbItem = (ItbItem) widgets.get(i);
            Drawable drawable = ContextCompat.getDrawable(itbItem.context, itbItem.drawableId);
            itbItem.drawable = drawable;
            if (drawable != null) {
                itbItem.width = drawable.getIntrinsicWidth();
                itbItem.height = itbItem.drawable.getIntrinsicHeight();
                String key = itbItem.key;
                // The saved string is stored under the item's own key; null means nothing has been
                // stored yet.
                String saved = AssetRegistry.getPreferences().getString(key, null);
                float x;
                float y;
                float scaleX;
                float scaleY;
                // With reset true any saved string is ignored, so every item goes back to its
                // default position and scale.
                if (saved == null || reset) {
                    float[] values = WidgetUtils.getWidgetPositionAndScale(key, false);
                    x = values[0];
                    y = values[1];
                    scaleX = values[2];
                    scaleY = values[3];
                } else {
                    // Saved as ";"-separated fields: position on a 640x448 reference, scale in percent
                    String[] parts = StringUtils.split(saved, new String[]{";"}).toArray(new String[0]);
                    // Field 0 is not read. Example: fields 1 to 4 of 320, 224, 150 and 50, with
                    // landscapeWidth 1280 and screenHeight 896, give x 640, y 448, scaleX 1.5 and
                    // scaleY 0.5. A non-numeric field makes Float.parseFloat throw
                    // NumberFormatException.
                    x = Float.parseFloat(parts[1]) * AppUtils.landscapeWidth / 640.0F;
                    y = Float.parseFloat(parts[2]) * AppUtils.screenHeight / 448.0F;
                    scaleX = Float.parseFloat(parts[3]) / 100;
                    scaleY = Float.parseFloat(parts[4]) / 100;
                }

                // Unlike applyTransform, this does not check the result of placeIfVisible and does
                // not call invalidate.
                itbItem.placeIfVisible(x, y, scaleX, scaleY);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WidgetUtils.drawWatermark(canvas, true);
        int size = widgets.size();

        for (int i = 0; i < size; ++i) {
            // A widget whose drawable did not load (see loadPositions) is not drawn.
            if (((ItbItem) widgets.get(i)).drawable == null) continue;
            // Keys that have a case below are drawn by the item itself with their label text.
            // ITB_EXIT and any other unlisted key fall to the default branch instead.
            String key = ((ItbItem) widgets.get(i)).key;
            ItbItem itbItem;
            String label;
            switch (key) {
                case "WIDGET_POSITION_ITB_THIRD_HORSE":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Touch Area Horse 3";
                    break;
                case "WIDGET_POSITION_ITB_FIRST_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 1";
                    break;
                case "WIDGET_POSITION_ITB_SECOND_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 2";
                    break;
                case "WIDGET_POSITION_ITB_EIGHTH_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 8";
                    break;
                case "WIDGET_POSITION_ITB_PLACE_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Touch Area Place Bet";
                    break;
                case "WIDGET_POSITION_ITB_FIFTH_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 5";
                    break;
                case "WIDGET_POSITION_ITB_FOURTH_HORSE":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Touch Area Horse 4";
                    break;
                case "WIDGET_POSITION_ITB_FOURTH_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 4";
                    break;
                case "WIDGET_POSITION_ITB_FIFTH_HORSE":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Touch Area Horse 5";
                    break;
                case "WIDGET_POSITION_ITB_FIRST_HORSE":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Touch Area Horse 1";
                    break;
                case "WIDGET_POSITION_ITB_SIXTH_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 6";
                    break;
                case "WIDGET_POSITION_ITB_SEVENTH_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 7";
                    break;
                case "WIDGET_POSITION_ITB_THIRD_BET":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Bet 3";
                    break;
                case "WIDGET_POSITION_ITB_SECOND_HORSE":
                    itbItem = (ItbItem) widgets.get(i);
                    label = "Touch Area Horse 2";
                    break;
                default: {
                    // Widgets without a label are drawn from their drawable
                    ItbItem plainItem = (ItbItem) widgets.get(i);
                    canvas.save();
                    plainItem.drawable.setBounds((int) plainItem.left, (int) plainItem.top, (int) plainItem.right, (int) plainItem.bottom);
                    plainItem.drawable.draw(canvas);
                    canvas.restore();
                    // The continue keeps unlabelled items away from the labelled draw call after
                    // the switch.
                    continue;
                }
            }

            // Only keys with a label reach this call, and each passes its own text, such as "Bet
            // 3" or "Touch Area Horse 2".
            itbItem.draw(canvas, label);
        }

        if (this.showTouchPoints && this.touchState.pressed) {
            // At most two touch points are marked, joined by a line when there are two; touchState
            // holds the last point passed to applyTransform or selectObject.
            int count = Math.min(this.touchState.pointerCount, 2);

            for (int i = 0; i < count; ++i) {
                // Each marker circle's radius is WidgetUtils.getDefaultButtonSize().
                canvas.drawCircle(this.touchState.xs[i], this.touchState.ys[i], WidgetUtils.getDefaultButtonSize(), this.paint);
            }

            if (count == 2) {
                canvas.drawLine(this.touchState.xs[0], this.touchState.ys[0], this.touchState.xs[1], this.touchState.ys[1], this.paint);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through touchController; its return value tells Android whether
        // the event was consumed.
        return this.touchController.handleMotionEvent(event);
    }
}

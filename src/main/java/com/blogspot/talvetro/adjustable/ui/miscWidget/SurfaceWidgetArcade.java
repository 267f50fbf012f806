/*
 * Shows the arcade control widgets that are enabled in Core.ConfigurationArcade on a white surface
 * and lets the user drag and scale them by touch. Every MotionEvent goes to touchController, which
 * is built around this view. The TouchHandler methods here answer it: getObjectAt finds the
 * topmost item under the focus point, selectObject raises an item and shows its key in the
 * misc_text view, readTransform reports an item's current position and scale, and applyTransform
 * places it anew. The widgets list is the shared z-order: onDraw paints it first to last, so the
 * last entry is on top, and hit testing walks it backwards.
 */
package com.blogspot.talvetro.adjustable.ui.miscWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import app.widget.surface.ArcadeItem;

import java.util.ArrayList;

import app.promo.ObjectTouchHandler;
import app.promo.PointerInfo;
import app.promo.TouchHandler;
import app.promo.Transform;
import app.promo.WidgetUtils;

public final class SurfaceWidgetArcade extends SurfaceView implements TouchHandler {
    /**
     * Items in paint order; index 0 is drawn first and so lies underneath every later entry.
     */
    public final ArrayList widgets;
    public final ObjectTouchHandler touchController;
    public final PointerInfo touchState;
    public final boolean showTouchPoints;
    /**
     * Fixed at 1, so bit 2 is clear and readTransform always passes true for its (touchMode & 2)
     * == 0 argument.
     */
    public final int touchMode;
    public final Paint paint;

    public SurfaceWidgetArcade(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.widgets = new ArrayList();
        this.touchController = new ObjectTouchHandler(this);
        this.touchState = new PointerInfo();
        this.showTouchPoints = true;
        this.touchMode = 1;
        this.paint = new Paint();
        this.touchController.active = true;

        // Checks the first four entries of WidgetUtils.arcadeWidgets; a key whose preference is
        // false is skipped, and a missing preference counts as enabled. Keys not named in the
        // switch get the rectangle273175 drawable.
        for (int i = 0; i < 4; ++i) {
            String key = WidgetUtils.getWidgetPrefKey(WidgetUtils.arcadeWidgets[i]);
            if (Core.ConfigurationArcade.getBoolean(key, true) && key != null) {
                int drawableId;
                switch (key) {
                    case "WIDGET_POSITION_ARCADE_JOYSTICK":
                        drawableId = R.drawable.arcade_joystick;
                        break;
                    case "WIDGET_POSITION_ARCADE_POWER_OFF":
                        drawableId = R.drawable.arcade_button_exit;
                        break;
                    case "WIDGET_POSITION_ARCADE_BUTTON":
                        drawableId = R.drawable.arcade_green;
                        break;
                    case "WIDGET_POSITION_ARCADE_RESET":
                        drawableId = R.drawable.arcade_button_reset;
                        break;
                    default:
                        drawableId = R.drawable.rectangle273175;
                        break;
                }
                this.widgets.add(new ArcadeItem(this, context, drawableId, key));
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
            ArcadeItem arcadeItem = (ArcadeItem) widgets.get(i);
            float left = arcadeItem.left;
            // Edges are inclusive, so a point exactly on a border counts as a hit; where items
            // overlap, the later list entry wins. With no hit the method returns null.
            if (x <= arcadeItem.right && left <= x && y >= arcadeItem.top && y <= arcadeItem.bottom) {
                return arcadeItem;
            }
        }

        return null;
    }

    @Override
    public final void readTransform(Object obj, Transform objPosAndScaleOut) {
        ArcadeItem arcadeItem = (ArcadeItem) obj;
        // The single scale argument is the mean of both axes: scaleX 1.0 and scaleY 0.5 give 0.75.
        objPosAndScaleOut.configure(arcadeItem.key, arcadeItem.width, arcadeItem.height, arcadeItem.x, arcadeItem.y, (this.touchMode & 2) == 0, (arcadeItem.scaleX + arcadeItem.scaleY) / 2, arcadeItem.scaleX, arcadeItem.scaleY);
    }

    @Override
    public final boolean applyTransform(Object obj, Transform newObjPosAndScale, PointerInfo touchPoint) {
        ArcadeItem arcadeItem = (ArcadeItem) obj;
        // The touch snapshot is updated even when the placement below is refused.
        this.touchState.copyFrom(touchPoint);
        // Only a successful placement triggers a redraw, and the same result is returned to the
        // caller.
        boolean placed = arcadeItem.placeIfVisible(newObjPosAndScale.x, newObjPosAndScale.y, newObjPosAndScale.getScaleX(), newObjPosAndScale.getScaleY());
        if (placed) {
            this.invalidate();
        }

        return placed;
    }

    @Override
    public final void selectObject(Object obj, PointerInfo touchPoint) {
        ArcadeItem arcadeItem = (ArcadeItem) obj;
        this.touchState.copyFrom(touchPoint);
        TextView textView = this.getRootView().findViewById(R.id.misc_text);
        String text;
        if (arcadeItem != null) {
            // Move the selected widget to the top
            this.widgets.remove(arcadeItem);
            this.widgets.add(arcadeItem);
            text = arcadeItem.key;
        } else {
            // A null object clears the label; the touch snapshot is still recorded and the view is
            // still redrawn.
            text = "";
        }

        textView.setText(text);
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WidgetUtils.drawWatermark(canvas, true);
        int size = widgets.size();

        for (int i = 0; i < size; ++i) {
            ArcadeItem arcadeItem = (ArcadeItem) widgets.get(i);
            canvas.save();
            // Bounds come from the item's edges on every frame and are truncated to int, so a left
            // edge of 10.7 becomes 10.
            arcadeItem.drawable.setBounds((int) arcadeItem.left, (int) arcadeItem.top, (int) arcadeItem.right, (int) arcadeItem.bottom);
            arcadeItem.drawable.draw(canvas);
            canvas.restore();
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

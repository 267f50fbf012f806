/*
 * Shows the video poker widgets on a white preview surface and lets the user drag and scale them.
 * The constructor builds one PokerItem per enabled widget key and picks its drawable by key.
 * reloadPositions then sizes each item from its drawable and places it from saved preferences or
 * from defaults. Touches go from onTouchEvent to the ObjectTouchHandler, which calls back into
 * getObjectAt, selectObject, readTransform and applyTransform. The order of the widgets list is
 * shared state: onDraw paints in that order, getObjectAt searches it in reverse, and selectObject
 * reorders it.
 */
package com.blogspot.talvetro.adjustable.ui.miscWidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.TextView;

import text.StringUtils;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import java.util.ArrayList;

import registry.AssetRegistry;

import app.widget.surface.PokerItem;

import app.promo.TouchHandler;
import app.promo.PointerInfo;
import app.promo.Transform;
import app.promo.ObjectTouchHandler;
import app.promo.WidgetUtils;

import util.AppUtils;

import androidx.core.content.ContextCompat;

/**
 * Preview surface on which the video poker widgets are dragged and scaled.
 */
public final class SurfaceWidgetPoker extends SurfaceView implements TouchHandler {
    /**
     * Back-to-front draw order; getObjectAt scans it from the end, so the item painted on top is
     * the one hit first.
     */
    public final ArrayList<PokerItem> widgets;
    /**
     * Runs the drag and scale gestures and calls this view back through the TouchHandler methods;
     * it is switched on at the end of field setup.
     */
    public final ObjectTouchHandler touchController;
    /**
     * Latest pointer state, refreshed by applyTransform and selectObject and read only by the
     * touch overlay in onDraw.
     */
    public final PointerInfo touchPoints;
    public final boolean showTouchPoints;
    /** Option bits; bit 2 is tested when a widget's transform is handed out. */
    public final int flags;
    public final Paint paint;

    public SurfaceWidgetPoker(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        widgets      = new ArrayList<>();
        touchController = new ObjectTouchHandler(this);
        touchPoints     = new PointerInfo();
        showTouchPoints = true;
        // Set to 1, so the bit with value 2 is clear and readTransform always passes true as its
        // sixth argument.
        flags = 1;
        paint = new Paint();
        touchController.active = true;

        // Walks the first 14 poker widget identifiers; a key with no stored setting counts as
        // enabled because getBoolean defaults to true.
        for (int i = 0; i < 14; i++) {
            final String key = WidgetUtils.getWidgetPrefKey(WidgetUtils.videoPokerWidgets[i]);
            final boolean enabled = Core.ConfigurationPoker.getBoolean(key, true);
            if (!enabled) continue; // user-hidden: skip both render + hit-test.
            if (key != null) {
                int resourceId;
                // All five hold buttons share one drawable, as do all five card touch regions; any
                // key not listed falls back to a generic rectangle.
                switch (key) {
                    case "WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN":
                        resourceId = R.drawable.poker_arrow_left; break;
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION":
                        resourceId = R.drawable.poker_card; break;
                    case "WIDGET_POSITION_VIDEO_POKER_ADD_COIN":
                        resourceId = R.drawable.poker_arrow_right; break;
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD":
                    case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD":
                        resourceId = R.drawable.poker_button_hold; break;
                    case "WIDGET_POSITION_VIDEO_POKER_DEAL": resourceId = R.drawable.poker_deal; break;
                    case "WIDGET_POSITION_VIDEO_POKER_EXIT": resourceId = R.drawable.poker_exit; break;
                    default:                                 resourceId = R.drawable.rectangle273175; break;
                }
                // Items are appended in identifier order, which becomes their initial draw order.
                widgets.add(new PokerItem(this, context, resourceId, key));
            }
        }

        // Touch-point debug overlay paint (shown only when showTouchPoints).
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        setBackgroundColor(Color.WHITE);
    }

    @Override
    public Object getObjectAt(final PointerInfo touchPoint) {
        // Hit-testing uses the gesture focus point, not each separate pointer.
        final float focusX = touchPoint.focusX;
        final float focusY = touchPoint.focusY;

        final ArrayList items = widgets;
        // Topmost (last drawn) widget wins.
        for (int i = items.size() - 1; -1 < i; --i) {
            final PokerItem boundedWidget = (PokerItem) items.get(i);
            // Edges count as inside because only strict comparisons reject a point; with left 100
            // and right 200, a focusX of exactly 200 still hits.
            if (focusX > boundedWidget.right || boundedWidget.left > focusX) continue;
            if (focusY < boundedWidget.top || focusY > boundedWidget.bottom) continue;
            return boundedWidget;
        }
        // No widget lies under the focus point.
        return null;
    }

    @Override
    public void readTransform(final Object object, final Transform dest) {
        final PokerItem item = (PokerItem) object;
        // Passes the item's current size, position and scales; the combined scale is the mean of
        // both axes, so scaleX 1.2 and scaleY 0.8 give 1.0.
        dest.configure(item.key, item.width, item.height, item.x, item.y,
                (flags & 2) == 0,
                (item.scaleX + item.scaleY) / 2, item.scaleX, item.scaleY);
    }

    @Override
    public boolean applyTransform(final Object object, final Transform newObjPosAndScale, final PointerInfo touchPoint) {
        final PokerItem item = (PokerItem) object;
        // Recorded before placing, so the overlay shows the pointers behind this move even when
        // the placement is refused.
        touchPoints.copyFrom(touchPoint);
        final boolean result = item.placeIfVisible(
                newObjPosAndScale.x,
                newObjPosAndScale.y,
                newObjPosAndScale.getScaleX(),
                newObjPosAndScale.getScaleY());
        // Only an accepted placement triggers a redraw, and the same result goes back to the touch
        // handler.
        if (result) invalidate();
        return result;
    }

    @Override
    public void selectObject(final Object object, final PointerInfo pointerInfo) {
        final PokerItem item = (PokerItem) object;
        touchPoints.copyFrom(pointerInfo);
        // Needs a TextView with id misc_text somewhere under the root view; it shows the selected
        // key, or an empty string when nothing is selected.
        final TextView textView = getRootView().findViewById(R.id.misc_text);
        String text;
        if (item != null) {
            // Bring the selected widget to the front.
            widgets.remove(item);
            // Moving it to the end makes it both drawn last and found first by getObjectAt.
            widgets.add(item);
            text = item.key;
        } else {
            text = "";
        }
        textView.setText(text);
        // Redraw so the new stacking order and the touch overlay appear.
        invalidate();
    }

    /**
     * Reloads each widget's drawable size and its stored (or default) position and scale.
     */
    public void reloadPositions(final boolean forceDefaults) {
        for (final PokerItem item : widgets) {
            // The drawable is fetched again from the item's own context and resource id, so width
            // and height match what is drawn.
            final Drawable drawable = ContextCompat.getDrawable(item.context, item.drawableId);
            // An item whose drawable cannot be loaded keeps its previous drawable, size and placement.
            if (drawable == null) continue;
            item.drawable = drawable;
            item.width  = item.drawable.getIntrinsicWidth();
            item.height = item.drawable.getIntrinsicHeight();

            final String key = item.key;
            // A saved entry is split on semicolons: field 0 is not read here, fields 1 and 2 are
            // reference-screen x and y, and fields 3 and 4 are scales in percent.
            String stored = AssetRegistry.getPreferences().getString(key, null);
            float x, y;
            float scaleX, scaleY;
            // With forceDefaults set, any saved entry is ignored.
            if (stored == null || forceDefaults) {
                final float[] defaults = WidgetUtils.getWidgetPositionAndScale(key, false);
                // The default array is read in the order x, y, scaleX, scaleY.
                x = defaults[0]; y = defaults[1]; scaleX = defaults[2]; scaleY = defaults[3];
            } else {
                final String[] parts = StringUtils.split(stored, new String[]{";"}).toArray(new String[0]);
                // Stored coordinates are relative to a 640x448 reference screen.
                x     = Float.parseFloat(parts[1]) * AppUtils.landscapeWidth  / 640f;
                y     = Float.parseFloat(parts[2]) * AppUtils.screenHeight / 448f;
                scaleX = Float.parseFloat(parts[3]) / 100;
                scaleY = Float.parseFloat(parts[4]) / 100;
            }
            // The result is not checked and no invalidate is issued here, so the view shows the
            // new placements only after its next redraw.
            item.placeIfVisible(x, y, scaleX, scaleY);
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The watermark is painted first, beneath every widget.
        WidgetUtils.drawWatermark(canvas, true);
        final ArrayList items = widgets;
        for (int i = 0, size = items.size(); i < size; ++i) {
            PokerItem item = (PokerItem) items.get(i);
            // The five card touch regions are drawn by the item itself with a label; every other
            // key draws its drawable stretched to the item's edges, cut down to whole pixels.
            switch (item.key) {
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION":
                    item.draw(canvas, "Touch Region 1");
                    break;
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION":
                    item.draw(canvas, "Touch Region  2");
                    break;
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION":
                    item.draw(canvas, "Touch Region 3");
                    break;
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION":
                    item.draw(canvas, "Touch Region 4");
                    break;
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION":
                    item.draw(canvas, "Touch Region 5");
                    break;
                default:
                    canvas.save();
                    item.drawable.setBounds((int) item.left, (int) item.top, (int) item.right, (int) item.bottom);
                    item.drawable.draw(canvas);
                    canvas.restore();
                    break;
            }
        }
        // At most two pointers are shown, each as a circle whose radius is the default button
        // size, joined by a line when there are two.
        if (showTouchPoints && touchPoints.pressed) {
            final PointerInfo touchPoint = touchPoints;
            final int count = Math.min(touchPoint.pointerCount, 2);
            for (int j = 0; j < count; ++j) {
                canvas.drawCircle(touchPoint.xs[j],
                        touchPoint.ys[j],
                        WidgetUtils.getDefaultButtonSize(),
                        paint);
            }
            if (count == 2) {
                canvas.drawLine(touchPoint.xs[0], touchPoint.ys[0],
                        touchPoint.xs[1], touchPoint.ys[1],
                        paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the gesture handler, and its result decides whether this view
        // consumes the event.
        return touchController.handleMotionEvent(event);
    }
}

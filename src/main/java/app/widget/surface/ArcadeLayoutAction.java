package app.widget.surface;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import c6.x_2;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetArcade;

import java.util.ArrayList;
import java.util.Collection;

import app.promo.WidgetUtils;

import storage.AssetRegistry;

import u5.p_2;

import w4.b0_2;

/**
 * Loads each arcade item's drawable and places it from its saved position string, or from
 * WidgetUtils when nothing is saved or the layout is mirrored.
 */
public final class ArcadeLayoutAction extends p5.g_2 implements p_2 {
    public final SurfaceWidgetArcade widget;

    public ArcadeLayoutAction(SurfaceWidgetArcade surfaceWidgetArcade, n5.e_2 continuation) {
        super(continuation);
        widget = surfaceWidgetArcade;
    }

    @Override
    public final n5.e_2 a(Object value, n5.e_2 continuation) {
        return new ArcadeLayoutAction(widget, continuation);
    }

    @Override
    public final Object c(Object scope, Object continuation) {
        // Runs a fresh action bound to the same widget straight away. The result is always
        // l5.f_2.a.
        ArcadeLayoutAction action = (ArcadeLayoutAction) a((x_2) scope, (n5.e_2) continuation);
        l5.f_2 unit = l5.f_2.a;
        action.f(unit);
        return unit;
    }

    @Override
    public final Object f(Object result) {
        b0_2.J(result);
        // Read once, so every item in the loop sees the same mirrored flag.
        boolean mirrored = WidgetUtils.mirrored;
        ArrayList items = widget.widgets;
        int size = items.size();

        for (int index = 0; index < size; index++) {
            final ArcadeItem item = (ArcadeItem) items.get(index);
            final Drawable loaded = z3.a_2.y(item.context, item.slot);
            item.drawable = loaded;
            // An item whose drawable does not load keeps its previous size and placement.
            if (loaded != null) {
                item.width = loaded.getIntrinsicWidth();
                final Drawable current = item.drawable;
                x4.c_2.f(current);
                item.height = current.getIntrinsicHeight();
                Core core = Core.instance;
                final SharedPreferences preferences = AssetRegistry.getPreferences();
                final String key = item.key;
                final String saved = preferences.getString(key, null);
                // A saved string is ignored while mirrored, so mirrored layouts always take their
                // positions from WidgetUtils.
                if (saved != null && !mirrored) {
                    // Fields 1 to 4 are x, y, scaleX and scaleY. Field 0 is not read here. A
                    // string with fewer than five fields throws.
                    final String[] parts = (String[]) ((Collection) b6.g_2.e1(saved, new String[]{";"})).toArray(new String[0]);
                    // Saved coordinates are relative to a 640x448 layout, scales are stored as percentages
                    final float screenWidth = x4.c_2.o;
                    // Saved x 320 with x4.c_2.o at 1280 gives 320 * 1280 / 640 = 640. A saved
                    // scale of 150 becomes 1.5.
                    final float x = Float.parseFloat(parts[1]) * screenWidth / 640.0F;
                    final float screenHeight = x4.c_2.m;
                    float y = Float.parseFloat(parts[2]);
                    float scaleX = Float.parseFloat(parts[3]);
                    float scaleY = Float.parseFloat(parts[4]);
                    item.placeIfVisible(x, y * screenHeight / 448.0F, scaleX / 100.0F, scaleY / 100.0F);
                } else {
                    // Array read in the order x, y, scaleX, scaleY.
                    final float[] position = WidgetUtils.getWidgetPositionAndScale(key, false);
                    item.placeIfVisible(position[0], position[1], position[2], position[3]);
                }
            }
        }

        return l5.f_2.a;
    }
}

package app.widget.surface;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import kotlinx.coroutines.CoroutineScope;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetArcade;

import java.util.ArrayList;

import app.promo.WidgetUtils;

import registry.AssetRegistry;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import text.StringUtils;
import util.AppUtils;

/**
 * Loads each arcade item's drawable and places it from its saved position string, or from
 * WidgetUtils when nothing is saved or the defaults are being restored.
 */
public final class ArcadeLayoutAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SurfaceWidgetArcade widget;

    public ArcadeLayoutAction(SurfaceWidgetArcade surfaceWidgetArcade, Continuation continuation) {
        super(2, continuation);
        widget = surfaceWidgetArcade;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ArcadeLayoutAction(widget, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs a fresh action bound to the same widget straight away. The result is always
        // Unit.
        ArcadeLayoutAction action = (ArcadeLayoutAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Read once, so every item in the loop sees the same restoreDefaults flag.
        boolean restoreDefaults = WidgetUtils.restoreDefaults;
        ArrayList items = widget.widgets;
        int size = items.size();

        for (int index = 0; index < size; index++) {
            final ArcadeItem item = (ArcadeItem) items.get(index);
            final Drawable loaded = ContextCompat.getDrawable(item.context, item.drawableId);
            item.drawable = loaded;
            // An item whose drawable does not load keeps its previous size and placement.
            if (loaded != null) {
                item.width = loaded.getIntrinsicWidth();
                final Drawable current = item.drawable;
                AppUtils.checkNotNull(current);
                item.height = current.getIntrinsicHeight();
                final String key = item.key;
                final String saved = AssetRegistry.getPreferences().getString(key, null);
                // A saved string is ignored while restoreDefaults is set, so a restore always takes its
                // positions from WidgetUtils.
                if (saved != null && !restoreDefaults) {
                    // Fields 1 to 4 are x, y, scaleX and scaleY. Field 0 is not read here. A
                    // string with fewer than five fields throws.
                    final String[] parts = StringUtils.split(saved, new String[]{";"}).toArray(new String[0]);
                    // Saved coordinates are relative to a 640x448 layout, scales are stored as percentages
                    // Saved x 320 with landscapeWidth 1280 gives 320 * 1280 / 640 = 640. A saved
                    // scale of 150 becomes 1.5.
                    final float x = Float.parseFloat(parts[1]) * AppUtils.landscapeWidth / 640.0F;
                    float y = Float.parseFloat(parts[2]);
                    float scaleX = Float.parseFloat(parts[3]);
                    float scaleY = Float.parseFloat(parts[4]);
                    item.placeIfVisible(x, y * AppUtils.screenHeight / 448.0F, scaleX / 100.0F, scaleY / 100.0F);
                } else {
                    // Array read in the order x, y, scaleX, scaleY.
                    final float[] position = WidgetUtils.getWidgetPositionAndScale(key, false);
                    item.placeIfVisible(position[0], position[1], position[2], position[3]);
                }
            }
        }

        return Unit.INSTANCE;
    }
}

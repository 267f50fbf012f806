/*
 * Loads the drawable for each item of a SurfaceWidget, places it from its stored or default
 * position, then swaps the progress bar for the widget. MainWidgetFragment launches it as a
 * coroutine block: the coroutine machinery calls create to bind a copy to its continuation, then
 * invokeSuspend does all the work without ever suspending. Placement goes through
 * WidgetItem.setPlacement, which also hands each accepted placement to
 * WidgetUtils.savePositionForScreen, so a load passes on every item it places.
 */
package app.mainwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import kotlinx.coroutines.CoroutineScope;

import com.blogspot.talvetro.adjustable.ui.mainWidget.SurfaceWidget;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import registry.AssetRegistry;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.promo.WidgetUtils;

import kotlin.ResultKt;

import kotlin.collections.ArraysKt;
import androidx.core.content.ContextCompat;
import text.StringUtils;
import util.AppUtils;

public final class BackgroundLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The view whose items are loaded, made visible only once all of them have been handled.
     */
    public final SurfaceWidget widget;
    public final ProgressBar progressBar;

    public BackgroundLoader(SurfaceWidget widget, ProgressBar progressBar, Continuation continuation) {
        super(2, continuation);
        this.widget = widget;
        this.progressBar = progressBar;
    }

    /**
     * Builds a new instance over the same widget and progress bar each time it starts; both fields
     * are final, so copies are interchangeable.
     */
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new BackgroundLoader(widget, progressBar, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the body at once on a fresh copy and always returns Unit, whatever
        // invokeSuspend returned.
        BackgroundLoader block = (BackgroundLoader) create((CoroutineScope) scope, (Continuation) continuation);
        Unit result = Unit.INSTANCE;
        block.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; on a normal start the argument is
        // Unit.
        ResultKt.throwOnFailure(result);
        // Read once before the loop, so every item in this run follows the same choice even if the
        // flag changes meanwhile.
        boolean restoreDefaults = WidgetUtils.restoreDefaults;
        ArrayList items = widget.items;
        int i = 0;
        int size = items.size();
        while (true) {
            float[] positions;
            float x;
            float y;
            float scaleX;
            float scaleY;
            if (i >= size) break;
            Object element = items.get(i);
            WidgetItem item = (WidgetItem) element;
            Context context = item.context;
            Drawable drawable = ContextCompat.getDrawable(context, item.id);
            item.drawable = drawable;
            // An item whose drawable comes back null keeps the null, and is neither measured nor
            // placed.
            if (drawable != null) {
                item.width = drawable.getIntrinsicWidth();
                Drawable itemDrawable = item.drawable;
                AppUtils.checkNotNull(itemDrawable);
                item.height = itemDrawable.getIntrinsicHeight();
                SharedPreferences sharedPrefs = AssetRegistry.getPreferences();
                String prefKey = item.prefKey;
                String positionString = sharedPrefs.getString(prefKey, null);
                // Defaults win when nothing is stored under prefKey or a reset is requested; an
                // accepted default placement is then passed on by setPlacement to
                // savePositionForScreen as well.
                if (positionString == null || restoreDefaults) {
                    positions = WidgetUtils.getWidgetPositionAndScale(prefKey, true);
                    x = positions[0];
                    y = positions[1];
                    scaleX = positions[2];
                    scaleY = positions[3];
                } else {
                    // Stored as name;x;y;scaleX;scaleY, positions in a 640x448 reference space, scales in percent
                    Collection fieldList = StringUtils.split(positionString, new String[]{";"});
                    String[] fields = (String[]) fieldList.toArray(new String[0]);
                    float percent;
                    float percentBase;
                    // A first field found in positionNames is mapped onto the left screen. For
                    // example, 320 with a landscapeWidth of 1000 and a leftOffset of 50 gives
                    // 320*1000/640+50 = 550.
                    if (ArraysKt.contains(item.positionNames, fields[0])) {
                        float tempX = Float.parseFloat(fields[1]);
                        x = (((tempX * AppUtils.landscapeWidth) / (float) 640) + AppUtils.leftOffset);
                    } else {
                        x = (((Float.parseFloat(fields[1]) * AppUtils.screenWidth) / (float) 640));
                    }
                    // Vertical positions always scale by screen height: 224 with a screenHeight of
                    // 1080 gives 540. Fewer than five fields throw ArrayIndexOutOfBoundsException,
                    // and a non-numeric field throws NumberFormatException.
                    float tempY = Float.parseFloat(fields[2]);
                    y = ((tempY * AppUtils.screenHeight) / (float) 448);
                    percentBase = 100;
                    percent = Float.parseFloat(fields[3]);
                    // A stored 150 becomes a scale of 1.5.
                    scaleX = (percent / percentBase);
                    percent = Float.parseFloat(fields[4]);
                    scaleY = (percent / percentBase);
                }
                // The false returned for an entirely off-screen placement is ignored, leaving the
                // item's position fields as they were.
                item.setPlacement(x, y, scaleX, scaleY);
            }
            i++;
        }
        // Reached only after the whole item list has been handled, so the widget appears already
        // placed.
        progressBar.setVisibility(View.GONE);
        widget.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}

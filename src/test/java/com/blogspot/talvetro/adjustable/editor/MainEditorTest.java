/*
 * Tests the main widget editor by sending touch events with Launch.touch to the SurfaceWidget,
 * then checking the WidgetItem fields and the two position stores written on release. Every test
 * starts on the on-foot page from the @Before method. Multi-touch tests turn the static
 * Core.multiTouch on and back off, and the bound test sets AppUtils.useBound inside try and
 * finally. Timing tells gestures apart: an event 50 ms after the down counts as a tap or as a hold
 * too short to move, while a move at 150 ms drags.
 */
package com.blogspot.talvetro.adjustable.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.Launch;
import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;
import com.blogspot.talvetro.adjustable.ui.mainWidget.SurfaceWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.mainwidget.WidgetItem;
import app.promo.WidgetUtils;
import util.AppUtils;

/** The main editor (on foot, on vehicle): placing, dragging, pinching and stepping widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class MainEditorTest {
    private static final String RADAR = "WIDGET_POSITION_RADAR";
    private Core core;
    private SurfaceWidget surface;

    @Before
    public void openOnFoot() {
        core = Launch.start().get();
        Launch.pick(core, R.id.nav_on_foot);
        surface = core.findViewById(R.id.surfaceWidget);
    }

    /**
     * Searches the items by pref key and returns null when the page does not place that widget.
     */
    static WidgetItem item(SurfaceWidget surface, String key) {
        for (Object o : surface.items) {
            if (((WidgetItem) o).prefKey.equals(key)) {
                return (WidgetItem) o;
            }
        }
        return null;
    }

    @Test
    public void onFootPlacesItsEnabledWidgetsAtTheirDefaultPositions() {
        // The page places one item per on-foot widget.
        assertEquals(WidgetUtils.onFootWidgets.length, surface.items.size());
        WidgetItem radar = item(surface, RADAR);
        // The returned array is read as x, y and then scale.
        float[] defaults = WidgetUtils.getWidgetPositionAndScale(RADAR, true);
        assertEquals(defaults[0], radar.x, 0.01f);
        assertEquals(defaults[1], radar.y, 0.01f);
        assertEquals(defaults[2], radar.scaleX, 0.001f);
        assertNotNull(radar.drawable);
        // ACCELERATE is not placed on the on-foot page.
        assertNull(item(surface, "WIDGET_POSITION_ACCELERATE"));
        assertTrue(surface.isShown());
    }

    @Test
    public void aDragMovesTheWidgetAndBothStoresHoldItsNewPlace() {
        WidgetItem radar = item(surface, RADAR);
        float x = radar.x;
        float y = radar.y;
        long t = SystemClock.uptimeMillis();
        // A down on the widget shows its key in misc_text until release.
        Launch.touch(surface, t, t, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(RADAR, ((TextView) core.findViewById(R.id.misc_text)).getText().toString());
        // This move comes 150 ms after the down, which is late enough to drag the widget by 40 and
        // 20 px.
        Launch.touch(surface, t, t + 150, MotionEvent.ACTION_MOVE, x + 40, y + 20);
        Launch.touch(surface, t, t + 250, MotionEvent.ACTION_UP, x + 40, y + 20);

        assertEquals(x + 40, radar.x, 0.01f);
        assertEquals(y + 20, radar.y, 0.01f);
        assertEquals("", ((TextView) core.findViewById(R.id.misc_text)).getText().toString());
        // Positions are stored on a 640 by 448 grid. For example, on a 1600 px wide screen an x of
        // 800 is stored as 320. The scale is stored as a percent, so 0.20 gives 20.
        int gridX = Math.round((x + 40) * 640 / AppUtils.screenWidth);
        int gridY = Math.round((y + 20) * 448 / AppUtils.screenHeight);
        int percent = Math.round(radar.scaleX * 100);
        assertEquals(RADAR + ";" + gridX + ";" + gridY + ";" + percent + ";" + percent, Core.WidgetPosition.getString(RADAR, null));
        // The second store keeps the same grid point together with a size label.
        assertEquals("PositionAndScale " + gridX + ", " + gridY + ", SCALE_MEDIUM ; " + RADAR, Core.AdjustablePref.getString(RADAR, null));
    }

    @Test
    public void aShortHoldDoesNotMoveTheWidget() {
        WidgetItem radar = item(surface, RADAR);
        float x = radar.x;
        long t = SystemClock.uptimeMillis();
        Launch.touch(surface, t, t, MotionEvent.ACTION_DOWN, x, radar.y);
        // A move only 50 ms after the down is too early to drag.
        Launch.touch(surface, t, t + 50, MotionEvent.ACTION_MOVE, x + 40, radar.y);
        assertEquals(x, radar.x, 0.01f);
    }

    @Test
    public void aQuickTapStepsTheSizeAndWrapsAfterTheLargest() {
        WidgetItem radar = item(surface, RADAR);
        // The radar starts at 0.20. Each quick tap steps it up to 0.30, and the next tap wraps it
        // to 0.09.
        assertEquals(0.20f, radar.scaleX, 0.001f);
        for (float expected : new float[]{0.24f, 0.27f, 0.30f, 0.09f, 0.11f}) {
            long t = SystemClock.uptimeMillis();
            Launch.touch(surface, t, t, MotionEvent.ACTION_DOWN, radar.x, radar.y);
            Launch.touch(surface, t, t + 50, MotionEvent.ACTION_UP, radar.x, radar.y);
            assertEquals(expected, radar.scaleX, 0.001f);
            assertEquals(expected, radar.scaleY, 0.001f);
        }
        // The last step, at 0.11, is stored with the SCALE_SMALLER label.
        assertTrue(Core.AdjustablePref.getString(RADAR, "").contains("SCALE_SMALLER"));
    }

    /** Puts more fingers on the pressed radar and spreads the first two from 20 to 40 px each way; a third stays still. */
    private void pinch(int fingers) {
        WidgetItem radar = item(surface, RADAR);
        float x = radar.x;
        float y = radar.y;
        long t = SystemClock.uptimeMillis();
        Launch.touch(surface, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i <= 3; i++) {
            // For i from 0 to 3, d is 20, 20, 30, 40. The first two fingers go from 20 to 40 px
            // each way from the centre, doubling their span, which is why the tests expect twice
            // the scale.
            float d = 20 + 10 * Math.max(0, i - 1);
            float[] xy = {x - d, y - d, x + d, y + d, x + 100, y};
            // The first event adds the last finger at pointer index fingers - 1; every later event
            // is a move.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | ((fingers - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // copyOf keeps two coordinates per finger, so with two fingers the still third point
            // is dropped.
            Launch.touch(surface, t, t + 10 + 40 * i, action, Arrays.copyOf(xy, 2 * fingers));
        }
    }

    @Test
    public void aPinchScalesTheWidget() {
        // Pinching only works with multiTouch on, and the test turns it off again at the end.
        Core.multiTouch = true;
        WidgetItem radar = item(surface, RADAR);
        float before = radar.scaleX;
        pinch(2);
        // The finger span doubled, so the scale doubles to within 0.02.
        assertEquals(before * 2, radar.scaleX, 0.02f);
        assertEquals(before * 2, radar.scaleY, 0.02f);
        Core.multiTouch = false;
    }

    @Test
    public void aThirdFingerDoesNotStopThePinch() {
        Core.multiTouch = true;
        WidgetItem radar = item(surface, RADAR);
        float before = radar.scaleX;
        // The third finger stays at x + 100 throughout.
        pinch(3);
        assertEquals(before * 2, radar.scaleX, 0.02f);
        Core.multiTouch = false;
    }

    @Test
    public void turningTheFingersAtTheSameSpanKeepsTheSize() {
        Core.multiTouch = true;
        WidgetItem radar = item(surface, RADAR);
        float x = radar.x;
        float y = radar.y;
        float before = radar.scaleX;
        long t = SystemClock.uptimeMillis();
        Launch.touch(surface, t, t, MotionEvent.ACTION_DOWN, x, y);
        // The fingers start at plus and minus (30, 40) from the centre, so they are 100 px apart.
        Launch.touch(surface, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 30, y - 40, x + 30, y + 40);
        // Each step keeps the fingers 100 px apart while the line between them turns to level.
        float[][] halves = {{30, 40}, {40, 30}, {48, 14}, {50, 0}};
        // For example, the (48, 14) step has a half-span of sqrt(48² + 14²) = 50.
        for (int i = 0; i < halves.length; i++) {
            float dx = halves[i][0];
            float dy = halves[i][1];
            Launch.touch(surface, t, t + 40 * (i + 1), MotionEvent.ACTION_MOVE, x - dx, y - dy, x + dx, y + dy);
        }
        assertEquals(before, radar.scaleX, 0.01f);
        Core.multiTouch = false;
    }

    @Test
    public void withTheBoundOnADragStopsAtTheScreenEdge() {
        // Setting the bound inside the try means the finally resets it even if an assert fails.
        AppUtils.useBound = true;
        try {
            WidgetItem radar = item(surface, RADAR);
            // A 5000 px drag to the left goes far past the screen edge.
            Launch.drag(surface, radar.x, radar.y, -5000, 0);
            // The clamp leaves the centre at half the widget's width, so its left edge lands at 0.
            assertEquals((radar.right - radar.left) / 2, radar.x, 1f);
        } finally {
            AppUtils.useBound = false;
        }
    }

    @Test
    public void aSavedPositionLoadsBackWhereItWasPut() {
        WidgetItem radar = item(surface, RADAR);
        // The drag writes the new place to both stores.
        Launch.drag(surface, radar.x, radar.y, 60, -30);
        float x = radar.x;
        float y = radar.y;
        // Switching pages builds a new surface, which reads the radar's place from the stores.
        Launch.pick(core, R.id.nav_on_vehicle);
        SurfaceWidget vehicle = core.findViewById(R.id.surfaceWidget);
        WidgetItem again = item(vehicle, RADAR);
        // The 1.5 px tolerance allows for rounding through the stored grid.
        assertEquals(x, again.x, 1.5f);
        assertEquals(y, again.y, 1.5f);
        // The vehicle page is a new surface object, so its position came from the stores and not
        // from the old item.
        assertFalse(vehicle == surface);
    }
}

/*
 * Tests the widget-ID page under Robolectric on an 800 by 360 dp landscape screen. Each test
 * clears the static horizontal-banner state, launches the activity, optionally seeds default
 * positions, and then opens the page from the drawer. Taps are sent through the window's decor
 * view as a down and up pair, so the drawer sees them as well as the overlay. Assertions read the
 * overlay's selected index and marker geometry, the misc_text description, and the static AdState
 * banner fields.
 */
package com.blogspot.talvetro.adjustable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.blogspot.talvetro.adjustable.ui.widgetInfo.WidgetIdOverlay;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ads.AdState;
import ui.overlay.widget.WidgetMarker;
import util.AppUtils;

/** W1: the widget-ID page, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class WidgetIdPageTest {
    /**
     * Set by open and read by text; each test gets a fresh activity.
     */
    private Core core;

    /**
     * Arguments are read in pairs, key then stored position string, so an odd count indexes past
     * the end. The prefs are written after launch but before the page is picked, which lets the
     * page see them when it builds its markers.
     */
    private Core open(String... keyAndPosition) {
        // The banner is static: one left by another test would still sit in that test's activity.
        AdState.horizontalAdView = null;
        // The retry flag is cleared too, so the banner test sees its first failure start a retry.
        AdState.horizontalAdRetried = false;
        core = Launch.start().get();
        for (int i = 0; i < keyAndPosition.length; i += 2) {
            // commit writes synchronously, so the values are in place before the page is opened.
            Core.defaultPositionPref.edit().putString(keyAndPosition[i], keyAndPosition[i + 1]).commit();
        }
        Launch.pick(core, R.id.nav_widget_id);
        return core;
    }

    private String text() {
        // Holds the selected widget's ID, linked IDs and position key, one per line.
        return ((TextView) core.findViewById(R.id.misc_text)).getText().toString();
    }

    /** A tap at a share of the screen width, through the window as a finger gives it. */
    private void tap(float share, long at) {
        // The decor view is the window's root, so the event reaches the drawer layout as well as
        // the overlay.
        View root = core.getWindow().getDecorView();
        // For example, a share of 0.9 on a 1000 px wide screen gives x = 900; y is fixed at 200
        // for every tap.
        float x = AppUtils.screenWidth * share;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share the down time; the up is stamped 50 ms after the down. Each event
            // is recycled once it has been dispatched.
            MotionEvent event = MotionEvent.obtain(at, at + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, 200, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Searches by display name and fails the test with that name as its message, instead of
     * returning null.
     */
    private static WidgetMarker marker(WidgetIdOverlay overlay, String name) {
        for (WidgetMarker marker : overlay.widgets) {
            if (marker.name.equals(name)) {
                return marker;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void opensOnWidgetZeroAndSideTapsStepWithWrapAround() {
        // No positions are seeded, so the page shows the stored defaults.
        open();
        WidgetIdOverlay overlay = core.findViewById(R.id.surfaceWidgetID);
        assertEquals(View.VISIBLE, core.findViewById(R.id.container_widget).getVisibility());
        assertEquals(View.GONE, core.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(0, overlay.selectedIndex);
        assertEquals("ID: 0\nLINKED ID: 14, 73\nPOSITION ID: WIDGET_POSITION_ENTER_CAR", text());

        // Tap times are set explicitly and kept a second apart, so each side tap stands on its
        // own; only the middle pair below is close together.
        long now = SystemClock.uptimeMillis();
        // The right tenth of the screen steps forward, from 0 to 1.
        tap(0.9f, now);
        assertEquals(1, overlay.selectedIndex);
        assertTrue(text(), text().startsWith("ID: 1\n"));
        // The left tenth steps back: 1 goes to 0, and 0 then wraps to the last index.
        tap(0.1f, now + 1000);
        tap(0.1f, now + 2000);
        assertEquals(overlay.widgets.size() - 1, overlay.selectedIndex);
        assertTrue(text(), text().startsWith("ID: 188\n"));
        // Stepping forward from the last index wraps to 0.
        tap(0.9f, now + 3000);
        assertEquals(0, overlay.selectedIndex);

        // The middle band steps nothing and still reaches the drawer's double tap, which starts
        // the drawer sliding open.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        ((DrawerLayout) core.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        // A single middle tap leaves the drawer idle.
        tap(0.5f, now + 4000);
        assertEquals(DrawerLayout.STATE_IDLE, drawerState[0]);
        // The second middle tap comes 150 ms after the first.
        tap(0.5f, now + 4150);
        assertEquals(0, overlay.selectedIndex);
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
    }

    @Test
    public void markersSitAtTheKeyTheirTextNames() {
        // The first two fields are read on the 640 by 448 grid the editor stores. 320;224 is the
        // screen centre, and 160 and 480 are a quarter and three quarters of the width.
        open("WIDGET_POSITION_ENTER_CAR", "320;224;100;100",
                "WIDGET_POSITION_TARGETING_AND_ATTACK", "160;112;100;100",
                "WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT", "480;336;100;100");
        WidgetIdOverlay overlay = core.findViewById(R.id.surfaceWidgetID);
        WidgetMarker zero = marker(overlay, "Widget 0");
        // Marker 0 is centred horizontally on its key's x: its left edge is the centre minus half
        // its intrinsic width.
        assertEquals(AppUtils.screenWidth / 2f - zero.intrinsicWidth / 2f, zero.left, 0.01f);
        // Its bottom sits half the intrinsic height below the centre, so the marker is centred
        // vertically as well.
        assertEquals(AppUtils.screenHeight / 2f + zero.intrinsicHeight / 2f, zero.bottom, 0.01f);
        // Drawing onto a bitmap the size of the screen makes the overlay give each drawable bounds
        // from its marker's rectangle, truncated to ints.
        overlay.draw(new Canvas(Bitmap.createBitmap(AppUtils.screenWidth, AppUtils.screenHeight, Bitmap.Config.ARGB_8888)));
        assertEquals(new Rect((int) zero.left, (int) zero.top, (int) zero.right, (int) zero.bottom), zero.drawable.getBounds());
        // 15 is in the targeting group, 23 and 67 in the handbrake group, as their texts say.
        assertEquals(AppUtils.screenWidth / 4f, marker(overlay, "Widget 15").posX, 0.01f);
        assertEquals(AppUtils.screenWidth * 3 / 4f, marker(overlay, "Widget 23").posX, 0.01f);
        assertEquals(AppUtils.screenWidth * 3 / 4f, marker(overlay, "Widget 67").posX, 0.01f);
    }

    @Test
    public void bannerShowsItsArrowRetriesOnceAndGoesOnClick() {
        open();
        // This banner was built when the page opened.
        AdView banner = AdState.horizontalAdView;
        View panel = (View) banner.getParent();
        // The arrow is the second child of the container that holds the banner's panel.
        View arrow = ((android.view.ViewGroup) panel.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // The arrow slides the panel away and back, turning with it.
        arrow.performClick();
        // Two seconds of main-looper time let the slide finish before the arrow's drawable is
        // checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(R.drawable.vector_h_down, org.robolectric.Shadows.shadowOf(arrow.getBackground()).getCreatedFromResId());
        arrow.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(R.drawable.vector_h_up, org.robolectric.Shadows.shadowOf(arrow.getBackground()).getCreatedFromResId());

        // The first failure replaces the banner with a new AdView in the same panel and with the
        // same view id.
        banner.getAdListener().onAdFailedToLoad(new LoadAdError());
        AdView retry = AdState.horizontalAdView;
        assertNotSame(banner, retry);
        assertSame(panel, retry.getParent());
        assertEquals(banner.getId(), retry.getId());
        // A second failure starts no further retry, so the static field keeps the retry banner.
        retry.getAdListener().onAdFailedToLoad(new LoadAdError());
        assertSame(retry, AdState.horizontalAdView);

        // A click clears the static reference and detaches the panel from its container.
        retry.getAdListener().onAdClicked();
        assertEquals(null, AdState.horizontalAdView);
        assertEquals(null, panel.getParent().getParent());
    }
}

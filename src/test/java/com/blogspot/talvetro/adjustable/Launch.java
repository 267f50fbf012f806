/*
 * Test helpers that drive the real activity under Robolectric. start resets the shared static
 * state and launches Core; pick and touch feed in user input; texts walks a view tree for what is
 * on screen. pick ends by idling the main looper, while touch dispatches synchronously and does
 * not idle, so a caller that needs posted work done calls idle itself.
 */
package com.blogspot.talvetro.adjustable;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.generator.Core;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as a user does, for the tests and the start. */
public final class Launch {
    private Launch() {
    }

    /** App, then the launcher activity; the first start's restart in a new task is followed. */
    public static ActivityController<Core> start() {
        // A new process starts with no ads; the tests share one JVM.
        ads.AdState.ad = null;
        ads.AdState.adView = null;
        ads.AdState.horizontalAdView = null;
        ads.AdState.interstitialAd = null;
        ads.AdState.cooldownState = 0;
        registry.AssetRegistry.getInstance().update(false);
        // setup takes the activity through create, start, resume and visible; idle then runs the
        // work those steps posted.
        ActivityController<Core> controller = Robolectric.buildActivity(Core.class).setup();
        idle();
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        // Core is replaced only when it has both started another activity and finished itself. A
        // started activity alone leaves the controller as it is, and the rebuilt controller is the
        // one returned.
        if (restart != null && controller.get().isFinishing()) {
            controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(Core.class, restart).setup();
            idle();
        }
        return controller;
    }

    /** Picks a drawer item, as a tap on it does. */
    public static void pick(Core core, int itemId) {
        com.google.android.material.navigation.NavigationView nav = core.findViewById(R.id.nav_view);
        ((androidx.appcompat.view.menu.MenuBuilder) nav.getMenu()).performItemAction(nav.getMenu().findItem(itemId), 0);
        idle();
    }

    public static void idle() {
        // Runs the main looper's tasks that are due now, so posted UI work is done before a test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree, so nothing under it is
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are collected as well; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Sends one touch sample of the given pointers to the view, as the screen does. */
    public static void touch(View view, long down, long time, int action, float... xy) {
        // xy holds one x, y pair per pointer, and an odd last value is ignored. Pointer ids are 0,
        // 1, and so on, in pair order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Uses precision 1 and zeros for meta state, buttons, device, edge flags, source and
        // flags. The action is sent as given, so for a second pointer's down the caller must
        // encode the pointer index into it.
        MotionEvent event = MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event can be recycled at once because dispatchTouchEvent handles it synchronously.
        event.recycle();
    }

    /** Press on a point, hold, move by dx/dy, release. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        // Half the move is sent at 150 ms and all of it at 200 ms, then the release at 250 ms, all
        // with the press time as down time. drag(v, 100, 100, 40, 30) passes through (120, 115) to
        // (140, 130).
        touch(view, t, t + 150, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, t, t + 200, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, t, t + 250, MotionEvent.ACTION_UP, x + dx, y + dy);
    }
}

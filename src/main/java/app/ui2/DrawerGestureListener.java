/*
 * Turns double taps into opening the navigation drawer kept in Core.drawerLayout. On the widget
 * screen only taps in the middle band count; on any other screen every double tap opens it.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.blogspot.talvetro.adjustable.generator.Core;

import util.AppUtils;

public final class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * This result is what GestureDetector.onTouchEvent reports for the down event; returning true
     * lets the host keep receiving the rest of the tap sequence, so double taps can be seen.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (Core.currentPage == Screen.WIDGET_ID) {
            // On the widget screen only a double tap in the middle band of the screen reaches the drawer
            int leftLine = AppUtils.roundToInt(AppUtils.screenWidth * 40.0f / 100.0f);
            int rightLine = AppUtils.roundToInt(AppUtils.screenWidth * 60.0f / 100.0f);
            float x = motionEvent.getX();
            boolean inRange = false;
            if (leftLine <= x && x <= rightLine) {
                inRange = true;
            }
            if (!inRange) {
                return true;
            }
            DrawerLayout drawerLayout = Core.drawerLayout;
            if (drawerLayout != null) {
                drawerLayout.open();
                return true;
            }
            AppUtils.throwUninitialized("DrawerLayout");
            throw null;
        }
        DrawerLayout drawerLayout = Core.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.open();
            return true;
        }
        AppUtils.throwUninitialized("DrawerLayout");
        throw null;
    }
}

package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.blogspot.talvetro.adjustable.generator.Core;

import util.AppUtils;

/**
 * Double tap toggles the drawer. onDown returns true so the later events of a tap sequence keep
 * arriving.
 */
public final class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {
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
            int leftLine = AppUtils.roundToInt((((float) AppUtils.screenWidth) * 40.0f) / ((float) 100));
            int rightLine = AppUtils.roundToInt((((float) AppUtils.screenWidth) * 60.0f) / ((float) 100));
            float x = motionEvent.getX();
            boolean inRange = false;
            if (((float) leftLine) <= x && x <= ((float) rightLine)) {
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
        // On every other page a double tap anywhere acts on the drawer.
        DrawerLayout drawerLayout2 = Core.drawerLayout;
        if (drawerLayout2 != null) {
            drawerLayout2.open();
            return true;
        }
        AppUtils.throwUninitialized("DrawerLayout");
        throw null;
    }
}

/*
 * Handles the system back press by opening the navigation drawer held in Core.drawerLayout instead
 * of leaving the screen.
 */
package app.ui2;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.activity.OnBackPressedCallback;

import com.blogspot.talvetro.adjustable.generator.Core;

import util.AppUtils;

public final class DrawerBackCallback extends OnBackPressedCallback {
    public DrawerBackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        DrawerLayout drawerLayout = Core.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.open();
        } else {
            // throwUninitialized is expected to throw; the throw null after it ends the branch
            // with a NullPointerException should that call return.
            AppUtils.throwUninitialized("DrawerLayout");
            throw null;
        }
    }
}

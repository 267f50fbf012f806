package app.ui2;

import androidx.drawerlayout.widget.DrawerLayout;

import b.t_2;

import com.blogspot.talvetro.adjustable.generator.Core;

import util.AppUtils;

/**
 * The back callback acts on the drawer. It throws if Core.drawerLayout was never set. The enabled
 * flag goes straight to the base.
 */
public final class DrawerBackCallback extends t_2 {
    public DrawerBackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void a() {
        DrawerLayout drawerLayout = Core.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.p();
        } else {
            AppUtils.throwUninitialized("DrawerLayout");
            throw null;
        }
    }
}

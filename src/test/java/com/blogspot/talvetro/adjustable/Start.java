package com.blogspot.talvetro.adjustable;

import android.view.Menu;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the app in Robolectric from its manifest (App, then the launcher activity Core)
 * and prints what the screen shows: the visible texts of the page and the drawer's items.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class Start {
    @Test
    public void start() {
        Core core = Launch.start().get();
        System.out.println("Screen: " + Core.currentPage);
        for (String text : Launch.texts(core.findViewById(R.id.fragment_container))) {
            System.out.println("  " + text);
        }
        System.out.println("Drawer:");
        Menu menu = ((NavigationView) core.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("  " + menu.getItem(i).getTitle());
            }
        }
    }
}

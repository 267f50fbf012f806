package com.blogspot.talvetro.adjustable;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
        ActivityController<Core> controller = Robolectric.buildActivity(Core.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The first start has no saved timestamp, so App restarts Core in a new task.
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        if (restart != null && controller.get().isFinishing()) {
            controller = Robolectric.buildActivity(Core.class, restart).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Core core = controller.get();
        System.out.println("Screen: " + Core.currentPage);
        printTexts(core.findViewById(R.id.fragment_container), "  ");
        System.out.println("Drawer:");
        Menu menu = ((NavigationView) core.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("  " + menu.getItem(i).getTitle());
            }
        }
    }

    static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}

/*
 * A single JUnit test used as a console view of the app. It starts Core through Launch, may tap a
 * drawer item named by a system property, then prints the current page, the visible texts, the
 * editor widgets, an open dialog's texts and the visible drawer titles. Widgets are found through
 * public fields by reflection, so no editor type has to be known here.
 */
package com.blogspot.talvetro.adjustable;

import android.view.Menu;
import android.view.MenuItem;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * The start: runs the app in Robolectric from its manifest (App, then the launcher activity Core)
 * and prints what the screen shows: the visible texts of the page, the widget keys of an editor,
 * and the drawer's items. Run it with: mvn -q test -Dtest=Start
 * With -Dpick="On Foot" (a drawer item's title) the item is tapped first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class Start {
    @Test
    public void start() {
        Core core = Launch.start().get();
        Menu menu = ((NavigationView) core.findViewById(R.id.nav_view)).getMenu();
        // Without the property, pick is empty, and no item is tapped unless its title is empty
        // too.
        String pick = System.getProperty("pick", "");
        for (int i = 0; i < menu.size(); i++) {
            // Matching ignores case and skips hidden items; every match is tapped, in menu order.
            if (menu.getItem(i).isVisible() && menu.getItem(i).getTitle().toString().equalsIgnoreCase(pick)) {
                Launch.pick(core, menu.getItem(i).getItemId());
                System.out.println("Picked: " + menu.getItem(i).getTitle());
            }
        }
        System.out.println("Screen: " + Core.currentPage);
        // Only views that are visible from the fragment container down are printed, in layout
        // order.
        for (String text : Launch.texts(core.findViewById(R.id.fragment_container))) {
            System.out.println("  " + text);
        }
        List<String> widgets = new ArrayList<>();
        collectWidgets(core.findViewById(R.id.fragment_container), widgets);
        if (!widgets.isEmpty()) {
            System.out.println("Widgets:");
            for (String widget : widgets) {
                System.out.println("  " + widget);
            }
        }
        // A dialog is printed only while it is showing; a closed one that is still referenced
        // prints nothing.
        if (core.currentDialog != null && core.currentDialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : Launch.texts(core.currentDialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        System.out.println("Drawer:");
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.add(item.getTitle().toString());
            }
        }
        for (String item : items) {
            System.out.println("  " + item);
        }
    }

    /**
     * The placed widgets of an editor page: each editor surface keeps them in "items" or
     * "widgets". The widget-ID page shows one widget at a time, its text above.
     */
    private static void collectWidgets(View view, List<String> out) {
        // The whole widget-ID overlay subtree is skipped, so its one shown widget is not listed.
        if (view instanceof com.blogspot.talvetro.adjustable.ui.widgetInfo.WidgetIdOverlay) {
            return;
        }
        for (String listName : new String[]{"items", "widgets"}) {
            try {
                // getField sees only public fields, inherited ones included. A missing field, or
                // one whose value is not Iterable, moves the search on to the next name.
                for (Object item : (Iterable<?>) view.getClass().getField(listName).get(view)) {
                    // Each item prints its first name found, x or posX, y or posY, and scaleX.
                    out.add(String.format("%s at %.0f, %.0f scale %.2f", field(item, "prefKey", "key", "name"),
                            field(item, "x", "posX"), field(item, "y", "posY"), field(item, "scaleX")));
                }
                // Once one list is printed, the view's children are not searched.
                return;
            } catch (ReflectiveOperationException | ClassCastException e) {
                // not an editor surface
            }
        }
        // A view with neither list is searched child by child, depth first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWidgets(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * An inaccessible field throws IllegalAccessException, which collectWidgets catches with its
     * other reflective failures.
     */
    private static Object field(Object item, String... names) throws IllegalAccessException {
        for (String name : names) {
            try {
                // Names are tried in order, so "prefKey" wins over "key", and "key" over "name",
                // when a class has several.
                Field field = item.getClass().getField(name);
                return field.get(item);
            } catch (NoSuchFieldException e) {
                // try the next name
            }
        }
        // When no listed field exists, null is returned, and String.format prints it as "null".
        return null;
    }
}

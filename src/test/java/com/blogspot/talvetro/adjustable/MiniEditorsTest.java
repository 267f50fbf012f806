/*
 * Robolectric tests of the arcade, driving school, video poker and inside track bet pages on an
 * 800 by 360 dp landscape screen. Each test starts the app fresh through Launch.start, moves
 * between pages with Launch.pick, and reads the editor surface's public widgets list. Together
 * they check page switching, widget counts and drawing, a drag that survives a reload and reaches
 * the saved file, the toggle dialog, and how the background setting is read.
 */
package com.blogspot.talvetro.adjustable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetArcade;
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetItb;
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetPoker;
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetSchool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ui2.Screen;
import app.widget.surface.ArcadeItem;
import app.widget.surface.ItbItem;
import app.widget.surface.PokerItem;
import app.widget.surface.SchoolItem;
import util.AppUtils;

/** The four mini editors (arcade, driving school, video poker, inside track bet), run from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class MiniEditorsTest {

    /**
     * Drawing into an 800 by 360 bitmap runs the surface's draw code for real, so an exception
     * there fails the test; no pixels are checked.
     */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(800, 360, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void eachPageOpensWithItsEnabledWidgetsPlaced() {
        Core core = Launch.start().get();

        Launch.pick(core, R.id.nav_misc_arcade);
        // Each pick must leave the static Core.currentPage at that page's Screen value.
        assertEquals(Screen.ARCADE_MACHINE, Core.currentPage);
        SurfaceWidgetArcade arcade = core.findViewById(R.id.surfaceOnMiscArcade);
        // The expected counts are each page's widgets on a fresh start: 4 on arcade, 5 on school,
        // 14 on poker and 15 on track bet.
        assertEquals(4, arcade.widgets.size());
        for (Object o : arcade.widgets) {
            ArcadeItem item = (ArcadeItem) o;
            assertNotNull(item.drawable);
            // Only arcade items are checked to overlap 0 to landscapeWidth, matching the surface
            // width asserted next; the item key serves as the failure message.
            assertTrue(item.key, item.right > item.left && item.left < AppUtils.landscapeWidth && item.right > 0);
        }
        assertEquals(AppUtils.landscapeWidth, arcade.getLayoutParams().width);
        // The page must have a background drawable set.
        assertNotNull(arcade.getBackground());
        draw(arcade);

        Launch.pick(core, R.id.nav_misc_school);
        assertEquals(Screen.DRIVING_SCHOOL, Core.currentPage);
        SurfaceWidgetSchool school = core.findViewById(R.id.surfaceOnMiscSchool);
        assertEquals(5, school.widgets.size());
        for (SchoolItem item : school.widgets) {
            assertNotNull(item.drawable);
            assertTrue(item.key, item.right > item.left);
        }
        draw(school);

        Launch.pick(core, R.id.nav_misc_poker);
        assertEquals(Screen.POKER_MACHINE, Core.currentPage);
        SurfaceWidgetPoker poker = core.findViewById(R.id.surfaceOnMiscPoker);
        assertEquals(14, poker.widgets.size());
        for (PokerItem item : poker.widgets) {
            assertNotNull(item.drawable);
            assertTrue(item.key, item.right > item.left);
        }
        draw(poker);

        Launch.pick(core, R.id.nav_misc_itb);
        assertEquals(Screen.TRACK_BET_MACHINE, Core.currentPage);
        SurfaceWidgetItb itb = core.findViewById(R.id.surfaceOnMiscItb);
        assertEquals(15, itb.widgets.size());
        for (Object o : itb.widgets) {
            ItbItem item = (ItbItem) o;
            assertNotNull(item.drawable);
            assertTrue(item.key, item.right > item.left);
        }
        draw(itb);
    }

    @Test
    public void aDragIsSavedLoadsBackAndIsExported() throws Exception {
        Core core = Launch.start().get();
        Launch.pick(core, R.id.nav_misc_poker);
        SurfaceWidgetPoker poker = core.findViewById(R.id.surfaceOnMiscPoker);
        PokerItem item = poker.widgets.get(0);
        String key = item.key;
        // The press lands on the widget's own position in surface pixels, so it selects that
        // widget.
        float x = item.x;
        float y = item.y;

        long t = SystemClock.uptimeMillis();
        Launch.touch(poker, t, t, MotionEvent.ACTION_DOWN, x, y);
        // While pressed the page names the selected widget.
        assertEquals(key, ((TextView) core.findViewById(R.id.misc_text)).getText().toString());
        // Moving in two steps, to +20, +15 and then +40, +30, gives the surface intermediate moves
        // as a real drag would.
        Launch.touch(poker, t, t + 150, MotionEvent.ACTION_MOVE, x + 20, y + 15);
        Launch.touch(poker, t, t + 200, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        Launch.touch(poker, t, t + 250, MotionEvent.ACTION_UP, x + 40, y + 30);
        // Releasing clears the label that named the widget.
        assertEquals("", ((TextView) core.findViewById(R.id.misc_text)).getText().toString());
        // x must follow the pointer's full 40-pixel move to within 0.01.
        assertEquals(x + 40, item.x, 0.01);

        // After leaving for home and coming back, the surface is looked up again and the widget
        // found by key; a 1-pixel tolerance allows for rounding in what was stored.
        Launch.pick(core, R.id.nav_home);
        Launch.pick(core, R.id.nav_misc_poker);
        poker = core.findViewById(R.id.surfaceOnMiscPoker);
        PokerItem reloaded = null;
        for (PokerItem p : poker.widgets) {
            if (p.key.equals(key)) {
                reloaded = p;
            }
        }
        assertEquals(x + 40, reloaded.x, 1.0);
        assertEquals(y + 30, reloaded.y, 1.0);

        // Save writes the placement to Adjustable.cfg.
        Launch.pick(core, R.id.menu_save);
        // Save writes the file under the app's external files directory, in generatedCFG.
        File cfg = new File(core.getExternalFilesDir(null), "generatedCFG/Adjustable.cfg");
        String text = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
        // Converts the dropped screen x to the 640-wide grid. With a 360-pixel-high screen,
        // landscapeWidth is round(514.29) = 514, and an x + 40 of 257 gives round(257 * 640 / 514)
        // = 320, so the file must contain "PositionAndScale 320, ".
        int px = AppUtils.roundToInt((x + 40) * 640 / AppUtils.landscapeWidth);
        assertTrue(text, text.contains("PositionAndScale " + px + ", "));
        // The widget's key must also appear after "; " in the file.
        assertTrue(text, text.contains("; " + key));
    }

    @Test
    public void aToggledOffWidgetIsGoneAfterSave() {
        Core core = Launch.start().get();
        Launch.pick(core, R.id.nav_misc_itb);
        Launch.pick(core, R.id.menu_toggle);
        // The toggle dialog's checkboxes are looked up in Core's itbToggleBoxes by their label.
        CompoundButton box = core.itbToggleBoxes.get("Widget Itb Exit");
        assertTrue(box.isChecked());
        box.setChecked(false);
        // Yes applies the checkbox states; idle then runs any work the click posted.
        core.toggleDialog.findViewById(R.id.buttonYes).performClick();
        Launch.idle();

        assertEquals(Screen.TRACK_BET_MACHINE, Core.currentPage);
        SurfaceWidgetItb itb = core.findViewById(R.id.surfaceOnMiscItb);
        // One fewer than the 15 on a fresh start, and the exit widget's key must be absent from
        // the list.
        assertEquals(14, itb.widgets.size());
        for (Object o : itb.widgets) {
            assertNotEquals("WIDGET_POSITION_ITB_EXIT", ((ItbItem) o).key);
        }
        // The dialog shows it unchecked the next time.
        Launch.pick(core, R.id.menu_toggle);
        assertFalse(core.itbToggleBoxes.get("Widget Itb Exit").isChecked());
    }

    @Test
    public void thePageBackgroundFollowsItsSettingAndFallsBackToEvening() {
        Core core = Launch.start().get();
        // commit writes synchronously, so the value is in place before the page opens and reads
        // it.
        AppUtils.ConfigurationUI.edit().putString("backgroundItbPath", "::morning").commit();
        Launch.pick(core, R.id.nav_misc_itb);
        View itb = core.findViewById(R.id.surfaceOnMiscItb);
        // A "::" value names a built-in background: "::morning" must load the bg_morning resource,
        // checked through the shadow's source resource id.
        assertEquals(R.drawable.bg_morning, shadowOf((BitmapDrawable) itb.getBackground()).getCreatedFromResId());

        // A path to a file that does not exist makes the arcade page fall back to bg_evening
        // instead of leaving it without a background.
        AppUtils.ConfigurationUI.edit().putString("backgroundArcadePath", "/missing/bg.jpg").commit();
        Launch.pick(core, R.id.nav_misc_arcade);
        View arcade = core.findViewById(R.id.surfaceOnMiscArcade);
        assertEquals(R.drawable.bg_evening, shadowOf((BitmapDrawable) arcade.getBackground()).getCreatedFromResId());
    }
}

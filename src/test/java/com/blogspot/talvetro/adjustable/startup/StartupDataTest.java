/*
 * Robolectric tests of the app's first start: starting the Core activity copies six default .cfg
 * files and four backgrounds into its external files folder, makes generatedCFG, fills the
 * default-position store and the per-mode widget flags, and sets the static Core.dataLoaded. Later
 * tests start Core a second time over user changes, start it where the probe folder can't be made
 * so that a permission request comes first, and feed WidgetUtils.loadWidgetConfig hand-written
 * lines. The checks read Core's static stores and flags directly, so each depends on a start
 * having run in the same test.
 */
package com.blogspot.talvetro.adjustable.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.blogspot.talvetro.adjustable.Launch;
import com.blogspot.talvetro.adjustable.generator.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.promo.WidgetUtils;
import prefs.PrefsWriter;
import util.AppUtils;

/** S4: the stores, folders and default data that every page stands on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class StartupDataTest {
    @Test
    public void aFirstStartFillsTheStoresCopiesTheDataAndLoadsTheDefaultPositions() {
        // Launch.start().get() hands back the started Core activity; its external files folder is
        // the base under which data, background and generatedCFG must appear.
        Core core = Launch.start().get();
        File base = core.getExternalFilesDir(null);
        // File.list gives names in no fixed order, so sorted puts them in order before comparing
        // with the expected list.
        assertEquals(Arrays.asList("360Default1280x720.cfg", "360Default960x720.cfg", "TouchDefaultPhone3x2.cfg",
                "TouchDefaultPhoneWidescreen.cfg", "TouchDefaultTablet4x3.cfg", "TouchDefaultTabletWidescreen.cfg"),
                sorted(new File(base, "data").list()));
        assertEquals(Arrays.asList("bg_arcade.jpg", "bg_itb.jpg", "bg_poker.jpg", "bg_school.jpg"), sorted(new File(base, "background").list()));
        assertTrue(new File(base, "generatedCFG").isDirectory());
        assertTrue(Core.dataLoaded);
        assertEquals(base.getPath() + "/background/bg_arcade.jpg", Core.backgroundPaths().get("bg_arcade.jpg"));

        // Each widget's default position holds four ';'-separated numbers, and its foot and
        // vehicle flags are on exactly when it is in the matching list. The fallback given to
        // getBoolean is the opposite of the expected value, so a key missing from the store fails
        // the check instead of passing by default.
        for (String name : WidgetUtils.allWidgets) {
            String key = WidgetUtils.getWidgetPrefKey(name);
            assertEquals(4, Core.defaultPositionPref.getString(key, "").split(";").length);
            boolean onFoot = Arrays.asList(WidgetUtils.onFootWidgets).contains(name);
            assertEquals(onFoot, Core.ConfigurationFoot.getBoolean(key, !onFoot));
            boolean onVehicle = Arrays.asList(WidgetUtils.vehicleWidgets).contains(name);
            assertEquals(onVehicle, Core.ConfigurationVehicle.getBoolean(key, !onVehicle));
        }
        // The fallback false means this passes only if ConfigurationItb holds the key and it is
        // set to true.
        assertTrue(Core.ConfigurationItb.getBoolean(WidgetUtils.getWidgetPrefKey(WidgetUtils.insideTrackWidgets[14]), false));
        // The exact count pins the whole store, so an extra or a missing key shows up here even
        // when every listed widget passed above.
        assertEquals(140, Core.defaultPositionPref.getAll().size());
    }

    /**
     * Sorts the array in place and returns a list backed by it; a missing folder makes list()
     * return null, and Arrays.sort then throws NullPointerException.
     */
    private static java.util.List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    @Test
    public void aSecondStartKeepsWhatTheUserChanged() throws Exception {
        Core core = Launch.start().get();
        // A widget flag, a UI setting and a default data file are all changed after the first
        // start has filled them.
        PrefsWriter.putFlag("Widget Radar", Core.ConfigurationFootEditor, false);
        AppUtils.configurationUIEditor.putBoolean("useBound", true).apply();
        File cfg = new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION, "TouchDefaultPhoneWidescreen.cfg");
        Files.write(cfg.toPath(), "PositionAndScale 1, 2, 30, 30 ; WIDGET_POSITION_RADAR\n".getBytes(StandardCharsets.UTF_8));

        // A second Core is built and set up, running the start-up path again over the changed
        // stores and file.
        Robolectric.buildActivity(Core.class).setup();

        // Both changes survive, the data file is left as written rather than copied over again,
        // and the positions are read back from it: 1, 2, 30, 30 becomes 1;2;30;30.
        assertFalse(Core.ConfigurationFoot.getBoolean("WIDGET_POSITION_RADAR", true));
        assertTrue(AppUtils.useBound);
        assertEquals("PositionAndScale 1, 2, 30, 30 ; WIDGET_POSITION_RADAR\n", new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8));
        assertEquals("1;2;30;30", Core.defaultPositionPref.getString("WIDGET_POSITION_RADAR", null));
    }

    @Test
    public void withoutStorageAccessTheRequestIsMadeAndTheSetupEndsOnceItIsGranted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A dangling link where the probe folder goes: the folder can't be made.
        Files.createSymbolicLink(new File(app.getExternalFilesDir(null), "tmp").toPath(), new File(app.getCacheDir(), "gone/tmp").toPath());
        // Cleared by hand because the flag is static and may still be true from an earlier start
        // in the same run, which would hide whether this start finished.
        Core.dataLoaded = false;
        Core core = Robolectric.buildActivity(Core.class).setup().get();

        // The request must carry code 666 and both storage permissions, and setup must not have
        // finished yet.
        ShadowActivity.PermissionsRequest request = shadowOf(core).getLastRequestedPermission();
        assertEquals(666, request.requestCode);
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"), Arrays.asList(request.requestedPermissions));
        assertFalse(Core.dataLoaded);

        // The result is delivered directly with both permissions granted; the setup then runs to
        // the end: six data files copied and 140 default positions stored.
        core.onRequestPermissionsResult(666, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Core.dataLoaded);
        assertEquals(6, new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION).list().length);
        assertEquals(140, Core.defaultPositionPref.getAll().size());
    }

    /**
     * Writes the lines joined by \n, with no newline after the last, to test.cfg in the cache
     * folder and hands that path to loadWidgetConfig.
     */
    private static void load(String... lines) throws Exception {
        File cfg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "test.cfg");
        Files.write(cfg.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        WidgetUtils.loadWidgetConfig(RuntimeEnvironment.getApplication(), cfg.getPath());
    }

    @Test
    public void aConfigLineTakesANamedScaleOrTwoScalesAndABadLineEndsTheLoad() throws Exception {
        // The first start fills defaultPositionPref, so the checks below can tell a value the load
        // wrote from the default already stored.
        Launch.start();
        // Traced: line one names SCALE_LARGE and stores 100;50;24;24; line two has no spaces and
        // still parses; line three names SCALE_HUGE and is rejected, and the load stops there, so
        // line four, which lacks the ';', and line five, though well formed, are never applied.
        load("PositionAndScale 100, 50, SCALE_LARGE ; WIDGET_POSITION_RADAR",
                "PositionAndScale 10,20,30,40;WIDGET_POSITION_HORN",
                "PositionAndScale 5, 6, SCALE_HUGE ; WIDGET_POSITION_BRAKE",
                "PositionAndScale 7, 8 WIDGET_POSITION_ACCELERATE",
                "PositionAndScale 9, 9, 9, 9 ; WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM");
        assertEquals("100;50;24;24", Core.defaultPositionPref.getString("WIDGET_POSITION_RADAR", null));
        assertEquals("10;20;30;40", Core.defaultPositionPref.getString("WIDGET_POSITION_HORN", null));
        assertFalse(Core.defaultPositionPref.getString("WIDGET_POSITION_BRAKE", "").startsWith("5;6"));
        assertFalse(Core.defaultPositionPref.getString("WIDGET_POSITION_ACCELERATE", "").startsWith("7;8"));
        assertFalse(Core.defaultPositionPref.getString("WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM", "").startsWith("9;9"));
    }
}

/*
 * Tests the config page by driving its spinners, switches and buttons the way a user does. It then
 * reads the AppUtils.ConfigurationUI prefs, the static AppUtils fields and the files under
 * Core.DIRECTORY_DEFAULT_DATA_LOCATION. Each test calls start, may seed prefs or files, and then
 * calls open, which picks the page from the drawer and waits for its background loading. The
 * custom-folder tests answer the document-tree picker with URIs served by the nested
 * StorageProvider, and the permission test lowers Build.VERSION.SDK_INT for a single click.
 * Dialogs are found through ShadowDialog and read through their textMessage view.
 */
package com.blogspot.talvetro.adjustable.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;

import com.blogspot.talvetro.adjustable.Launch;
import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.AdState;
import util.AppUtils;

/** The config page, opened from the drawer and used through its views and their listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h360dp-land")
public class ConfigPageTest {
    /**
     * These are the six bundled configs in the order the file spinner lists them; tests compare
     * against the whole list or a prefix of it.
     */
    private static final List<String> DEFAULTS = Arrays.asList("360Default1280x720.cfg", "360Default960x720.cfg",
            "TouchDefaultPhone3x2.cfg", "TouchDefaultPhoneWidescreen.cfg", "TouchDefaultTablet4x3.cfg", "TouchDefaultTabletWidescreen.cfg");

    private Core core;

    /** A new process: no bottom banner yet (another test's page may still hold the last one). */
    private void start() {
        // The loaded flag is cleared along with the view, so the new page loads its own banner.
        AdState.adView = null;
        AdState.bottomAdLoaded = false;
        core = Launch.start().get();
    }

    /** Opens the page from the drawer and waits until its lists are filled and the selections applied. */
    private void open() throws InterruptedException {
        Launch.pick(core, R.id.nav_config);
        // The container turns visible only once the page is set up, so waitFor polls for it.
        waitFor(() -> core.findViewById(R.id.config_container).getVisibility() == View.VISIBLE);
        Launch.idle();
        Thread.sleep(200); // the restored config's load thread
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, draining the main looper each round, which gives
     * background threads about 5 s. The final assert turns a timeout into a test failure instead
     * of a silent return.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Launch.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return core.findViewById(id);
    }

    /**
     * Entries go through String.valueOf, so adapter items of any type are compared as text.
     */
    private List<String> items(int spinnerId) {
        Spinner spinner = view(spinnerId);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    /** Picks an entry as the user does; the spinner tells its listener. */
    private void pick(int spinnerId, String item) {
        // indexOf gives -1 for a missing entry, and the assert turns that into a failure that
        // names the item.
        int position = items(spinnerId).indexOf(item);
        assertTrue(item, position >= 0);
        ((Spinner) view(spinnerId)).setSelection(position);
        // Idling runs the selection callback that the spinner posts to the looper.
        Launch.idle();
    }

    private static String pref(String key) {
        // The null default makes an unset key show up as null.
        return AppUtils.ConfigurationUI.getString(key, null);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString();
    }

    @Test
    public void opensWithTheListsAndTheSavedSelections() throws Exception {
        start();
        // These are seeded before open so the page restores them; the page shows the stored value
        // "::morning" as Morning.
        AppUtils.configurationUIEditor.putString("defaultWidgetFilePath", Core.DIRECTORY_DEFAULT_DATA_LOCATION + "/360Default960x720.cfg")
                .putString("backgroundVehPath", "::morning").putString("backgroundArcadePath", "::evening")
                .putBoolean("useBound", true).commit();
        open();
        assertEquals(DEFAULTS, items(R.id.dropdown_file_pos));
        assertEquals(Arrays.asList("AppData Folder"), items(R.id.save_loc_selector));
        // containsAll is used because the spinner may list more backgrounds than these.
        assertTrue(items(R.id.dropdown_bg_poker).containsAll(Arrays.asList("Morning", "Evening", "bg_arcade.jpg", "bg_itb.jpg", "bg_poker.jpg", "bg_school.jpg")));
        assertEquals("360Default960x720.cfg", ((Spinner) view(R.id.dropdown_file_pos)).getSelectedItem());
        assertEquals("Morning", ((Spinner) view(R.id.dropdown_bg_veh)).getSelectedItem());
        assertEquals("Evening", ((Spinner) view(R.id.dropdown_bg_arcade)).getSelectedItem());
        // The foot and poker spinners were not seeded, so they show the page's own defaults.
        assertEquals("Morning", ((Spinner) view(R.id.dropdown_bg_foot)).getSelectedItem());
        assertEquals("bg_poker.jpg", ((Spinner) view(R.id.dropdown_bg_poker)).getSelectedItem());
        assertEquals("AppData Folder", ((Spinner) view(R.id.save_loc_selector)).getSelectedItem());
        assertTrue(((SwitchCompat) view(R.id.use_bound)).isChecked());
        assertEquals(View.INVISIBLE, view(R.id.progress_bar).getVisibility());
        // Restoring the selections on open leaves the stored path as it was.
        assertEquals("::morning", pref("backgroundVehPath"));
    }

    @Test
    public void fewerThanSixConfigsAreStillListed() throws Exception {
        start();
        // Deleting the last bundled config before open means the list must shrink to the five
        // left.
        assertTrue(new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION, DEFAULTS.get(5)).delete());
        open();
        assertEquals(DEFAULTS.subList(0, 5), items(R.id.dropdown_file_pos));
    }

    @Test
    public void pickingAConfigLoadsItAsTheDefaultPositions() throws Exception {
        start();
        open();
        pick(R.id.dropdown_file_pos, "360Default960x720.cfg");
        // Picking an entry stores the full path, not the display name.
        assertEquals(Core.DIRECTORY_DEFAULT_DATA_LOCATION + "/360Default960x720.cfg", pref("defaultWidgetFilePath"));
        // The load runs off the main thread, so the test polls until the HELP_TEXT default
        // position has been rewritten from the picked file.
        waitFor(() -> Core.defaultPositionPref.getString("WIDGET_POSITION_HELP_TEXT", "").startsWith("32;16;"));
    }

    @Test
    public void deleteRemovesAUserFileAndRefusesADefault() throws Exception {
        start();
        // The user file goes in generatedCFG, a sibling of the default data folder.
        File mine = new File(new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION).getParent(), "generatedCFG/Mine.cfg");
        Files.copy(new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION, "TouchDefaultTablet4x3.cfg").toPath(), mine.toPath());
        open();
        List<String> listed = items(R.id.dropdown_file_pos);
        // User files are listed after the six bundled ones.
        assertEquals(DEFAULTS, listed.subList(0, 6));
        assertEquals("Mine.cfg", listed.get(6));
        View delete = view(R.id.btn_delete);
        pick(R.id.dropdown_file_pos, "TouchDefaultPhone3x2.cfg");
        // Delete stays disabled while a bundled config is selected.
        assertFalse(delete.isEnabled());
        pick(R.id.dropdown_file_pos, "Mine.cfg");
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertFalse(mine.exists());
        assertFalse(items(R.id.dropdown_file_pos).contains("Mine.cfg"));
        // The bundled file picked earlier is still on disk.
        assertTrue(new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION, "TouchDefaultPhone3x2.cfg").exists());
    }

    @Test
    public void backgroundsAreStoredAsTheirPaths() throws Exception {
        start();
        open();
        pick(R.id.dropdown_bg_foot, "Evening");
        pick(R.id.dropdown_bg_itb, "bg_school.jpg");
        assertEquals("::evening", pref("backgroundFootPath"));
        // Bundled image backgrounds are stored as the file path given by Core.backgroundPaths,
        // while built-in ones are stored as "::" names.
        assertEquals(Core.backgroundPaths().get("bg_school.jpg"), pref("backgroundItbPath"));
        assertTrue(new File(pref("backgroundItbPath")).exists());
    }

    @Test
    public void switchesWriteTheirSettings() throws Exception {
        start();
        open();
        // Each click flips the switch, and its listener writes both the static field and the pref.
        view(R.id.use_bound).performClick();
        view(R.id.show_bound).performClick();
        assertTrue(AppUtils.useBound && AppUtils.ConfigurationUI.getBoolean("useBound", false));
        assertTrue(AppUtils.showBound && AppUtils.ConfigurationUI.getBoolean("showBound", false));
        view(R.id.use_cutout).performClick();
        assertTrue(AppUtils.ConfigurationUI.getBoolean("useNotch", false));
    }

    /** Answers for the device's storage documents: every folder is named after the last part of its id. */
    public static class StorageProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().endsWith("/children")) {
                String id = DocumentsContract.getDocumentId(uri);
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = DocumentsContract.Document.COLUMN_MIME_TYPE.equals(projection[i]) ? DocumentsContract.Document.MIME_TYPE_DIR
                            : DocumentsContract.Document.COLUMN_DISPLAY_NAME.equals(projection[i]) ? id.substring(id.lastIndexOf('/') + 1) : id;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Takes the picker intent the page started, checks that it asks for a document tree, and
     * answers RESULT_OK with a tree under the primary Download folder. Passing "Other" gives the
     * document id "primary:Download/Other". The looper is drained so the page's result handler
     * runs before the caller looks at dialogs.
     */
    private Uri answerPicker(String folder) {
        Intent pick = shadowOf(core).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download/" + folder);
        shadowOf(core).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        Launch.idle();
        return tree;
    }

    @Test
    public void customPathAsksForTheAppFolderAndUsesIt() throws Exception {
        // Registering under the external-storage authority sends the page's queries on the picked
        // tree to the nested provider.
        Robolectric.setupContentProvider(StorageProvider.class, "com.android.externalstorage.documents");
        start();
        open();
        SwitchCompat custom = view(R.id.use_custom_path);
        // The count is taken first, so the check sees exactly one new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        custom.performClick();
        Launch.idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // The switch stays off until a folder has been granted.
        assertFalse(custom.isChecked());
        String appName = core.getString(R.string.app_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(core.getString(R.string.choose_folder_ask, appName), message(dialog));
        // The app-named folder with generatedCFG is created in public Downloads before any grant.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appName + "/generatedCFG").isDirectory());

        dialog.findViewById(R.id.buttonYes).performClick();
        // A folder that is not named after the app is refused: an ask-again dialog appears and
        // nothing is stored.
        answerPicker("Other");
        Dialog again = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals(core.getString(R.string.choose_folder_ask_again, appName), message(again));
        assertEquals(null, pref("persistedUri"));

        again.findViewById(R.id.buttonYes).performClick();
        // The app-named folder is accepted, and its tree URI is stored as a string.
        Uri tree = answerPicker(appName);
        assertFalse(again.isShowing());
        assertEquals(tree.toString(), pref("persistedUri"));
        assertEquals(appName, AppUtils.pickedFolder.getName());

        // A second click turns the custom path on, now that a folder is held.
        custom.performClick();
        // The switch becomes clickable again, and the Download Folder location appears only after
        // the page's background work, so the test polls for both.
        waitFor(() -> custom.isClickable() && items(R.id.save_loc_selector).contains("Download Folder"));
        assertTrue(custom.isChecked() && view(R.id.save_loc_selector).isEnabled());
        assertTrue(AppUtils.ConfigurationUI.getBoolean("saveCustom", false));
        // The file list still holds only the bundled configs, with TouchDefaultPhoneWidescreen
        // selected.
        assertEquals(DEFAULTS, items(R.id.dropdown_file_pos));
        assertEquals("TouchDefaultPhoneWidescreen.cfg", ((Spinner) view(R.id.dropdown_file_pos)).getSelectedItem());
        pick(R.id.save_loc_selector, "Download Folder");
        assertEquals("Download Folder", pref("saveLocation"));
    }

    @Test
    public void customPathBelowApi30AsksForStoragePermission() throws Exception {
        start();
        open();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 29 for the click only; the finally block restores it even if the
        // click throws, so later code sees the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            view(R.id.use_custom_path).performClick();
            Launch.idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below API 30 the page asks for write permission instead of opening the folder picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(core.getString(R.string.write_permission_ask), message(dialog));
        dialog.findViewById(R.id.buttonYes).performClick();
        Launch.idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(core).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        // 0 is PackageManager.PERMISSION_GRANTED, so both requested permissions are reported as
        // granted.
        core.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        Launch.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exploreCopiesADeletedBundledConfigBack() throws Exception {
        start();
        open();
        // The file is deleted after open, so only the explore button can bring it back.
        File cfg = new File(Core.DIRECTORY_DEFAULT_DATA_LOCATION, DEFAULTS.get(5));
        assertTrue(cfg.delete());
        view(R.id.btn_explore).performClick();
        assertTrue(cfg.exists());
    }

    @Test
    public void bannerPanelSlidesDownAndBackAndTheArrowOpensTheDrawer() throws Exception {
        start();
        open();
        // The panel is the banner's grandparent, and its first child is the handle.
        ViewGroup panel = (ViewGroup) AdState.adView.getParent().getParent();
        View handle = panel.getChildAt(0);
        assertEquals(View.VISIBLE, handle.getVisibility());
        handle.performClick();
        // 1100 ms of looper time covers the slide animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.drawable.vector_up, shadowOf(handle.getBackground()).getCreatedFromResId());
        // The panel moves down by its height less the handle's, so only the handle stays on
        // screen.
        assertEquals(panel.getHeight() - handle.getHeight(), panel.getTranslationY(), 0.5f);
        handle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(R.drawable.vector_down, shadowOf(handle.getBackground()).getCreatedFromResId());
        assertEquals(0f, panel.getTranslationY(), 0.5f);

        // The back button opens the drawer; computeScroll below then finishes its slide.
        view(R.id.display_settings_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Core.drawerLayout.computeScroll(); // a frame is drawn: the slide finishes
        Launch.idle();
        assertTrue(Core.drawerLayout.isDrawerOpen(GravityCompat.START));
    }
}

/*
 * Builds the single screen. onCreate wires the drawer, gesture and back handling, hooks the menu's
 * export callback and the asset observer to one shared path holder, runs the startup steps and
 * shows a page. selectNavItem sets the static currentPage, swaps in that page's fragment and then
 * syncs the drawer through updateMenu. Once writing is allowed, storage setup runs in a fixed
 * order: initStoragePaths fills the folder map, loadBackgroundList scans it, and setupDataFiles
 * copies bundled files and loads the default layout. Most state is static, so fragments and
 * helpers reach it without a reference to the activity.
 */
package com.blogspot.talvetro.adjustable.generator;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.blogspot.talvetro.adjustable.R;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.adjustable.util.TaggedValue;
import app.config.ui.ConfigFragment;
import app.mainwidget.MainWidgetFragment;
import app.promo.WidgetUtils;
import app.storage.FilePermissionHelper;
import app.ui.CoreTouchListener;
import app.ui.MainFragment;
import app.ui2.CoreClickListener;
import app.ui2.DismissListener;
import app.ui2.DrawerBackCallback;
import app.ui2.DrawerGestureListener;
import app.ui2.ObserverWrapper;
import app.ui2.Screen;
import app.ui2.StartupRunnable;
import app.widget.surface.MiscArcadeFragment;
import app.widget.surface.MiscItbFragment;
import app.widget.surface.MiscPokerFragment;
import app.widget.surface.SchoolBackgroundFragment;
import app.settings.SaveLocationCallback;
import exports.ExportArgs;
import kotlin.jvm.internal.Ref;
import registry.AssetRegistry;
import ui.overlay.widget.WidgetIdFragment;
import util.AppUtils;

/**
 * The one activity: a drawer with every page and the actions Save, Restore and Toggle, the page
 * shown beside it, and the stores, folders and flags that the pages share.
 */
public final class Core extends AppCompatActivity {
    /**
     * Read by the pages and by updateMenu; selectNavItem sets it before the page's fragment is
     * created.
     */
    public static Screen currentPage = Screen.HOME;
    public static GestureDetector gestureDetector;
    /**
     * Set in onCreate; openDrawer and selectNavItem use it, so neither may run before onCreate.
     */
    public static DrawerLayout drawerLayout;

    /** An interstitial is on screen; the app-open ad waits. */
    public static boolean exitPending;
    public static boolean adFree;
    /** The ads SDK reported its adapters. */
    public static boolean adaptersReported;
    /**
     * Passed to initStoragePaths; when true, the Download and game folders are added to the folder
     * map.
     */
    public static boolean saveCustom;
    /** The device has a multi-touch screen. */
    public static boolean multiTouch;
    /** The default data files are in place. */
    public static boolean dataLoaded;

    /** Which widgets each page shows: widget key to boolean. */
    public static SharedPreferences ConfigurationFoot;
    public static SharedPreferences.Editor ConfigurationFootEditor;
    public static SharedPreferences ConfigurationVehicle;
    public static SharedPreferences.Editor ConfigurationVehicleEditor;
    public static SharedPreferences ConfigurationArcade;
    public static SharedPreferences.Editor ConfigurationArcadeEditor;
    public static SharedPreferences ConfigurationSchool;
    public static SharedPreferences.Editor ConfigurationSchoolEditor;
    public static SharedPreferences ConfigurationPoker;
    public static SharedPreferences.Editor ConfigurationPokerEditor;
    public static SharedPreferences ConfigurationItb;
    public static SharedPreferences.Editor ConfigurationItbEditor;
    /** Widget key to "x;y;sx;sy" of the chosen default config. */
    public static SharedPreferences defaultPositionPref;
    public static SharedPreferences.Editor defaultPositionPrefEditor;
    /** Widget key to "KEY;x;y;sx;sy" where the user put it. */
    public static SharedPreferences WidgetPosition;
    public static SharedPreferences.Editor widgetPositionPrefEditor;
    /** Widget key to its line of the exported Adjustable.cfg. */
    public static SharedPreferences AdjustablePref;
    public static SharedPreferences.Editor adjustablePrefEditor;

    /** The bundled default configs, and where the chosen default is recorded from. */
    public static String DIRECTORY_DEFAULT_DATA_LOCATION;
    /**
     * initStoragePaths sets this to the same folder as the default data location.
     */
    public static String directorySavedDataLocation;

    /**
     * Insertion order matters: pathList and loadBackgroundList see folders in the order
     * initStoragePaths added them.
     */
    private static final LinkedHashMap<String, String> configNames = new LinkedHashMap<>();
    /**
     * Keys are display names; a later put with an existing name replaces the path but keeps the
     * earlier position.
     */
    private static final LinkedHashMap<String, String> backgroundPaths = new LinkedHashMap<>();

    public AlertDialog dialogAlert;
    public AlertDialog toggleDialog;
    public AlertDialog currentDialog;
    /** The widget selector's boxes: all widgets for pages 1-2, then one map per mini page. */
    public final HashMap<String, CompoundButton> toggleBoxes = new HashMap<>();
    public final HashMap<String, CompoundButton> arcadeToggleBoxes = new HashMap<>();
    public final HashMap<String, CompoundButton> schoolToggleBoxes = new HashMap<>();
    public final HashMap<String, CompoundButton> pokerToggleBoxes = new HashMap<>();
    public final HashMap<String, CompoundButton> itbToggleBoxes = new HashMap<>();
    /**
     * populateToggles resets this to false each time it rebuilds the boxes.
     */
    public boolean allShown;
    /** External storage could be written. */
    public boolean storageWritable;

    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.updateMetrics(this);
        // The layout must be set before the findViewById calls below, which return null otherwise.
        setContentView(R.layout.activity_core);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        gestureDetector = new GestureDetector(this, new DrawerGestureListener());
        findViewById(R.id.fragment_container).setOnTouchListener(new CoreTouchListener(1));
        getOnBackPressedDispatcher().addCallback(this, new DrawerBackCallback(true));

        // One holder is shared by the menu callback and the asset observer, so a path one of them
        // stores is seen by the other; it starts empty.
        Ref.ObjectRef<String> exportedFilePath = new Ref.ObjectRef<>();
        exportedFilePath.element = "";
        ((MenuBuilder) navigationView.getMenu()).setCallback(new TaggedValue(0, new ExportArgs(this, exportedFilePath)));
        AssetRegistry.getInstance().observe(this, new ObserverWrapper(new SaveLocationCallback(this, 1, exportedFilePath)));

        // The two startup steps run synchronously, in this order, before the first page is chosen.
        new StartupRunnable(this, 0).run();
        new StartupRunnable(this, 1).run();

        // On a fresh start the home page is shown. After recreation the fragment manager restores
        // the page, so only the menu is synced to currentPage.
        if (savedInstanceState == null) {
            selectNavItem(R.id.nav_home);
        } else {
            updateMenu();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ads are requested at every start, including each return from the background.
        AppUtils.loadAds(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted result for the request made with this code starts storage setup; a denial
        // or another request leaves storageWritable unchanged.
        if (requestCode == 666 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            storageWritable = true;
            // initStoragePaths must come first, because loadBackgroundList and setupDataFiles read
            // the folder map and DIRECTORY_DEFAULT_DATA_LOCATION that it sets.
            initStoragePaths(this, saveCustom);
            // This scan runs before the bundled backgrounds are copied; setupDataFiles scans again
            // after copying.
            loadBackgroundList(this);
            setupDataFiles();
        }
    }

    /** Shows the page of a drawer item; currentPage is set before the page is built. */
    public void selectNavItem(int navItemId) {
        Fragment fragment;
        // On foot and on vehicle share one fragment class; currentPage is what differs between
        // them.
        if (navItemId == R.id.nav_on_foot) {
            currentPage = Screen.ON_FOOT;
            fragment = new MainWidgetFragment();
        } else if (navItemId == R.id.nav_on_vehicle) {
            currentPage = Screen.ON_VEHICLE;
            fragment = new MainWidgetFragment();
        } else if (navItemId == R.id.nav_misc_arcade) {
            currentPage = Screen.ARCADE_MACHINE;
            fragment = new MiscArcadeFragment();
        } else if (navItemId == R.id.nav_misc_school) {
            currentPage = Screen.DRIVING_SCHOOL;
            fragment = new SchoolBackgroundFragment();
        } else if (navItemId == R.id.nav_misc_poker) {
            currentPage = Screen.POKER_MACHINE;
            fragment = new MiscPokerFragment();
        } else if (navItemId == R.id.nav_misc_itb) {
            currentPage = Screen.TRACK_BET_MACHINE;
            fragment = new MiscItbFragment();
        } else if (navItemId == R.id.nav_widget_id) {
            currentPage = Screen.WIDGET_ID;
            fragment = new WidgetIdFragment();
        } else if (navItemId == R.id.nav_config) {
            currentPage = Screen.CONFIG;
            fragment = new ConfigFragment();
        } else {
            currentPage = Screen.HOME;
            fragment = new MainFragment();
        }
        // commitNow replaces the page synchronously, so the new fragment exists before the menu is
        // updated and the drawer closed.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        updateMenu();
        drawerLayout.closeDrawers();
    }

    /** Marks the current page; Restore and Toggle are offered on the editors only. */
    private void updateMenu() {
        // Indexed by currentPage's ordinal, so this order must match Screen's declaration order;
        // for example, ordinal 7 checks nav_widget_id.
        int[] pages = {R.id.nav_home, R.id.nav_on_foot, R.id.nav_on_vehicle, R.id.nav_misc_arcade, R.id.nav_misc_school,
                R.id.nav_misc_poker, R.id.nav_misc_itb, R.id.nav_widget_id, R.id.nav_config};
        navigationView.setCheckedItem(pages[currentPage.ordinal()]);
        // Ordinals 1 to 6 are the six editor pages, on foot through track bet; home, widget ID and
        // config hide Restore and Toggle.
        boolean editor = currentPage.ordinal() >= 1 && currentPage.ordinal() <= 6;
        navigationView.getMenu().findItem(R.id.menu_restore).setVisible(editor);
        navigationView.getMenu().findItem(R.id.menu_toggle).setVisible(editor);
    }

    public static void openDrawer() {
        drawerLayout.open();
    }

    /** Fills the widget selector of pages 1-2 with a box for every widget, checked as the page shows it. */
    public void populateToggles(View dialogView) {
        LinearLayout toggleContainer = dialogView.findViewById(R.id.toggle_container);
        // The vehicle page reads its own store; every other page reads the on-foot store.
        SharedPreferences pagePrefs = currentPage == Screen.ON_VEHICLE ? ConfigurationVehicle : ConfigurationFoot;
        // Clearing the map leaves only this fill's boxes in it, keyed by widget name.
        toggleBoxes.clear();
        allShown = false;
        for (String name : WidgetUtils.allWidgets) {
            CheckBox box = new CheckBox(this);
            // Converts 41 dp to pixels with the system density: at 2.75 that is 112.75, rounded to
            // 113.
            box.setHeight(Math.round(41 * Resources.getSystem().getDisplayMetrics().density));
            box.setTextSize(18.0f);
            box.setButtonTintList(createCheckTint());
            box.setText(name);
            box.setTextColor(ContextCompat.getColor(this, R.color.white));
            // A widget with no stored value counts as shown.
            box.setChecked(pagePrefs.getBoolean(WidgetUtils.getWidgetPrefKey(name), true));
            box.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            toggleBoxes.put(name, box);
            toggleContainer.addView(box);
        }
    }

    /** Accent when checked, white otherwise. */
    public ColorStateList createCheckTint() {
        // State sets are matched in order, so the empty set, which matches any state, has to come
        // last.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ContextCompat.getColor(this, R.color.accent), ContextCompat.getColor(this, R.color.white)});
    }

    /** Tells where Adjustable.cfg was written, with a button that opens the app's files. */
    public static void showSavedPathDialog(Core core, String path) {
        // Reuses the restore layout; its No and Yes buttons become OK and Open below.
        View dialogView = LayoutInflater.from(core).inflate(R.layout.dialog_restore, core.<ViewGroup>findViewById(R.id.layoutDialogContainer));
        AlertDialog.Builder builder = new AlertDialog.Builder(core, R.style.AlertDialogTheme);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.textTitle)).setText(R.string.dialog_info_title);
        ((TextView) dialogView.findViewById(R.id.textMessage)).setText(core.getString(R.string.saved_path, path));
        Button okButton = dialogView.findViewById(R.id.buttonNo);
        okButton.setText(R.string.btn_ok);
        okButton.setOnClickListener(new CoreClickListener(core, 4));
        Button openButton = dialogView.findViewById(R.id.buttonYes);
        openButton.setText(R.string.btn_open);
        openButton.setOnClickListener(new CoreClickListener(core, 5));
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        // Stored in currentDialog, replacing any earlier reference.
        core.currentDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        if (core.currentDialog.getWindow() != null) {
            core.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        core.currentDialog.setOnDismissListener(new DismissListener(0));
        core.currentDialog.show();
    }

    /**
     * Works out the folders: the app's files folder ("default", with the bundled data in "data"),
     * its "generatedCFG" ("AppData Folder") and, with the custom path on, the Download folder
     * (the picked folder from API 30) and the game's folder.
     */
    public static void initStoragePaths(Context context, boolean saveCustom) {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is used instead.
        File base = context.getExternalFilesDir(null);
        String defaultPath = base != null ? base.getPath() : context.getFilesDir().getPath();
        // Example: with files folder F, defaults come from F/data and the saved-data location is
        // the same F/data.
        DIRECTORY_DEFAULT_DATA_LOCATION = defaultPath + "/data";
        directorySavedDataLocation = defaultPath + "/data";
        // Cleared first so repeated calls rebuild the map instead of adding to it; the two fixed
        // entries always come first.
        configNames.clear();
        configNames.put(defaultPath, "default");
        configNames.put(defaultPath + "/generatedCFG", "AppData Folder");
        if (saveCustom) {
            String persistedUri = AppUtils.ConfigurationUI.getString("persistedUri", null);
            // From API 30, a document-tree URI the user picked stands for the Download folder;
            // without a stored URI that entry is left out.
            if (Build.VERSION.SDK_INT >= 30) {
                if (persistedUri != null) {
                    // Sets AppUtils.pickedFolder as a side effect, which loadBackgroundList later
                    // reads.
                    AppUtils.pickedFolder = DocumentFile.fromTreeUri(context, Uri.parse(persistedUri));
                    configNames.put(persistedUri, "Download Folder");
                }
            } else {
                // Below API 30 the entry is a plain path: Download/<app name>/generatedCFG.
                configNames.put(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/"
                        + context.getString(R.string.app_name) + "/generatedCFG", "Download Folder");
            }
            // With the custom path on, the game's folder is listed on every API level.
            configNames.put(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.rockstargames.gtasa/files", "GTA SA Folder");
        }
    }

    /** The folders (or the picked folder's URI) that hold config files. */
    public static Iterable<String> pathList() {
        // Returns a copy, so a caller can keep iterating while the map is cleared and rebuilt.
        return new ArrayList<>(configNames.keySet());
    }

    /** Folder to its label. */
    public static Map<String, String> configNames() {
        // Returns the live map, not a copy; the next initStoragePaths changes it.
        return configNames;
    }

    /** Background name to "::morning", "::evening", an image file or an image document. */
    public static Map<String, String> backgroundPaths() {
        return backgroundPaths;
    }

    /**
     * The background names: the two built-in ones, the images of the app's "background" folder
     * and, with the custom path on, those of the Download folder's (or the picked folder's).
     */
    public static ArrayList<String> loadBackgroundList(Context context) {
        // Rebuilt from scratch; the two built-in names go in first, so they lead the returned
        // list.
        backgroundPaths.clear();
        backgroundPaths.put(context.getString(R.string.bg_name_morning), "::morning");
        backgroundPaths.put(context.getString(R.string.bg_name_evening), "::evening");
        for (String path : pathList()) {
            // Only the default and Download Folder entries hold backgrounds; the AppData and game
            // folders are skipped.
            if ("default".equals(configNames.get(path)) || "Download Folder".equals(configNames.get(path))) {
                // A key starting with content is the picked tree URI, so its background subfolder
                // is looked up through the DocumentFile rather than the file system.
                if (path.startsWith("content")) {
                    DocumentFile folder = AppUtils.pickedFolder != null ? AppUtils.pickedFolder.findFile("background") : null;
                    if (folder != null) {
                        for (DocumentFile image : folder.listFiles()) {
                            if (image.isFile() && image.getName() != null) {
                                // An image whose name was already added replaces the earlier path
                                // but keeps its first position.
                                backgroundPaths.put(image.getName(), image.getUri().toString());
                            }
                        }
                    }
                } else {
                    // The Download entry ends in /generatedCFG, so its parent's background folder
                    // is scanned. The default entry is used directly, giving F/background, where
                    // copyAssets puts the bundled images.
                    File[] images = new File(path.endsWith("/generatedCFG") ? new File(path).getParent() : path, "background").listFiles();
                    // listFiles returns null when the folder is missing or unreadable, and that
                    // folder is skipped.
                    if (images != null) {
                        for (File image : images) {
                            if (image.isFile()) {
                                backgroundPaths.put(image.getName(), image.getPath());
                            }
                        }
                    }
                }
            }
        }
        // A new list of names in insertion order; the paths stay in the map for backgroundPaths.
        return new ArrayList<>(backgroundPaths.keySet());
    }

    /**
     * Puts the bundled configs and backgrounds in place and loads the chosen default config into
     * DefaultPosition.
     */
    public void setupDataFiles() {
        // Only the AppData Folder is created here; copyAssets makes the data and background
        // folders.
        for (String path : pathList()) {
            if ("AppData Folder".equals(configNames.get(path))) {
                new File(path).mkdirs();
            }
        }
        FilePermissionHelper.copyAssets(this);
        // Scanned again so the backgrounds just copied are listed.
        loadBackgroundList(this);
        // The stored default config path wins; without one, the bundled
        // TouchDefaultPhoneWidescreen.cfg in the data folder is loaded, which the copy above puts
        // in place if it is among the assets.
        WidgetUtils.loadWidgetConfig(this, AppUtils.ConfigurationUI.getString("defaultWidgetFilePath",
                DIRECTORY_DEFAULT_DATA_LOCATION + "/TouchDefaultPhoneWidescreen.cfg"));
        // Set only after every step above has returned, so true means the copy and the load both
        // ran.
        dataLoaded = true;
    }
}

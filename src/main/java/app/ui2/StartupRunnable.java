/*
 * Runs one of two startup jobs, chosen by taskId, on whatever thread executes it. Task 0 opens the
 * SharedPreferences stores the screens use and publishes each store and its editor through static
 * fields on Core. It then probes external storage, writes default widget flags for keys not yet
 * stored, and loads the bound settings. Any other taskId starts the Mobile Ads SDK unless
 * Core.adFree is set. Task 0 needs AppUtils.ConfigurationUI assigned beforehand; when it is null
 * the task ends through throwUninitialized after the stores are already opened.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import app.promo.WidgetUtils;

import com.blogspot.talvetro.adjustable.generator.Core;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

import androidx.core.app.ActivityCompat;

import registry.AssetRegistry;
import util.AppUtils;
import prefs.PrefsWriter;

public final class StartupRunnable implements Runnable {
    /**
     * Selects the job in run: 0 for preference and storage setup, any other value for ad
     * initialization.
     */
    public final int taskId;
    public final Core core;

    public StartupRunnable(Core core, int taskId) {
        this.taskId = taskId;
        this.core = core;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Each store is opened in MODE_PRIVATE under a fixed name, and that name is the
                // file the saved settings live in, so renaming one makes that screen start again
                // from defaults.
                SharedPreferences footPrefs = core.getSharedPreferences("ConfigFoot", Context.MODE_PRIVATE);
                Core.ConfigurationFoot = footPrefs;
                // The foot editor is taken from the store that
                // AssetRegistry.getConfigurationFoot() returns rather than from footPrefs, as are
                // the vehicle, Itb and widget-position editors below; the other editors come from
                // the local instance.
                SharedPreferences.Editor footEditor = AssetRegistry.getConfigurationFoot().edit();
                Core.ConfigurationFootEditor = footEditor;
                SharedPreferences vehiclePrefs = core.getSharedPreferences("ConfigVehicle", Context.MODE_PRIVATE);
                Core.ConfigurationVehicle = vehiclePrefs;
                SharedPreferences.Editor vehicleEditor = AssetRegistry.getConfigurationVehicle().edit();
                Core.ConfigurationVehicleEditor = vehicleEditor;
                SharedPreferences arcadePrefs = core.getSharedPreferences("ConfigArcade", Context.MODE_PRIVATE);
                Core.ConfigurationArcade = arcadePrefs;
                SharedPreferences.Editor arcadeEditor = arcadePrefs.edit();
                Core.ConfigurationArcadeEditor = arcadeEditor;
                SharedPreferences schoolPrefs = core.getSharedPreferences("ConfigSchool", Context.MODE_PRIVATE);
                Core.ConfigurationSchool = schoolPrefs;
                SharedPreferences.Editor schoolEditor = schoolPrefs.edit();
                Core.ConfigurationSchoolEditor = schoolEditor;
                SharedPreferences pokerPrefs = core.getSharedPreferences("ConfigPoker", Context.MODE_PRIVATE);
                Core.ConfigurationPoker = pokerPrefs;
                SharedPreferences.Editor pokerEditor = pokerPrefs.edit();
                Core.ConfigurationPokerEditor = pokerEditor;
                SharedPreferences itbPrefs = core.getSharedPreferences("ConfigItb", Context.MODE_PRIVATE);
                Core.ConfigurationItb = itbPrefs;
                SharedPreferences.Editor itbEditor = AssetRegistry.getConfigurationItb().edit();
                Core.ConfigurationItbEditor = itbEditor;
                SharedPreferences defaultPositionPrefs = core.getSharedPreferences("DefaultPosition", Context.MODE_PRIVATE);
                Core.defaultPositionPref = defaultPositionPrefs;
                SharedPreferences.Editor defaultPositionEditor = defaultPositionPrefs.edit();
                Core.defaultPositionPrefEditor = defaultPositionEditor;
                SharedPreferences widgetPositionPrefs = core.getSharedPreferences("WidgetPosition", Context.MODE_PRIVATE);
                Core.WidgetPosition = widgetPositionPrefs;
                SharedPreferences.Editor widgetPositionEditor = AssetRegistry.getPreferences().edit();
                Core.widgetPositionPrefEditor = widgetPositionEditor;
                SharedPreferences adjustablePrefs = core.getSharedPreferences("Adjustable", Context.MODE_PRIVATE);
                Core.AdjustablePref = adjustablePrefs;
                SharedPreferences.Editor adjustableEditor = adjustablePrefs.edit();
                Core.adjustablePrefEditor = adjustableEditor;
                // Everything below reads ConfigurationUI, a static assigned outside this class, so
                // it must be set before task 0 runs.
                SharedPreferences configurationUi = AppUtils.ConfigurationUI;
                if (configurationUi != null) {
                    // saveCustom is read before the storage probe because initStoragePaths takes
                    // it as an argument; a missing key counts as false.
                    Core.saveCustom = configurationUi.getBoolean("saveCustom", false);
                    // Probe whether external storage is writable by creating a temporary directory
                    File tmpDir = new File(core.getExternalFilesDir(null), "tmp");
                    if (!tmpDir.exists()) {
                        // The mkdir result is not used; the exists check that follows decides
                        // alone, so a tmp directory left from an earlier run also counts as
                        // writable.
                        tmpDir.mkdir();
                    }
                    // storageWritable is only ever set true here, never reset, so a value already set
                    // elsewhere still counts when the probe fails.
                    if (tmpDir.exists()) {
                        core.storageWritable = true;
                        // The probe directory is removed again once it has served its purpose.
                        tmpDir.delete();
                    }
                    // With storageWritable false, no storage paths or data files are set up. The two
                    // storage permission names are passed on with code 666, which any result
                    // handler has to match.
                    if (core.storageWritable) {
                        // initStoragePaths runs before the background list and data files are set
                        // up, and receives the saveCustom value read above.
                        Core.initStoragePaths(core, Core.saveCustom);
                        Core.loadBackgroundList(core);
                        core.setupDataFiles();
                    } else {
                        ActivityCompat.requestPermissions(core, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 666);
                    }
                    // multiTouch is set from whether the package manager reports the multitouch
                    // touchscreen feature.
                    Core.multiTouch = core.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
                    String[] defaultWidgetOnFoot = WidgetUtils.onFootWidgets;
                    // Each default loop walks a fixed count of keys, so each WidgetUtils array
                    // must hold at least that many entries or an ArrayIndexOutOfBoundsException
                    // ends the task. Keys already present in the store, as mapped by
                    // getWidgetPrefKey, are skipped, so saved choices are kept across restarts.
                    for (int i = 0; i < 11; i++) {
                        String key = defaultWidgetOnFoot[i];
                        if (!AssetRegistry.getConfigurationFoot().contains(WidgetUtils.getWidgetPrefKey(key))) {
                            SharedPreferences.Editor configurationFootEditor = Core.ConfigurationFootEditor;
                            if (configurationFootEditor != null) {
                                PrefsWriter.putFlag(key, configurationFootEditor, true);
                            } else {
                                AppUtils.throwUninitialized("ConfigurationFootEditor");
                                throw null;
                            }
                        }
                    }
                    // This pass over all 140 keys runs after the on-foot pass and writes false for
                    // keys the foot store still lacks; contains reads the store, not the editor,
                    // so whether keys written above are skipped depends on putFlag saving them.
                    String[] defaultWidgetAll = WidgetUtils.allWidgets;
                    for (int i = 0; i < 140; i++) {
                        String key = defaultWidgetAll[i];
                        if (!AssetRegistry.getConfigurationFoot().contains(WidgetUtils.getWidgetPrefKey(key))) {
                            SharedPreferences.Editor configurationFootEditor = Core.ConfigurationFootEditor;
                            if (configurationFootEditor != null) {
                                PrefsWriter.putFlag(key, configurationFootEditor, false);
                            } else {
                                AppUtils.throwUninitialized("ConfigurationFootEditor");
                                throw null;
                            }
                        }
                    }
                    // The vehicle store gets the same two passes: its 17 vehicle keys are written
                    // true, then any of the 140 keys it still lacks are written false.
                    String[] defaultWidgetVehicle = WidgetUtils.vehicleWidgets;
                    for (int i = 0; i < 17; i++) {
                        String key = defaultWidgetVehicle[i];
                        if (!AssetRegistry.getConfigurationVehicle().contains(WidgetUtils.getWidgetPrefKey(key))) {
                            SharedPreferences.Editor configurationVehicleEditor = Core.ConfigurationVehicleEditor;
                            if (configurationVehicleEditor != null) {
                                PrefsWriter.putFlag(key, configurationVehicleEditor, true);
                            } else {
                                AppUtils.throwUninitialized("ConfigurationVehicleEditor");
                                throw null;
                            }
                        }
                    }
                    String[] vehicleWidgetAll = WidgetUtils.allWidgets;
                    for (int i = 0; i < 140; i++) {
                        String key = vehicleWidgetAll[i];
                        if (!AssetRegistry.getConfigurationVehicle().contains(WidgetUtils.getWidgetPrefKey(key))) {
                            SharedPreferences.Editor configurationVehicleEditor = Core.ConfigurationVehicleEditor;
                            if (configurationVehicleEditor != null) {
                                PrefsWriter.putFlag(key, configurationVehicleEditor, false);
                            } else {
                                AppUtils.throwUninitialized("ConfigurationVehicleEditor");
                                throw null;
                            }
                        }
                    }
                    // Arcade, school and poker read their store from Core's static fields with a
                    // null check on each key, and only their own lists are written as true; no
                    // all-widgets pass runs for them.
                    String[] defaultWidgetArcade = WidgetUtils.arcadeWidgets;
                    for (int i = 0; i < 4; i++) {
                        String key = defaultWidgetArcade[i];
                        SharedPreferences configurationArcade = Core.ConfigurationArcade;
                        if (configurationArcade == null) {
                            AppUtils.throwUninitialized("ConfigurationArcade");
                            throw null;
                        } else if (!configurationArcade.contains(WidgetUtils.getWidgetPrefKey(key))) {
                            SharedPreferences.Editor configurationArcadeEditor = Core.ConfigurationArcadeEditor;
                            if (configurationArcadeEditor != null) {
                                PrefsWriter.putFlag(key, configurationArcadeEditor, true);
                            } else {
                                AppUtils.throwUninitialized("ConfigurationArcadeEditor");
                                throw null;
                            }
                        }
                    }
                    String[] defaultWidgetSchool = WidgetUtils.schoolWidgets;
                    for (int i = 0; i < 5; i++) {
                        String key = defaultWidgetSchool[i];
                        SharedPreferences configurationSchool = Core.ConfigurationSchool;
                        if (configurationSchool == null) {
                            AppUtils.throwUninitialized("ConfigurationSchool");
                            throw null;
                        } else if (!configurationSchool.contains(WidgetUtils.getWidgetPrefKey(key))) {
                            SharedPreferences.Editor configurationSchoolEditor = Core.ConfigurationSchoolEditor;
                            if (configurationSchoolEditor != null) {
                                PrefsWriter.putFlag(key, configurationSchoolEditor, true);
                            } else {
                                AppUtils.throwUninitialized("ConfigurationSchoolEditor");
                                throw null;
                            }
                        }
                    }
                    String[] defaultWidgetPoker = WidgetUtils.videoPokerWidgets;
                    for (int i = 0; i < 14; i++) {
                        String key = defaultWidgetPoker[i];
                        SharedPreferences configurationPoker = Core.ConfigurationPoker;
                        if (configurationPoker == null) {
                            AppUtils.throwUninitialized("ConfigurationPoker");
                            throw null;
                        } else if (!configurationPoker.contains(WidgetUtils.getWidgetPrefKey(key))) {
                            SharedPreferences.Editor configurationPokerEditor = Core.ConfigurationPokerEditor;
                            if (configurationPokerEditor != null) {
                                PrefsWriter.putFlag(key, configurationPokerEditor, true);
                            } else {
                                AppUtils.throwUninitialized("ConfigurationPokerEditor");
                                throw null;
                            }
                        }
                    }
                    String[] defaultWidgetItb = WidgetUtils.insideTrackWidgets;
                    for (int i = 0; i < 15; i++) {
                        String key = defaultWidgetItb[i];
                        if (!AssetRegistry.getConfigurationItb().contains(WidgetUtils.getWidgetPrefKey(key))) {
                            // Each missing Itb key gets a fresh editor from the store
                            // AssetRegistry.getConfigurationItb() returns, so nothing is added to
                            // Core.ConfigurationItbEditor here.
                            PrefsWriter.putFlag(key, AssetRegistry.getConfigurationItb().edit(), true);
                        }
                    }
                    SharedPreferences boundConfig = AppUtils.ConfigurationUI;
                    if (boundConfig != null) {
                        // Both bound flags default to false when their key is absent, and
                        // ConfigurationUI is read again and null-checked before each of them.
                        AppUtils.useBound = boundConfig.getBoolean("useBound", false);
                        SharedPreferences showBoundConfig = AppUtils.ConfigurationUI;
                        if (showBoundConfig != null) {
                            AppUtils.showBound = showBoundConfig.getBoolean("showBound", false);
                        } else {
                            AppUtils.throwUninitialized("ConfigurationUI");
                            throw null;
                        }
                    } else {
                        AppUtils.throwUninitialized("ConfigurationUI");
                        throw null;
                    }
                } else {
                    // throwUninitialized is expected to throw; the throw null after it ends the
                    // branch with a NullPointerException should that call return.
                    AppUtils.throwUninitialized("ConfigurationUI");
                    throw null;
                }
                break;
            // Any taskId other than 0 ends up here: ads start only when adFree is false, with a
            // FlagUpdater(1) passed as the listener for when initialization completes.
            default:
                if (!Core.adFree) {
                    MobileAds.initialize(core, new FlagUpdater(1));
                    break;
                }
                break;
        }
    }
}

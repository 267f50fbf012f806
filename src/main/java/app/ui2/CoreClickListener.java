/*
 * Handles clicks on the buttons of Core's screens and dialogs, with one listener per action code
 * fixed at construction. onClick switches on that code to close the task, go to the home screen,
 * dismiss a dialog, show an interstitial ad, or save or restore toggle states. The toggle work
 * depends on the page given by Core.currentPage, whose ordinal picks which toggle map, key array,
 * preferences editor and nav item to use. State is shared through statics: the Core editors and
 * flags, the WidgetUtils key arrays and restoreDefaults, AdState.interstitialAd, and the
 * AssetRegistry singleton.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.AdState;
import app.promo.AdLoadTask;
import app.promo.WidgetUtils;
import prefs.PrefsWriter;
import registry.AssetRegistry;

import java.util.HashMap;

public final class CoreClickListener implements View.OnClickListener {

    /**
     * Every branch but action 1's intent building dereferences this Core for its dialogs, toggle
     * maps or navigation.
     */
    public final Core activity;

    /**
     * Only 0 through 8 have their own branches; any other value falls to default, which does the
     * same as action 4.
     */
    public final int action;

    public CoreClickListener(Core core, int action) {
        this.action = action;
        activity = core;
    }

    @Override
    public final void onClick(View v) {
        // Used only by the action 8 loops, so each click starts them at index 0.
        int keyIndex = 0;
        switch (this.action) {
            case 0:
                // Android's finishAndRemoveTask ends the activity and also drops its task from the
                // recent tasks list.
                activity.finishAndRemoveTask();
                return;
            case 1:
                // A MAIN action with the HOME category starts the launcher, which puts this
                // activity in the background without finishing it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                activity.startActivity(intent);
                return;
            case 2:
                activity.dialogAlert.dismiss();
                return;
            case 3:
                // Page ordinals 1–6 reopen their own nav item with restoreDefaults set first. Any other
                // ordinal selects nothing but still continues to the dialog and ad steps.
                switch (Core.currentPage.ordinal()) {
                    case 1:
                        WidgetUtils.restoreDefaults = true;
                        activity.selectNavItem(R.id.nav_on_foot);
                        break;
                    case 2:
                        WidgetUtils.restoreDefaults = true;
                        activity.selectNavItem(R.id.nav_on_vehicle);
                        break;
                    case 3:
                        WidgetUtils.restoreDefaults = true;
                        activity.selectNavItem(R.id.nav_misc_arcade);
                        break;
                    case 4:
                        WidgetUtils.restoreDefaults = true;
                        activity.selectNavItem(R.id.nav_misc_school);
                        break;
                    case 5:
                        WidgetUtils.restoreDefaults = true;
                        activity.selectNavItem(R.id.nav_misc_poker);
                        break;
                    case 6:
                        WidgetUtils.restoreDefaults = true;
                        activity.selectNavItem(R.id.nav_misc_itb);
                        break;
                }
                // The dialog is dismissed after the nav item is reselected, and the ad step
                // follows in either case.
                activity.dialogAlert.dismiss();
                // AdState.interstitialAd is read only after isLoadable returns true.
                boolean ready = AdState.isLoadable(activity);
                if (ready) {
                    InterstitialAd fullScreenAd = AdState.interstitialAd;
                    // The callback goes on before show so it is in place for every event of this
                    // showing.
                    fullScreenAd.setFullScreenContentCallback(new AdLoadTask(activity, false));
                    // Set before show is called, and the catch below leaves it set.
                    Core.exitPending = true;
                    try {
                        fullScreenAd.show(activity);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // With no ad ready, the same registry update as action 4 and default runs.
                    AssetRegistry.getInstance().update(Boolean.FALSE);
                    return;
                }
            case 4:
                activity.currentDialog.dismiss();
                AssetRegistry.getInstance().update(Boolean.FALSE);
                return;
            case 5:
                activity.currentDialog.dismiss();
                // open is called statically with the activity, unlike update, which goes through
                // getInstance.
                AssetRegistry.open(activity);
                return;
            case 6:
                activity.toggleDialog.dismiss();
                return;
            case 7:
                // Saves the checked state of every toggle on the current page.
                // Page ordinals outside 1–6 save nothing but still dismiss toggleDialog.
                int ordinal = Core.currentPage.ordinal();
                // Only page ordinals 1 and 2 read this shared map; pages 3 to 6 each read their
                // own map on the activity.
                HashMap toggleBoxes = activity.toggleBoxes;
                switch (ordinal) {
                    case 1:
                        // Pages 1 and 2 walk the same allWidgets keys over the same toggleBoxes
                        // map and differ only in the editor they write to. The fixed bound of 140
                        // means allWidgets needs at least 140 entries, and each key has to map to
                        // a CompoundButton in toggleBoxes.
                        String[] footKeys = WidgetUtils.allWidgets;
                        for (int index = 0; index < 140; index++) {
                            String key = footKeys[index];
                            Object toggle = toggleBoxes.get(key);
                            if (((CompoundButton) toggle).isChecked()) {
                                SharedPreferences.Editor editor = Core.ConfigurationFootEditor;
                                // Both branches write the flag, so each of the 140 keys gets an
                                // explicit true or false rather than only checked keys being
                                // recorded.
                                PrefsWriter.putFlag(key, editor, true);
                            } else {
                                SharedPreferences.Editor editor = Core.ConfigurationFootEditor;
                                PrefsWriter.putFlag(key, editor, false);
                            }
                        }
                        // The page is reselected only after all of its flags have been written.
                        activity.selectNavItem(R.id.nav_on_foot);
                        break;
                    case 2:
                        String[] vehicleKeys = WidgetUtils.allWidgets;
                        for (int index = 0; index < 140; index++) {
                            String key = vehicleKeys[index];
                            Object toggle = toggleBoxes.get(key);
                            if (((CompoundButton) toggle).isChecked()) {
                                SharedPreferences.Editor editor = Core.ConfigurationVehicleEditor;
                                PrefsWriter.putFlag(key, editor, true);
                            } else {
                                SharedPreferences.Editor editor = Core.ConfigurationVehicleEditor;
                                PrefsWriter.putFlag(key, editor, false);
                            }
                        }
                        activity.selectNavItem(R.id.nav_on_vehicle);
                        break;
                    case 3:
                        // The fixed bounds here and below are 4, 5, 14 and 15 for the arcade,
                        // school, poker and itb key arrays, and the loop reads that many leading
                        // keys from each array.
                        String[] arcadeKeys = WidgetUtils.arcadeWidgets;
                        for (int index = 0; index < 4; index++) {
                            String key = arcadeKeys[index];
                            Object toggle = activity.arcadeToggleBoxes.get(key);
                            if (((CompoundButton) toggle).isChecked()) {
                                SharedPreferences.Editor editor = Core.ConfigurationArcadeEditor;
                                PrefsWriter.putFlag(key, editor, true);
                            } else {
                                SharedPreferences.Editor editor = Core.ConfigurationArcadeEditor;
                                PrefsWriter.putFlag(key, editor, false);
                            }
                        }
                        activity.selectNavItem(R.id.nav_misc_arcade);
                        break;
                    case 4:
                        String[] schoolKeys = WidgetUtils.schoolWidgets;
                        for (int index = 0; index < 5; index++) {
                            String key = schoolKeys[index];
                            Object toggle = activity.schoolToggleBoxes.get(key);
                            if (((CompoundButton) toggle).isChecked()) {
                                SharedPreferences.Editor editor = Core.ConfigurationSchoolEditor;
                                PrefsWriter.putFlag(key, editor, true);
                            } else {
                                SharedPreferences.Editor editor = Core.ConfigurationSchoolEditor;
                                PrefsWriter.putFlag(key, editor, false);
                            }
                        }
                        activity.selectNavItem(R.id.nav_misc_school);
                        break;
                    case 5:
                        String[] pokerKeys = WidgetUtils.videoPokerWidgets;
                        for (int index = 0; index < 14; index++) {
                            String key = pokerKeys[index];
                            Object toggle = activity.pokerToggleBoxes.get(key);
                            if (((CompoundButton) toggle).isChecked()) {
                                SharedPreferences.Editor editor = Core.ConfigurationPokerEditor;
                                PrefsWriter.putFlag(key, editor, true);
                            } else {
                                SharedPreferences.Editor editor = Core.ConfigurationPokerEditor;
                                PrefsWriter.putFlag(key, editor, false);
                            }
                        }
                        activity.selectNavItem(R.id.nav_misc_poker);
                        break;
                    case 6:
                        String[] itbKeys = WidgetUtils.insideTrackWidgets;
                        for (int index = 0; index < 15; index++) {
                            String key = itbKeys[index];
                            Object toggle = activity.itbToggleBoxes.get(key);
                            if (((CompoundButton) toggle).isChecked()) {
                                SharedPreferences.Editor editor = Core.ConfigurationItbEditor;
                                PrefsWriter.putFlag(key, editor, true);
                            } else {
                                SharedPreferences.Editor editor = Core.ConfigurationItbEditor;
                                PrefsWriter.putFlag(key, editor, false);
                            }
                        }
                        activity.selectNavItem(R.id.nav_misc_itb);
                        break;
                }
                // toggleDialog is dismissed after the save, and also for ordinals outside 1 to 6.
                activity.toggleDialog.dismiss();
                return;
            case 8:
                // Restores the default toggle selection for the current page.
                int pageOrdinal = Core.currentPage.ordinal();
                // Action 8 changes only checked states on screen and writes no preferences, so the
                // defaults persist only when action 7 saves them later.
                HashMap toggles = activity.toggleBoxes;
                // Page 1 first unchecks every toggle in the map, then checks the first 11
                // onFootWidgets keys that are present. For example, with 140 toggles in the map,
                // at most 11 end up checked.
                if (pageOrdinal == 1) {
                    for (Object key : toggles.keySet()) {
                        Object toggle = toggles.get(key);
                        ((CompoundButton) toggle).setChecked(false);
                    }
                    String[] defaultKeys = WidgetUtils.onFootWidgets;
                    while (keyIndex < 11) {
                        String key = defaultKeys[keyIndex];
                        // A key missing from the map is skipped, so a default with no matching
                        // toggle changes nothing.
                        if (toggles.containsKey(key)) {
                            CompoundButton button = (CompoundButton) toggles.get(key);
                            if (button != null) {
                                button.setChecked(true);
                            }
                        }
                        keyIndex++;
                    }
                } else if (pageOrdinal == 2) {
                    for (Object key : toggles.keySet()) {
                        Object toggle = toggles.get(key);
                        ((CompoundButton) toggle).setChecked(false);
                    }
                    // Same clear-then-check pattern as page 1, with the first 17 vehicleWidgets
                    // keys.
                    String[] defaultKeys = WidgetUtils.vehicleWidgets;
                    while (keyIndex < 17) {
                        String key = defaultKeys[keyIndex];
                        if (toggles.containsKey(key)) {
                            Object toggle = toggles.get(key);
                            ((CompoundButton) toggle).setChecked(true);
                        }
                        keyIndex++;
                    }
                } else if (pageOrdinal == 3) {
                    // Pages 3 to 6 clear nothing first. They only check the toggles for the
                    // leading keys of their own arrays (4, 5, 14 and 15 keys), so each listed
                    // toggle ends up checked.
                    String[] defaultKeys = WidgetUtils.arcadeWidgets;
                    while (keyIndex < 4) {
                        Object toggle = activity.arcadeToggleBoxes.get(defaultKeys[keyIndex]);
                        ((CompoundButton) toggle).setChecked(true);
                        keyIndex++;
                    }
                } else if (pageOrdinal == 4) {
                    String[] defaultKeys = WidgetUtils.schoolWidgets;
                    while (keyIndex < 5) {
                        Object toggle = activity.schoolToggleBoxes.get(defaultKeys[keyIndex]);
                        ((CompoundButton) toggle).setChecked(true);
                        keyIndex++;
                    }
                } else if (pageOrdinal == 5) {
                    String[] defaultKeys = WidgetUtils.videoPokerWidgets;
                    while (keyIndex < 14) {
                        Object toggle = activity.pokerToggleBoxes.get(defaultKeys[keyIndex]);
                        ((CompoundButton) toggle).setChecked(true);
                        keyIndex++;
                    }
                } else if (pageOrdinal == 6) {
                    String[] defaultKeys = WidgetUtils.insideTrackWidgets;
                    while (keyIndex < 15) {
                        Object toggle = activity.itbToggleBoxes.get(defaultKeys[keyIndex]);
                        ((CompoundButton) toggle).setChecked(true);
                        keyIndex++;
                    }
                }
                // Unlike actions 6 and 7, action 8 leaves toggleDialog open so the restored states
                // can be reviewed.
                return;
            default:
                // Shares action 4's steps: it dismisses currentDialog and updates the registry
                // with FALSE.
                activity.currentDialog.dismiss();
                AssetRegistry.getInstance().update(Boolean.FALSE);
                return;
        }
    }
}

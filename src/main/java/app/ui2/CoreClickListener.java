package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.AdState;
import app.promo.AdLoadTask;
import app.promo.WidgetUtils;
import prefs.PrefsWriter;
import registry.AssetRegistry;

import java.util.HashMap;

/**
 * Each instance handles one dialog or navigation button, chosen by action. Values not handled by a
 * case fall to default.
 */
public final class CoreClickListener implements View.OnClickListener {

    public final Core activity;

    public final int action;

    public CoreClickListener(Core core, int i) {
        this.action = i;
        activity = core;
    }

    @Override
    public final void onClick(View v) {
        int i2 = 0;
        switch (this.action) {
            // This also removes the task from recents, not just the activity.
            case 0:
                Core core = activity;
                core.finishAndRemoveTask();
                return;
            // Sending a HOME intent puts the app in the background without finishing Core.
            case 1:
                Core core2 = activity;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                core2.startActivity(intent);
                return;
            case 2:
                Core core3 = activity;
                AlertDialog customDialog = core3.dialogAlert;
                customDialog.dismiss();
                return;
            case 3:
                Core core4 = activity;
                // Page ordinals 1–6 reopen their own nav item with mirrored set first. Any other
                // ordinal selects nothing but still continues to the dialog and ad steps.
                switch (Core.currentPage.ordinal()) {
                    case 1:
                        WidgetUtils.mirrored = true;
                        core4.selectNavItem(R.id.nav_on_foot);
                        break;
                    case 2:
                        WidgetUtils.mirrored = true;
                        core4.selectNavItem(R.id.nav_on_vehicle);
                        break;
                    case 3:
                        WidgetUtils.mirrored = true;
                        core4.selectNavItem(R.id.nav_misc_arcade);
                        break;
                    case 4:
                        WidgetUtils.mirrored = true;
                        core4.selectNavItem(R.id.nav_misc_school);
                        break;
                    case 5:
                        WidgetUtils.mirrored = true;
                        core4.selectNavItem(R.id.nav_misc_poker);
                        break;
                    case 6:
                        WidgetUtils.mirrored = true;
                        core4.selectNavItem(R.id.nav_misc_itb);
                        break;
                }
                AlertDialog customDialog2 = core4.dialogAlert;
                customDialog2.dismiss();
                // With no full-screen ad ready, the registry is updated straight away. Otherwise
                // that step is left to the ad callback path.
                boolean ready = AdState.isLoadable(core4);
                if (ready) {
                    InterstitialAd fullScreenAd = AdState.interstitialAd;
                    // The callback is attached before show so the ad's events reach it.
                    // exitPending is set before show in case show throws.
                    fullScreenAd.setFullScreenContentCallback(new AdLoadTask(core4, false));
                    Core.exitPending = true;
                    try {
                        InterstitialAd fullScreenAd2 = AdState.interstitialAd;
                        fullScreenAd2.show(core4);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    AssetRegistry.getInstance().update(Boolean.FALSE);
                    return;
                }
            case 4:
                Core core5 = activity;
                AlertDialog customDialog3 = core5.currentDialog;
                customDialog3.dismiss();
                AssetRegistry.getInstance().update(Boolean.FALSE);
                return;
            case 5:
                Core core6 = activity;
                AlertDialog customDialog4 = core6.currentDialog;
                customDialog4.dismiss();
                AssetRegistry.open(core6);
                return;
            case 6:
                Core core7 = activity;
                AlertDialog customDialog5 = core7.dialogSaved;
                customDialog5.dismiss();
                return;
            case 7:
                // Saves the checked state of every toggle on the current page.
                Core core8 = activity;
                // Page ordinals outside 1–6 save nothing but still dismiss dialogSaved.
                int ordinal = Core.currentPage.ordinal();
                HashMap hashMap = core8.toggleBoxes;
                switch (ordinal) {
                    case 1:
                        String[] allKeys = WidgetUtils.allWidgets;
                        // Each loop bound assumes its key array has at least that many entries.
                        // Every key must map to a CompoundButton, because a missing key gives null
                        // and the cast call then throws.
                        for (int index = 0; index < 140; index++) {
                            String str = allKeys[index];
                            Object obj = hashMap.get(str);
                            if (((CompoundButton) obj).isChecked()) {
                                // Every toggle's state is written, whether on or off, so an
                                // unchecked box overwrites an earlier true.
                                SharedPreferences.Editor editor = Core.ConfigurationFootEditor;
                                PrefsWriter.putFlag(str, editor, true);
                            } else {
                                SharedPreferences.Editor editor2 = Core.ConfigurationFootEditor;
                                PrefsWriter.putFlag(str, editor2, false);
                            }
                        }
                        // The foot and vehicle pages save the same allWidgets keys from
                        // toggleBoxes, but to different editors.
                        core8.selectNavItem(R.id.nav_on_foot);
                        break;
                    case 2:
                        String[] allKeys2 = WidgetUtils.allWidgets;
                        for (int index = 0; index < 140; index++) {
                            String str2 = allKeys2[index];
                            Object obj2 = hashMap.get(str2);
                            if (((CompoundButton) obj2).isChecked()) {
                                SharedPreferences.Editor editor3 = Core.ConfigurationVehicleEditor;
                                PrefsWriter.putFlag(str2, editor3, true);
                            } else {
                                SharedPreferences.Editor editor4 = Core.ConfigurationVehicleEditor;
                                PrefsWriter.putFlag(str2, editor4, false);
                            }
                        }
                        core8.selectNavItem(R.id.nav_on_vehicle);
                        break;
                    case 3:
                        String[] arcadeKeys = WidgetUtils.arcadeWidgets;
                        for (int index = 0; index < 4; index++) {
                            String str3 = arcadeKeys[index];
                            Object obj3 = core8.pagePrefsA.get(str3);
                            if (((CompoundButton) obj3).isChecked()) {
                                SharedPreferences.Editor editor5 = Core.ConfigurationArcadeEditor;
                                PrefsWriter.putFlag(str3, editor5, true);
                            } else {
                                SharedPreferences.Editor editor6 = Core.ConfigurationArcadeEditor;
                                PrefsWriter.putFlag(str3, editor6, false);
                            }
                        }
                        core8.selectNavItem(R.id.nav_misc_arcade);
                        break;
                    case 4:
                        String[] schoolKeys = WidgetUtils.schoolWidgets;
                        for (int index = 0; index < 5; index++) {
                            String str4 = schoolKeys[index];
                            Object obj4 = core8.pagePrefsB.get(str4);
                            if (((CompoundButton) obj4).isChecked()) {
                                SharedPreferences.Editor editor7 = Core.ConfigurationSchoolEditor;
                                PrefsWriter.putFlag(str4, editor7, true);
                            } else {
                                SharedPreferences.Editor editor8 = Core.ConfigurationSchoolEditor;
                                PrefsWriter.putFlag(str4, editor8, false);
                            }
                        }
                        core8.selectNavItem(R.id.nav_misc_school);
                        break;
                    case 5:
                        String[] pokerKeys = WidgetUtils.videoPokerWidgets;
                        for (int index = 0; index < 14; index++) {
                            String str5 = pokerKeys[index];
                            Object obj5 = core8.pagePrefsC.get(str5);
                            if (((CompoundButton) obj5).isChecked()) {
                                SharedPreferences.Editor editor9 = Core.ConfigurationPokerEditor;
                                PrefsWriter.putFlag(str5, editor9, true);
                            } else {
                                SharedPreferences.Editor editor10 = Core.ConfigurationPokerEditor;
                                PrefsWriter.putFlag(str5, editor10, false);
                            }
                        }
                        core8.selectNavItem(R.id.nav_misc_poker);
                        break;
                    case 6:
                        String[] itbKeys = WidgetUtils.insideTrackWidgets;
                        for (int index = 0; index < 15; index++) {
                            String str6 = itbKeys[index];
                            Object obj6 = core8.pagePrefsD.get(str6);
                            if (((CompoundButton) obj6).isChecked()) {
                                SharedPreferences.Editor editor11 = Core.ConfigurationItbEditor;
                                PrefsWriter.putFlag(str6, editor11, true);
                            } else {
                                SharedPreferences.Editor editor12 = Core.ConfigurationItbEditor;
                                PrefsWriter.putFlag(str6, editor12, false);
                            }
                        }
                        core8.selectNavItem(R.id.nav_misc_itb);
                        break;
                }
                AlertDialog customDialog6 = core8.dialogSaved;
                customDialog6.dismiss();
                return;
            case 8:
                // Restores the default toggle selection for the current page.
                Core core9 = activity;
                int ordinal2 = Core.currentPage.ordinal();
                HashMap hashMap2 = core9.toggleBoxes;
                // The foot and vehicle pages first uncheck every toggle and then check only their
                // default list, so other toggles end up off.
                if (ordinal2 == 1) {
                    for (Object key : hashMap2.keySet()) {
                        Object obj7 = hashMap2.get((String) key);
                        ((CompoundButton) obj7).setChecked(false);
                    }
                    String[] strArr = WidgetUtils.onFootWidgets;
                    // The first 11 foot defaults are applied. Keys not on the page and null
                    // buttons are skipped.
                    while (i2 < 11) {
                        String str7 = strArr[i2];
                        if (hashMap2.containsKey(str7)) {
                            CompoundButton button = (CompoundButton) hashMap2.get(str7);
                            if (button != null) {
                                button.setChecked(true);
                            }
                        }
                        i2++;
                    }
                } else if (ordinal2 == 2) {
                    for (Object key2 : hashMap2.keySet()) {
                        Object obj8 = hashMap2.get((String) key2);
                        ((CompoundButton) obj8).setChecked(false);
                    }
                    String[] strArr2 = WidgetUtils.vehicleWidgets;
                    // The first 17 vehicle defaults are applied. Absent keys are skipped, but a
                    // key mapped to null would throw.
                    while (i2 < 17) {
                        String str8 = strArr2[i2];
                        if (hashMap2.containsKey(str8)) {
                            Object obj9 = hashMap2.get(str8);
                            ((CompoundButton) obj9).setChecked(true);
                        }
                        i2++;
                    }
                } else if (ordinal2 == 3) {
                    // Pages 3–6 do not uncheck anything first. Every listed toggle is turned on,
                    // and a missing key throws.
                    String[] strArr3 = WidgetUtils.arcadeWidgets;
                    while (i2 < 4) {
                        Object obj10 = core9.pagePrefsA.get(strArr3[i2]);
                        ((CompoundButton) obj10).setChecked(true);
                        i2++;
                    }
                } else if (ordinal2 == 4) {
                    String[] strArr4 = WidgetUtils.schoolWidgets;
                    while (i2 < 5) {
                        Object obj11 = core9.pagePrefsB.get(strArr4[i2]);
                        ((CompoundButton) obj11).setChecked(true);
                        i2++;
                    }
                } else if (ordinal2 == 5) {
                    String[] strArr5 = WidgetUtils.videoPokerWidgets;
                    while (i2 < 14) {
                        Object obj12 = core9.pagePrefsC.get(strArr5[i2]);
                        ((CompoundButton) obj12).setChecked(true);
                        i2++;
                    }
                } else if (ordinal2 == 6) {
                    String[] strArr6 = WidgetUtils.insideTrackWidgets;
                    while (i2 < 15) {
                        Object obj13 = core9.pagePrefsD.get(strArr6[i2]);
                        ((CompoundButton) obj13).setChecked(true);
                        i2++;
                    }
                }
                return;
            // This does the same as action 4: it dismisses currentDialog and updates the registry
            // with false.
            default:
                Core core10 = activity;
                AlertDialog customDialog7 = core10.currentDialog;
                customDialog7.dismiss();
                AssetRegistry.getInstance().update(Boolean.FALSE);
                return;
        }
    }
}

/*
 * Rebuilds the config screen's selectors after a storage change. The save-location and config
 * adapters are cleared and refilled from the fragment's current lists, and the background adapters
 * go through ConfigFragment.refreshBackgroundAdapter. The custom-save switch, label and location
 * spinner are then updated from customEnabled. Last, customEnabled is written under the saveCustom
 * preference, so the stored flag matches what the controls now show; every step touches views and
 * must run on the main thread.
 */
package app.config.ui;

import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import util.AppUtils;

/** Coroutine that reloads the selector adapters, updates the custom-save controls and stores the saveCustom flag. */
public final class RefreshConfigUiCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ArrayAdapter<String> locationAdapter;
    public final ArrayAdapter<String> cfgAdapter;
    public final ArrayAdapter<String> arcadeAdapter;
    public final ArrayAdapter<String> schoolAdapter;
    public final ArrayAdapter<String> pokerAdapter;
    public final ArrayAdapter<String> itbAdapter;
    public final ArrayAdapter<String> vehAdapter;
    public final ArrayAdapter<String> footAdapter;
    public final SwitchCompat customSwitch;
    public final TextView customLabel;
    /**
     * Controls both whether the label and save-location spinner are enabled and the value stored
     * as saveCustom.
     */
    public final boolean customEnabled;
    public final ConfigFragment fragment;
    public final Spinner cfgSpinner;
    public final Spinner saveLocSpinner;

    /**
     * Unlike the other coroutines here, the continuation is not the last parameter; customEnabled
     * follows it, and create passes them in that order.
     */
    public RefreshConfigUiCoroutine(ArrayAdapter<String> locationAdapter,
                                    ArrayAdapter<String> cfgAdapter, ArrayAdapter<String> arcadeAdapter, ArrayAdapter<String> schoolAdapter,
                                    ArrayAdapter<String> pokerAdapter, ArrayAdapter<String> itbAdapter, ArrayAdapter<String> vehAdapter,
                                    ArrayAdapter<String> footAdapter, Spinner cfgSpinner, Spinner saveLocSpinner, TextView customLabel,
                                    SwitchCompat customSwitch, ConfigFragment fragment,
                                    Continuation continuation,
                                    boolean customEnabled) {
        super(2, continuation);
        this.locationAdapter = locationAdapter;
        this.cfgAdapter = cfgAdapter;
        this.arcadeAdapter = arcadeAdapter;
        this.schoolAdapter = schoolAdapter;
        this.pokerAdapter = pokerAdapter;
        this.itbAdapter = itbAdapter;
        this.vehAdapter = vehAdapter;
        this.footAdapter = footAdapter;
        this.cfgSpinner = cfgSpinner;
        this.customSwitch = customSwitch;
        this.customLabel = customLabel;
        this.customEnabled = customEnabled;
        this.saveLocSpinner = saveLocSpinner;
        this.fragment = fragment;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new RefreshConfigUiCoroutine(
            this.locationAdapter, this.cfgAdapter, this.arcadeAdapter,
            this.schoolAdapter, this.pokerAdapter, this.itbAdapter,
            this.vehAdapter, this.footAdapter, this.cfgSpinner,
            this.saveLocSpinner, this.customLabel, this.customSwitch,
            this.fragment, continuation,
            this.customEnabled);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Runs invokeSuspend on the fresh copy from create, so the fields read are the copy's, not this instance's.
        return ((RefreshConfigUiCoroutine) create(p1,
            (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Clearing before addAll replaces the old entries instead of appending to them;
        // notifyDataSetChanged then tells the spinner to redraw.
        this.locationAdapter.clear();
        this.locationAdapter.addAll(this.fragment.saveLocList);
        this.locationAdapter.notifyDataSetChanged();
        this.cfgAdapter.clear();
        this.cfgAdapter.addAll(this.fragment.cfgList);
        this.cfgAdapter.notifyDataSetChanged();
        // A fixed index 3 is selected regardless of the stored defaultWidgetFilePath, so the
        // fourth entry of cfgList is shown after each refresh.
        this.cfgSpinner.setSelection(3);
        ConfigFragment.refreshBackgroundAdapter(this.fragment,
            arcadeAdapter);
        ConfigFragment.refreshBackgroundAdapter(this.fragment,
            arcadeAdapter);
        ConfigFragment.refreshBackgroundAdapter(this.fragment,
            schoolAdapter);
        ConfigFragment.refreshBackgroundAdapter(this.fragment,
            pokerAdapter);
        ConfigFragment.refreshBackgroundAdapter(this.fragment,
            itbAdapter);
        ConfigFragment.refreshBackgroundAdapter(this.fragment,
            vehAdapter);
        ConfigFragment.refreshBackgroundAdapter(this.fragment,
            footAdapter);
        // The switch is made clickable regardless of customEnabled, while the label and location
        // spinner follow it.
        this.customSwitch.setClickable(true);
        this.customLabel.setEnabled(this.customEnabled);
        this.saveLocSpinner.setEnabled(this.customEnabled);
        // Written after the controls are updated, through the same editor the selection listeners
        // use; apply does not wait for the disk write.
        AppUtils.configurationUIEditor.putBoolean("saveCustom", this.customEnabled).apply();
        return Unit.INSTANCE;
    }
}

package app.config.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatButton;

import app.adjustable.util.ConfigFragmentTask;

/**
 * Listener for the config-file selector. On selection, it stores the chosen config's path as the default widget
 * path, starts a background task for it and enables the button only for configs that are not in cfgNames.
 */
public final class ConfigSelectListener implements AdapterView.OnItemSelectedListener {

    public final ConfigFragment fragment;
    public final AppCompatButton button;
    public final String[] cfgNames;

    public ConfigSelectListener(ConfigFragment fragment, AppCompatButton button, String[] cfgNames) {
        this.fragment = fragment;
        this.button = button;
        this.cfgNames = cfgNames;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedName = parent.getItemAtPosition(position).toString();
        String cfgPath =
            fragment.cfgListMap.get(selectedName);
        // When the lookup yields null, the preference gets the text "null" while the task below
        // receives null itself.
        util.AppUtils.configurationUIEditor.putString("defaultWidgetFilePath", String.valueOf(cfgPath)).apply();

        // Task code 7 with the path. Every selection starts its own thread, and nothing waits for
        // or stops earlier ones.
        new Thread(
            (new ConfigFragmentTask(fragment,
                7, cfgPath))).start();
        boolean isCustom = !kotlin.collections.ArraysKt.contains(cfgNames, selectedName);
        button.setEnabled(isCustom);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}

/*
 * Receives selections from the config page's spinner and writes the chosen item's text into the
 * shared configuration UI preferences.
 */
package app.config.ui;

import android.view.View;
import android.widget.AdapterView;

import util.AppUtils;

/**
 * Item-select listener of the config page. Kind 2, the one the page makes, is the save-location
 * selector: it stores the chosen location's label as "saveLocation", where Save looks it up.
 */
public final class SaveLocationSelectListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SaveLocationSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item's toString is what gets stored. Every call, including the one a Spinner
        // makes for its initial selection, overwrites the previous value, and apply writes it to
        // disk asynchronously.
        AppUtils.configurationUIEditor.putString("saveLocation", parent.getItemAtPosition(position).toString()).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}

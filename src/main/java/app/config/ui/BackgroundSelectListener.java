/*
 * Maps a spinner selection to a stored background path. The kind picks the preference key, the
 * chosen item's text is looked up in Core.backgroundPaths, and the result is written through the
 * shared editor.
 */
package app.config.ui;

import android.view.View;
import android.widget.AdapterView;

import com.blogspot.talvetro.adjustable.generator.Core;

/**
 * Item-select listener that stores the selected background image path in SharedPreferences. The kind chooses the
 * preference key the resolved path is written under.
 */
public final class BackgroundSelectListener implements AdapterView.OnItemSelectedListener {

    public final int kind;

    public BackgroundSelectListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String prefKey;
        // Kinds 0 to 4 have their own keys; any other value, including a negative one, falls to
        // the school key.
        switch (kind) {
            case 0:
                prefKey = "backgroundPokerPath";
                break;
            case 1:
                prefKey = "backgroundItbPath";
                break;
            case 2:
                prefKey = "backgroundFootPath";
                break;
            case 3:
                prefKey = "backgroundVehPath";
                break;
            case 4:
                prefKey = "backgroundArcadePath";
                break;
            default:
                prefKey = "backgroundSchoolPath";
                break;
        }
        String selectedName = parent.getItemAtPosition(position).toString();
        // If the name has no entry, the lookup yields null and String.valueOf stores the text
        // "null".
        String assetPath =
            String.valueOf(Core.backgroundPaths().get(selectedName));
        // apply writes asynchronously and reports no failure back to this listener.
        util.AppUtils.configurationUIEditor.putString(prefKey, assetPath).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}

/*
 * Sets one boolean under the key that WidgetUtils derives from the widget name, then applies the
 * editor, which also applies any edits already pending on it.
 */
package prefs;

import android.content.SharedPreferences;

import app.promo.WidgetUtils;

/** Writes whether a page shows a widget, under the widget's key, at once. */
public final class PrefsWriter {
    private PrefsWriter() {
    }

    public static void putFlag(String widgetName, SharedPreferences.Editor editor, boolean shown) {
        editor.putBoolean(WidgetUtils.getWidgetPrefKey(widgetName), shown).apply();
    }
}

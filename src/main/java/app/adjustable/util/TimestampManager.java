/*
 * Opens the private "Timestamp" preferences file and keeps one editor for it, so callers read
 * through prefs and write through editor.
 */
package app.adjustable.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The timestamp store: "timestamp" when the app last went to the background, "start" when the home page was built. */
public final class TimestampManager {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public TimestampManager(Context context) {
        prefs = context.getSharedPreferences("Timestamp", Context.MODE_PRIVATE);
        // Writes through this editor reach the file only after apply or commit.
        editor = prefs.edit();
    }
}

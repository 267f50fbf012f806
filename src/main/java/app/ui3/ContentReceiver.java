/*
 * Inserts pasted or dropped clip content into the TextView it is attached to. The first usable
 * item replaces the current selection and each later item is appended on its own line. Payloads
 * from an input method are returned so the platform's default handling applies.
 */
package app.ui3;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import android.view.ContentInfo;
import android.view.OnReceiveContentListener;

public final class ContentReceiver implements OnReceiveContentListener {
    private static final String TAG = "ReceiveContent";

    @Override
    public final ContentInfo onReceiveContent(View view, ContentInfo payload) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onReceive: " + payload);
        }

        // A payload whose source is 2 is returned unchanged. All other payloads are inserted here
        // and null is returned.
        if (payload.getSource() == ContentInfo.SOURCE_INPUT_METHOD) {
            return payload;
        }

        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean didFirst = false;

        for (int i = 0; i < clip.getItemCount(); i++) {
            ClipData.Item item = clip.getItemAt(i);
            CharSequence text;

            // With the plain-text flag, spans are dropped by converting to String; otherwise
            // styled text keeps its spans. Items that coerce to null are skipped.
            if ((flags & ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
                text = item.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = item.coerceToStyledText(context);
            }

            if (text != null) {
                if (!didFirst) {
                    // Start and end are put in order because a selection may run backwards, and
                    // floored at 0 because having no selection reports -1. A selection from 8 back
                    // to 3 replaces 3..8. Moving the cursor to selEnd first leaves it after the
                    // new text.
                    int selStart = Math.max(0, Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable)));
                    int selEnd = Math.max(0, Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable)));
                    Selection.setSelection(editable, selEnd);
                    editable.replace(selStart, selEnd, text);
                    didFirst = true;
                } else {
                    // Each later item goes after a newline at the cursor, which the previous
                    // insert left at its end.
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                }
            }
        }

        return null;
    }
}

/*
 * Implements a dialog dismiss callback that stores an integer mode at construction and switches on
 * it in onDismiss, where the six listed modes and the default branch all return at once.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int mode;

    public DismissListener(int mode) {
        this.mode = mode;
    }

    // None of the dialogs needs any work when dismissed.
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            default:
                return;
        }
    }
}

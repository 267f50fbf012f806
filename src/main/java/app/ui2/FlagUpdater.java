package app.ui2;

import com.blogspot.talvetro.adjustable.generator.Core;

import results.Result;
import results.ResultListener;

public final class FlagUpdater implements ResultListener {
    public final int mode;

    public FlagUpdater(int i) {
        this.mode = i;
    }

    /**
     * Both branches set permissionsGranted to whether the result has at least one item, so mode
     * does not change the outcome.
     */
    public final void onResult(Result result) {
        boolean granted = false;
        switch (this.mode) {
            case 0:
                Core.permissionsGranted = result.getItems().entrySet().size() > 0;
                return;
            default:
                if (result.getItems().entrySet().size() > 0) {
                    granted = true;
                }
                Core.permissionsGranted = granted;
                return;
        }
    }
}

package app.ui2;

import com.blogspot.talvetro.adjustable.generator.Core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class FlagUpdater implements OnInitializationCompleteListener {
    public final int mode;

    public FlagUpdater(int i) {
        this.mode = i;
    }

    /**
     * Both branches set permissionsGranted to whether the result has at least one item, so mode
     * does not change the outcome.
     */
    public final void onInitializationComplete(InitializationStatus result) {
        boolean granted = false;
        switch (this.mode) {
            case 0:
                Core.permissionsGranted = result.getAdapterStatusMap().entrySet().size() > 0;
                return;
            default:
                if (result.getAdapterStatusMap().entrySet().size() > 0) {
                    granted = true;
                }
                Core.permissionsGranted = granted;
                return;
        }
    }
}

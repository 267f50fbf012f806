package app.ui2;

import com.blogspot.talvetro.adjustable.generator.Core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class FlagUpdater implements OnInitializationCompleteListener {
    public final int mode;

    public FlagUpdater(int mode) {
        this.mode = mode;
    }

    /**
     * Both branches set adaptersReported to whether the result has at least one item, so mode
     * does not change the outcome.
     */
    public final void onInitializationComplete(InitializationStatus result) {
        boolean reported = false;
        switch (this.mode) {
            case 0:
                Core.adaptersReported = result.getAdapterStatusMap().entrySet().size() > 0;
                return;
            default:
                if (result.getAdapterStatusMap().entrySet().size() > 0) {
                    reported = true;
                }
                Core.adaptersReported = reported;
                return;
        }
    }
}

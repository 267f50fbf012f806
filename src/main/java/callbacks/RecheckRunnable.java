/*
 * When run, shows the app-open ad through App's adManager on the activity App records as current,
 * and does nothing if there is none.
 */
package callbacks;

import com.blogspot.talvetro.adjustable.generator.App;

/** Posted by App when it comes back within the hour: offers the app-open ad on the current activity. */
public final class RecheckRunnable implements Runnable {
    public final int kind;
    public final App app;

    public RecheckRunnable(int kind, App app) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public void run() {
        if (app.currentActivity != null) {
            app.adManager.showAd(app.currentActivity);
        }
    }
}

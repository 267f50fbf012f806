/*
 * Opens the navigation drawer through Core's static openDrawer whenever it runs, which needs
 * Core.onCreate to have set the static drawer layout.
 */
package app.tasks;

import com.blogspot.talvetro.adjustable.generator.Core;

import app.ui.MainFragment;

/** Run on the UI thread for the home page's menu buttons and its web page: opens the drawer. */
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final MainFragment fragment;

    public RefreshRunnable(int kind, MainFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Core.openDrawer();
    }
}

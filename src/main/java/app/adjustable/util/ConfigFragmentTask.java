/*
 * Runs a config-page job off the UI thread. Only code 7 does anything: it hands the stored file
 * path to WidgetUtils.loadWidgetConfig with the page's context.
 */
package app.adjustable.util;

import app.config.ui.ConfigFragment;
import app.promo.WidgetUtils;

/**
 * Work the config page starts on a thread of its own. Code 7 loads the picked config file as the
 * default positions (the DefaultPosition store), as Core does at start.
 */
public final class ConfigFragmentTask implements Runnable {
    public final ConfigFragment fragment;
    public final int code;
    public final String path;

    public ConfigFragmentTask(ConfigFragment fragment, int code, String path) {
        this.fragment = fragment;
        this.code = code;
        this.path = path;
    }

    @Override
    public void run() {
        if (code == 7) {
            // requireContext throws IllegalStateException if the page is no longer attached when
            // this thread runs.
            WidgetUtils.loadWidgetConfig(fragment.requireContext(), path);
        }
    }
}

/*
 * When set on a view, returns the insets with their system-window part consumed, so that view and
 * its children get no padding from the bars.
 */
package insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The editors draw over the whole window, system bars hidden: the window's insets are consumed
 * so no view is padded for them.
 */
public final class WindowInsetsHandler implements OnApplyWindowInsetsListener {
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return insets.consumeSystemWindowInsets();
    }
}

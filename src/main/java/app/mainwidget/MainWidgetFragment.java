/*
 * Hosts the SurfaceWidget screen: onCreateView inflates the layout, picks a background from
 * configuration and then starts BackgroundLoader to place the widget's items, while onDestroyView
 * drops the items' drawables. The background preference depends on whether Core.currentPage is
 * ON_FOOT, and its value is tried as a time keyword, then as a content URI or a file path, falling
 * back to the morning drawable. widgetOverlay is set in onCreateView and must be set before
 * applyTimeBackground or onDestroyView use it. Every path that returns the view first launches the
 * loader, so each view creation starts exactly one load.
 */
package app.mainwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;
import com.blogspot.talvetro.adjustable.ui.mainWidget.SurfaceWidget;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;

import app.promo.WidgetUtils;

import kotlinx.coroutines.BuildersKt;

import app.ui2.Screen;

import androidx.documentfile.provider.DocumentFile;

import text.StringUtils;
import util.AppUtils;
import android.os.Bundle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class MainWidgetFragment extends Fragment {
    /**
     * SurfaceWidget taken from the inflated layout; null until onCreateView runs, and each method
     * reading it checks it first.
     */
    public SurfaceWidget widgetOverlay;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Clears the shared flag BackgroundLoader reads to choose default positions over stored
        // ones, so later loads use stored positions until the flag is set again elsewhere.
        AppUtils.checkNotNullParameter(view, "view");
        WidgetUtils.restoreDefaults = false;
    }

    public final void startBackgroundLoad(ConstraintLayout layout, SurfaceWidget widget) {
        // The progress bar is looked up in the given layout and handed to the loader, which hides
        // it when done.
        ProgressBar progressBar = layout.findViewById(R.id.progress_bar);
        // The view lifecycle scope runs on the main thread, which the loader needs because it
        // updates views, and is cancelled when the view is destroyed; the null continuation is
        // replaced by the one launch passes to create.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundLoader(widget, progressBar, null));
    }

    /**
     * Handles only the two keywords ::morning and ::evening, setting the matching drawable and
     * returning true; any other value, a path included, returns false and leaves the background
     * untouched so the caller can try it another way.
     */
    public final boolean applyTimeBackground(String bgPath) {
        Drawable drawable;
        if (AppUtils.areEqual(bgPath, "::morning")) {
            Context hostContext = requireContext();
            drawable = ContextCompat.getDrawable(hostContext, R.drawable.bg_morning);
            if (widgetOverlay == null) {
                AppUtils.throwUninitialized("widgetOverlay");
                throw null;
            }
            widgetOverlay.setBackground(drawable);
            return true;
        } else if (AppUtils.areEqual(bgPath, "::evening")) {
            Context hostContext = requireContext();
            drawable = ContextCompat.getDrawable(hostContext, R.drawable.bg_evening);
            if (widgetOverlay == null) {
                AppUtils.throwUninitialized("widgetOverlay");
                throw null;
            }
            widgetOverlay.setBackground(drawable);
            return true;
        }
        return false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_main_widget, container, false);


        // Each required child is checked before use, throwing a NullPointerException that names
        // the missing view's resource.
        int missingId = R.id.misc_text;
        if (((TextView) ViewBindings.findChildViewById(view, R.id.misc_text)) == null) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        missingId = R.id.progress_bar;
        if (((ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar)) == null) {

            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        missingId = R.id.surfaceWidget;
        if (((SurfaceWidget) ViewBindings.findChildViewById(view, R.id.surfaceWidget)) == null) {

            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The inflated root is itself the ConstraintLayout; it is both returned and searched for
        // the progress bar by startBackgroundLoad.
        ConstraintLayout rootView = (ConstraintLayout) view;
        AppUtils.checkNotNullExpressionValue(rootView, "getRoot(...)");
        View surfaceView = rootView.findViewById(R.id.surfaceWidget);
        AppUtils.checkNotNullExpressionValue(surfaceView, "findViewById(...)");
        this.widgetOverlay = (SurfaceWidget) surfaceView;


        // On-foot pages read backgroundFootPath, defaulting to ::morning; all other pages read
        // backgroundVehPath, defaulting to ::evening.
        if (Core.currentPage == Screen.ON_FOOT) {
            SharedPreferences configPrefs = AppUtils.ConfigurationUI;
            if (configPrefs == null) {
                AppUtils.throwUninitialized("ConfigurationUI");
                throw null;
            }
            String backgroundFootPath = String.valueOf(configPrefs.getString("backgroundFootPath", "::morning"));
            if (applyTimeBackground(backgroundFootPath)) {
                if (widgetOverlay == null) {
                    AppUtils.throwUninitialized("widgetOverlay");
                    throw null;
                }
                startBackgroundLoad(rootView, widgetOverlay);
                return rootView;
            }

            // Values StringUtils.startsWith matches against the prefix content are opened as a
            // document URI; anything else is tried as a file path.
            if (StringUtils.startsWith(backgroundFootPath, "content")) {
                Context context = requireContext();
                Uri uri = Uri.parse(backgroundFootPath);
                AppUtils.checkNotNullExpressionValue(uri, "parse(this)");
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                // A missing document, or a false result from setBackgroundFromUri, drops through
                // to the morning fallback at the end.
                if (documentFile.exists()) {
                    Context hostContext = requireContext();
                    if (widgetOverlay == null) {
                        AppUtils.throwUninitialized("widgetOverlay");
                        throw null;
                    }
                    if (WidgetUtils.setBackgroundFromUri(hostContext, documentFile, widgetOverlay)) {
                        if (widgetOverlay != null) {
                            startBackgroundLoad(rootView, widgetOverlay);
                            return rootView;
                        }
                        AppUtils.throwUninitialized("widgetOverlay");
                        throw null;
                    }
                }
            } else {
                File file = new File(backgroundFootPath);
                // Only the file's existence decides this branch; no result of
                // setBackgroundFromFile is consulted, so once the file exists the load starts
                // whatever that call did.
                if (file.exists()) {
                    Context hostContext = requireContext();
                    if (widgetOverlay == null) {
                        AppUtils.throwUninitialized("widgetOverlay");
                        throw null;
                    }
                    WidgetUtils.setBackgroundFromFile(hostContext, file, widgetOverlay);
                    if (widgetOverlay != null) {
                        startBackgroundLoad(rootView, widgetOverlay);
                        return rootView;
                    }
                    AppUtils.throwUninitialized("widgetOverlay");
                    throw null;
                }
            }

        } else {
            // Same resolution order as the on-foot branch, with the vehicle key and the evening
            // default.
            SharedPreferences configPrefs = AppUtils.ConfigurationUI;
            if (configPrefs == null) {
                AppUtils.throwUninitialized("ConfigurationUI");
                throw null;
            }
            String backgroundVehPath = String.valueOf(configPrefs.getString("backgroundVehPath", "::evening"));
            if (applyTimeBackground(backgroundVehPath)) {
                if (widgetOverlay == null) {
                    AppUtils.throwUninitialized("widgetOverlay");
                    throw null;
                }
                startBackgroundLoad(rootView, widgetOverlay);
                return rootView;
            }

            if (StringUtils.startsWith(backgroundVehPath, "content")) {
                Context context = requireContext();
                Uri uri = Uri.parse(backgroundVehPath);
                AppUtils.checkNotNullExpressionValue(uri, "parse(this)");
                DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
                if (documentFile.exists()) {
                    Context hostContext = requireContext();
                    if (widgetOverlay == null) {
                        AppUtils.throwUninitialized("widgetOverlay");
                        throw null;
                    }
                    if (WidgetUtils.setBackgroundFromUri(hostContext, documentFile, widgetOverlay)) {
                        if (widgetOverlay != null) {
                            startBackgroundLoad(rootView, widgetOverlay);
                            return rootView;
                        }
                        AppUtils.throwUninitialized("widgetOverlay");
                        throw null;
                    }
                }
            } else {
                File file = new File(backgroundVehPath);
                if (file.exists()) {
                    Context hostContext = requireContext();
                    if (widgetOverlay == null) {
                        AppUtils.throwUninitialized("widgetOverlay");
                        throw null;
                    }
                    WidgetUtils.setBackgroundFromFile(hostContext, file, widgetOverlay);
                    if (widgetOverlay != null) {
                        startBackgroundLoad(rootView, widgetOverlay);
                        return rootView;
                    }
                    AppUtils.throwUninitialized("widgetOverlay");
                    throw null;
                }
            }
        }
        // Fallback for a value that resolved to nothing: it uses the morning drawable even on
        // vehicle pages, and takes its context from container, so container must not be null here.
        AppUtils.checkNotNull(container);
        Context context = container.getContext();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_morning);
        if (widgetOverlay == null) {
            AppUtils.throwUninitialized("widgetOverlay");
            throw null;
        }
        widgetOverlay.setBackground(drawable);

        if (widgetOverlay != null) {
            startBackgroundLoad(rootView, widgetOverlay);
            return rootView;
        } else {
            AppUtils.throwUninitialized("widgetOverlay");
            throw null;
        }
    }

    /**
     * Drops each item's drawable reference when the view goes away; BackgroundLoader reloads them
     * on the next onCreateView, and WidgetItem's draw methods need a non-null drawable in between.
     */
    @Override
    public final void onDestroyView() {
        if (widgetOverlay == null) {
            AppUtils.throwUninitialized("widgetOverlay");
            throw null;
        }
        ArrayList items = widgetOverlay.items;
        int i = 0;
        int size = items.size();
        while (true) {
            if (i < size) {
                Object item = items.get(i);
                ((WidgetItem) item).drawable = null;
                i++;
            } else {
                super.onDestroyView();
                return;
            }
        }
    }
}

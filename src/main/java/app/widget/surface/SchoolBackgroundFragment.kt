/*
 * Shows the school surface widget in a fragment and gives it a background chosen by a stored
 * setting. onCreateView inflates the layout and throws an exception naming the first required
 * child that is absent. It then sizes the widget, lays out its positions and sets the background.
 * Next it starts SchoolUpdateAction on the view lifecycle scope through loadBackgroundAsync.
 * onDestroyView removes the drawable of each child widget before the view goes.
 */
package app.widget.surface

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.generator.Core
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetSchool
import app.promo.WidgetUtils.restoreDefaults
import util.AppUtils
import app.promo.WidgetUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class SchoolBackgroundFragment : Fragment() {

    /**
     * Assigned only in onCreateView once the required views are found, and read again in
     * onDestroyView, which therefore expects creation to have succeeded.
     */
    lateinit var surfaceWidgetSchool: SurfaceWidgetSchool

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after onCreateView, so the reloadPositions call there still sees the earlier
        // value of restoreDefaults.
        restoreDefaults = false
    }

    /**
     * The coroutine runs in the view lifecycle scope, so SchoolUpdateAction is cancelled when the
     * view is destroyed; each path of onCreateView that returns a view calls this exactly once
     * first.
     */
    fun loadBackgroundAsync(layout: ConstraintLayout, school: SurfaceWidgetSchool) {
        viewLifecycleOwner.lifecycleScope.launch {
            (SchoolUpdateAction(school, null) as suspend CoroutineScope.() -> Unit)()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_misc_school, container, false)

        // Every required child view must be present in the inflated layout
        var missingId = R.id.misc_text
        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.misc_text) != null) {
            // missingId moves on only after the previous check passes, so the exception names the
            // first absent view, for example misc_text when both views are missing.
            missingId = R.id.surfaceOnMiscSchool
            if (ViewBindings.findChildViewById<SurfaceWidgetSchool>(rootView, R.id.surfaceOnMiscSchool) != null) {
                val layout = rootView as ConstraintLayout
                surfaceWidgetSchool = layout.findViewById(R.id.surfaceOnMiscSchool)
                val params = surfaceWidgetSchool.layoutParams as ConstraintLayout.LayoutParams
                // The widget is as wide as AppUtils.landscapeWidth, whatever the width of the
                // surrounding layout.
                params.width = AppUtils.landscapeWidth
                surfaceWidgetSchool.layoutParams = params
                surfaceWidgetSchool.reloadPositions(restoreDefaults)
                // If the setting is unset, the path stored for bg_school.jpg in the background map
                // from Core is used.
                val defaultPath = Core.backgroundPaths()["bg_school.jpg"]
                val backgroundPath = AppUtils.ConfigurationUI.getString("backgroundSchoolPath", defaultPath).toString()
                // "::morning" and "::evening" select the built-in backgrounds, anything else is a content URI or a file path
                when (backgroundPath) {
                    "::morning" -> surfaceWidgetSchool.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_morning))
                    "::evening" -> surfaceWidgetSchool.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bg_evening))
                    else -> {
                        if (backgroundPath.startsWith("content")) {
                            // A content URI is accepted only when its document exists and
                            // setBackgroundFromUri reports success; otherwise control drops to the
                            // evening fallback below.
                            val backgroundDocument = DocumentFile.fromSingleUri(requireContext(), backgroundPath.toUri())
                            if (backgroundDocument != null && backgroundDocument.exists() &&
                                WidgetUtils.setBackgroundFromUri(requireContext(), backgroundDocument, surfaceWidgetSchool)
                            ) {
                                loadBackgroundAsync(layout, surfaceWidgetSchool)
                                return layout
                            }
                        } else {
                            val backgroundFile = File(backgroundPath)
                            // For a plain path only the file's existence decides; once it exists
                            // this branch returns and the fallback is skipped.
                            if (backgroundFile.exists()) {
                                WidgetUtils.setBackgroundFromFile(requireContext(), backgroundFile, surfaceWidgetSchool)
                                loadBackgroundAsync(layout, surfaceWidgetSchool)
                                return layout
                            }
                        }
                        // The stored background could not be loaded, fall back to the evening one
                        surfaceWidgetSchool.setBackground(ContextCompat.getDrawable(container!!.context, R.drawable.bg_evening))
                    }
                }
                // Reached by the morning and evening choices and by the fallback.
                loadBackgroundAsync(layout, surfaceWidgetSchool)
                return layout
            }
        }
        // Turns the ID into its full resource name for the message, for example the name of
        // surfaceOnMiscSchool when only that view is absent.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        val widgets = surfaceWidgetSchool.widgets
        // Each child widget of the surface drops its drawable before super tears the view down, so
        // none of them still references an image afterwards.
        for (index in 0 until widgets.size) {
            widgets[index].drawable = null
        }
        super.onDestroyView()
    }
}

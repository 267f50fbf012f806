/*
 * Previews a SurfaceWidgetItb at the landscape width, loads its positions, sets a background from
 * a stored setting and then starts ItbUpdateAction in a coroutine. Inside onCreateView the order
 * is fixed: check the views, size the widget, load positions, then pick one background branch.
 * Each branch calls startBackgroundLoad and returns the root. onViewCreated follows and clears
 * WidgetUtils.restoreDefaults, and onDestroyView nulls each item's drawable.
 */
package app.widget.surface

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.promo.WidgetUtils
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetItb
import androidx.fragment.app.Fragment
import com.blogspot.talvetro.adjustable.generator.Core
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import util.AppUtils
import java.io.File

class MiscItbFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var surfaceWidgetItb: SurfaceWidgetItb

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A true flag therefore affects only the positions loaded for this one view.
        WidgetUtils.restoreDefaults = false
    }

    override fun onCreateView(inflater: LayoutInflater,
                   container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_misc_itb, container, false)
        // The inflated layout must hold both of these views
        if (ViewBindings.findChildViewById<TextView>(view, R.id.misc_text) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.misc_text))
        }
        if (ViewBindings.findChildViewById<SurfaceWidgetItb>(view, R.id.surfaceOnMiscItb) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surfaceOnMiscItb))
        }
        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        val root = view as ConstraintLayout

        surfaceWidgetItb = root.findViewById(R.id.surfaceOnMiscItb)
        val layoutParams = surfaceWidgetItb.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = AppUtils.landscapeWidth
        // Setting the params again triggers a layout pass with the landscape width.
        surfaceWidgetItb.layoutParams = layoutParams
        // Positions follow the shared restoreDefaults flag as it stands at this point; onViewCreated sets
        // it back to false.
        surfaceWidgetItb.loadPositions(WidgetUtils.restoreDefaults)

        // Default path if backgroundItbPath is unset; it may be null when bg_itb.jpg is absent
        // from the map.
        val default = Core.backgroundPaths()["bg_itb.jpg"]
        // Example: a stored ::evening sets bg_evening and returns; a value starting with content
        // goes to the URI branch; anything else is treated as a file path.
        when(val backgroundPath = AppUtils.ConfigurationUI
                .getString("backgroundItbPath", default).toString()) {
            "::morning" -> {
                surfaceWidgetItb.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_morning)
                startBackgroundLoad(root, surfaceWidgetItb)
                return root
            }
            "::evening" -> {
                surfaceWidgetItb.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_evening)
                startBackgroundLoad(root, surfaceWidgetItb)
                return root
            }
            else -> if (backgroundPath.startsWith("content")) {
                val backgroundDocument = DocumentFile.fromSingleUri(
                    requireContext(), Uri.parse(backgroundPath))
                // The !! throws if fromSingleUri yields null; a document that is gone or fails to
                // load drops to the fallback.
                if (backgroundDocument!!.exists()) {
                    if (WidgetUtils.setBackgroundFromUri(requireContext(), backgroundDocument, surfaceWidgetItb)) {
                        startBackgroundLoad(root, surfaceWidgetItb)
                        return root
                    }
                }
            } else {
                val backgroundFile = File(backgroundPath)
                // Existence is the only test here; the result of setBackgroundFromFile is not
                // checked.
                if (backgroundFile.exists()) {
                    WidgetUtils.setBackgroundFromFile(requireContext(), backgroundFile, surfaceWidgetItb)
                    startBackgroundLoad(root, surfaceWidgetItb)
                    return root
                }
            }
        }
        // Final fallback, reached when no branch above returned; it needs a non-null container.
        surfaceWidgetItb.background = ContextCompat.getDrawable(container!!.context, R.drawable.bg_evening)
        startBackgroundLoad(root, surfaceWidgetItb)

        return root
    }

    fun startBackgroundLoad(root: ConstraintLayout, widget: SurfaceWidgetItb) {
        // The launch is scoped to the view's lifecycle and is cancelled with it.
        viewLifecycleOwner.lifecycleScope.launch {
            (ItbUpdateAction(widget, null) as suspend CoroutineScope.() -> Unit)()
        }
    }

    override fun onDestroyView() {
        // Any entry that is not an ItbItem makes the cast throw; the drawables are cleared before
        // super tears the view down.
        surfaceWidgetItb.widgets.forEach {
            (it as ItbItem).drawable = null
        }
        super.onDestroyView()
    }
}

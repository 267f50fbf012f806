/*
 * Previews an arcade surface widget at the landscape width over a background picked from a stored
 * setting, then runs its layout action in a coroutine. onCreateView checks the inflated layout,
 * sizes the widget and picks one background branch. Every branch, the fallback included, calls
 * startBackgroundLoad before returning the root. onViewCreated then clears
 * WidgetUtils.restoreDefaults, and onDestroyView drops item drawables.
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
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetArcade
import androidx.fragment.app.Fragment
import com.blogspot.talvetro.adjustable.generator.Core
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import util.AppUtils
import java.io.File

/**
 * Fragment to preview arcade layout.
 */
class MiscArcadeFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var surfaceWidgetArcade: SurfaceWidgetArcade

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView, so any read of the shared flag during view creation sees it
        // before this reset.
        WidgetUtils.restoreDefaults = false
    }

    override fun onCreateView(inflater: LayoutInflater,
                   container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_misc_arcade, container, false)
        // The inflated layout must hold both of these views
        if (ViewBindings.findChildViewById<TextView>(view, R.id.misc_text) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.misc_text))
        }
        if (ViewBindings.findChildViewById<SurfaceWidgetArcade>(view, R.id.surfaceOnMiscArcade) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surfaceOnMiscArcade))
        }
        val root = view as ConstraintLayout
        surfaceWidgetArcade = root.findViewById(R.id.surfaceOnMiscArcade)
        // This cast holds only while the widget's direct parent is a ConstraintLayout.
        val layoutParams = surfaceWidgetArcade.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = AppUtils.landscapeWidth
        // Reassigning the params makes the view request a new layout, so the new width applies.
        surfaceWidgetArcade.layoutParams = layoutParams

        // Fallback for an unset setting; it is null if the map has no bg_arcade.jpg entry.
        val default = Core.backgroundPaths()["bg_arcade.jpg"]
        // The tokens ::morning and ::evening pick bundled drawables; other values are read as a
        // content URI when they start with content, else as a file path.
        when(val backgroundPath = AppUtils.ConfigurationUI
                .getString("backgroundArcadePath", default).toString()) {
            "::morning" -> {
                surfaceWidgetArcade.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_morning)
                startBackgroundLoad(root, surfaceWidgetArcade)
                return root
            }
            "::evening" -> {
                surfaceWidgetArcade.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_evening)
                startBackgroundLoad(root, surfaceWidgetArcade)
                return root
            }
            else -> if (backgroundPath.startsWith("content")) {
                val backgroundDocument = DocumentFile.fromSingleUri(
                    requireContext(), Uri.parse(backgroundPath))
                // A missing document, or a false result from setBackgroundFromUri, falls through
                // to the evening fallback below.
                if (backgroundDocument!!.exists()) {
                    if (WidgetUtils.setBackgroundFromUri(requireContext(), backgroundDocument, surfaceWidgetArcade)) {
                        startBackgroundLoad(root, surfaceWidgetArcade)
                        return root
                    }
                }
            } else {
                val backgroundFile = File(backgroundPath)
                // Returns once the file exists, whatever setBackgroundFromFile does.
                if (backgroundFile.exists()) {
                    WidgetUtils.setBackgroundFromFile(requireContext(), backgroundFile, surfaceWidgetArcade)
                    startBackgroundLoad(root, surfaceWidgetArcade)
                    return root
                }
            }
        }
        // Reached only when no branch above returned; a null container throws here.
        surfaceWidgetArcade.background = ContextCompat.getDrawable(container!!.context, R.drawable.bg_evening)
        startBackgroundLoad(root, surfaceWidgetArcade)

        return root
    }

    fun startBackgroundLoad(root: ConstraintLayout, widget: SurfaceWidgetArcade) {
        // Tied to the view lifecycle, so the action is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            (ArcadeLayoutAction(widget, null) as suspend CoroutineScope.() -> Unit)()
        }
    }

    override fun onDestroyView() {
        // Each entry must be an ArcadeItem or the cast throws; nulling the drawables keeps
        // retained items from holding their images after the view goes.
        surfaceWidgetArcade.widgets.forEach {
            (it as ArcadeItem).drawable = null
        }
        super.onDestroyView()
    }
}

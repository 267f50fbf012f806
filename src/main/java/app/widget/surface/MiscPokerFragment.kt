/*
 * Previews a SurfaceWidgetPoker sized to the landscape width, reloads its positions, applies a
 * background chosen from a stored setting and then runs PokerUpdateAction in a coroutine.
 * onCreateView validates the layout, sizes the widget and reloads positions. It then takes exactly
 * one background branch, each ending in startBackgroundLoad and a return of the root. Afterwards
 * onViewCreated clears the shared restoreDefaults flag, and onDestroyView releases item drawables.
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
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetPoker
import androidx.fragment.app.Fragment
import com.blogspot.talvetro.adjustable.generator.Core
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import util.AppUtils
import java.io.File

class MiscPokerFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var surfaceWidgetPoker: SurfaceWidgetPoker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After this runs, later view creations read false unless something sets the flag again.
        WidgetUtils.restoreDefaults = false
    }

    override fun onCreateView(inflater: LayoutInflater,
                   container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_misc_poker, container, false)
        // The inflated layout must hold both of these views
        if (ViewBindings.findChildViewById<TextView>(view, R.id.misc_text) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.misc_text))
        }
        if (ViewBindings.findChildViewById<SurfaceWidgetPoker>(view, R.id.surfaceOnMiscPoker) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surfaceOnMiscPoker))
        }
        // The root must be a ConstraintLayout, and the widget must be its direct child for the
        // params cast below to hold.
        val root = view as ConstraintLayout
        surfaceWidgetPoker = root.findViewById(R.id.surfaceOnMiscPoker)
        val layoutParams = surfaceWidgetPoker.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = AppUtils.landscapeWidth
        // Assigning the modified params back prompts a relayout at the new width.
        surfaceWidgetPoker.layoutParams = layoutParams
        // Positions follow the shared restoreDefaults flag as it stands at this point; onViewCreated sets
        // it back to false.
        surfaceWidgetPoker.reloadPositions(WidgetUtils.restoreDefaults)

        // Used only when backgroundPokerPath has no stored value; it is null if bg_poker.jpg has
        // no entry.
        val default = Core.backgroundPaths()["bg_poker.jpg"]
        // The sentinels ::morning and ::evening map to bundled drawables; a value beginning with
        // content is a document URI; anything else is a file path.
        when(val backgroundPath = AppUtils.ConfigurationUI
                .getString("backgroundPokerPath", default).toString()) {
            "::morning" -> {
                surfaceWidgetPoker.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_morning)
                startBackgroundLoad(root, surfaceWidgetPoker)
                return root
            }
            "::evening" -> {
                surfaceWidgetPoker.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_evening)
                startBackgroundLoad(root, surfaceWidgetPoker)
                return root
            }
            else -> if (backgroundPath.startsWith("content")) {
                val backgroundDocument = DocumentFile.fromSingleUri(
                    requireContext(), Uri.parse(backgroundPath))
                // Both a missing document and a false return from setBackgroundFromUri end in the
                // evening fallback.
                if (backgroundDocument!!.exists()) {
                    if (WidgetUtils.setBackgroundFromUri(requireContext(), backgroundDocument, surfaceWidgetPoker)) {
                        startBackgroundLoad(root, surfaceWidgetPoker)
                        return root
                    }
                }
            } else {
                val backgroundFile = File(backgroundPath)
                // If the file exists this returns, regardless of what setBackgroundFromFile did.
                if (backgroundFile.exists()) {
                    WidgetUtils.setBackgroundFromFile(requireContext(), backgroundFile, surfaceWidgetPoker)
                    startBackgroundLoad(root, surfaceWidgetPoker)
                    return root
                }
            }
        }
        // Evening drawable as last resort; container!! throws if the fragment was inflated without
        // a parent.
        surfaceWidgetPoker.background = ContextCompat.getDrawable(container!!.context, R.drawable.bg_evening)
        startBackgroundLoad(root, surfaceWidgetPoker)

        return root
    }

    fun startBackgroundLoad(root: ConstraintLayout, widget: SurfaceWidgetPoker) {
        // Because the scope belongs to the view lifecycle owner, the action stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            (PokerUpdateAction(widget, null) as suspend CoroutineScope.() -> Unit)()
        }
    }

    override fun onDestroyView() {
        // Each widgets entry is cast to PokerItem and its drawable cleared, so the items no longer
        // hold images once the view is gone.
        surfaceWidgetPoker.widgets.forEach {
            (it as PokerItem).drawable = null
        }
        super.onDestroyView()
    }
}

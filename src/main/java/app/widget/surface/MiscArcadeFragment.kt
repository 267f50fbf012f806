package app.widget.surface

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.promo.WidgetUtils
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetArcade
import d1.a0_2
import o1.AssetRegistry
import w4.A
import java.io.File

/**
 * Fragment to preview arcade layout.
 */
class MiscArcadeFragment : a0_2() {
    /**
     * Assigned in w; calling y before w has run throws UninitializedPropertyAccessException.
     */
    lateinit var surfaceWidgetArcade: SurfaceWidgetArcade

    override fun F(view: View) {
        WidgetUtils.mirrored = false
    }

    override fun w(inflater: LayoutInflater,
                   container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_misc_arcade, container, false)
        // The inflated layout must hold both of these views
        if (x4.c_2.r<TextView>(view, R.id.misc_text) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.misc_text))
        }
        if (x4.c_2.r<SurfaceWidgetArcade>(view, R.id.surfaceOnMiscArcade) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surfaceOnMiscArcade))
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        surfaceWidgetArcade = root.findViewById(R.id.surfaceOnMiscArcade)
        val layoutParams = surfaceWidgetArcade.layoutParams as y.e_2
        layoutParams.width = x4.c_2.o
        // Assigning the params back is what applies the new width; changing the field alone does
        // not request a new layout.
        surfaceWidgetArcade.layoutParams = layoutParams

        val default = AssetRegistry.l()["bg_arcade.jpg"]
        // A null stored value becomes the text "null" through toString, so it matches neither
        // sentinel and goes on to the path checks.
        when(val backgroundPath = x4.c_2.g
                .getString("backgroundArcadePath", default).toString()) {
            "::morning" -> {
                surfaceWidgetArcade.background = d0.b_2.b(K(), R.drawable.bg_morning)
                startBackgroundLoad(root, surfaceWidgetArcade)
                return root
            }
            "::evening" -> {
                surfaceWidgetArcade.background = d0.b_2.b(K(), R.drawable.bg_evening)
                startBackgroundLoad(root, surfaceWidgetArcade)
                return root
            }
            else -> if (b6.g_2.f1(backgroundPath, "content")) {
                val df = w0.a_2.c(
                    K(), Uri.parse(backgroundPath))
                if (df.a()) {
                    // A false result means the URI could not be applied, so the fallback runs.
                    if (WidgetUtils.setBackgroundFromUri(K(), df, surfaceWidgetArcade)) {
                        startBackgroundLoad(root, surfaceWidgetArcade)
                        return root
                    }
                }
            } else {
                val f = File(backgroundPath)
                if (f.exists()) {
                    WidgetUtils.setBackgroundFromFile(K(), f, surfaceWidgetArcade)
                    startBackgroundLoad(root, surfaceWidgetArcade)
                    return root
                }
            }
        }
        // Unlike the branches above, this uses the container's context and throws if container is
        // null.
        surfaceWidgetArcade.background = d0.b_2.b(container!!.context, R.drawable.bg_evening)
        startBackgroundLoad(root, surfaceWidgetArcade)

        return root
    }

    fun startBackgroundLoad(root: ConstraintLayout, widget: SurfaceWidgetArcade) {
        x4.c_2.x(n()).A {
            widget.update()
        }
    }

    override fun y() {
        // Every entry in widgets must be an ArcadeItem, or the cast throws.
        surfaceWidgetArcade.widgets.forEach {
            (it as ArcadeItem).drawable = null
        }
        K = true
    }
}

package app.widget.surface

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.promo.WidgetUtils
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetItb
import d1.a0_2
import o1.AssetRegistry
import w4.A
import java.io.File

class MiscItbFragment : a0_2() {
    /**
     * Assigned in w; calling y before w has run throws UninitializedPropertyAccessException.
     */
    lateinit var surfaceWidgetItb: SurfaceWidgetItb

    override fun F(view: View) {
        WidgetUtils.mirrored = false
    }

    override fun w(inflater: LayoutInflater,
                   container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_misc_itb, container, false)
        // The inflated layout must hold both of these views
        if (x4.c_2.r<TextView>(view, R.id.misc_text) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.misc_text))
        }
        if (x4.c_2.r<SurfaceWidgetItb>(view, R.id.surfaceOnMiscItb) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surfaceOnMiscItb))
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout

        surfaceWidgetItb = root.findViewById(R.id.surfaceOnMiscItb)
        val layoutParams = surfaceWidgetItb.layoutParams as y.e_2
        layoutParams.width = x4.c_2.o
        // Assigning the params back is what applies the new width.
        surfaceWidgetItb.layoutParams = layoutParams
        // Positions follow the shared mirrored flag as it stands at this point; F sets it back to
        // false.
        surfaceWidgetItb.loadPositions(WidgetUtils.mirrored)

        val default = AssetRegistry.l()["bg_itb.jpg"]
        // A null stored value becomes the text "null" through toString and matches neither
        // sentinel.
        when(val backgroundPath = x4.c_2.g
                .getString("backgroundItbPath", default).toString()) {
            "::morning" -> {
                surfaceWidgetItb.background = d0.b_2.b(K(), R.drawable.bg_morning)
                startBackgroundLoad(root, surfaceWidgetItb)
                return root
            }
            "::evening" -> {
                surfaceWidgetItb.background = d0.b_2.b(K(), R.drawable.bg_evening)
                startBackgroundLoad(root, surfaceWidgetItb)
                return root
            }
            else -> if (b6.g_2.f1(backgroundPath, "content")) {
                val df = w0.a_2.c(
                    K(), Uri.parse(backgroundPath))
                if (df.a()) {
                    // A false result means the URI could not be applied, so the fallback runs.
                    if (WidgetUtils.setBackgroundFromUri(K(), df, surfaceWidgetItb)) {
                        startBackgroundLoad(root, surfaceWidgetItb)
                        return root
                    }
                }
            } else {
                val f = File(backgroundPath)
                if (f.exists()) {
                    WidgetUtils.setBackgroundFromFile(K(), f, surfaceWidgetItb)
                    startBackgroundLoad(root, surfaceWidgetItb)
                    return root
                }
            }
        }
        // This uses the container's context and throws if container is null.
        surfaceWidgetItb.background = d0.b_2.b(container!!.context, R.drawable.bg_evening)
        startBackgroundLoad(root, surfaceWidgetItb)

        return root
    }

    fun startBackgroundLoad(root: ConstraintLayout, widget: SurfaceWidgetItb) {
        x4.c_2.x(n()).A {
            widget.update()
        }
    }

    override fun y() {
        // Every entry in widgets must be an ItbItem, or the cast throws.
        surfaceWidgetItb.widgets.forEach {
            (it as ItbItem).drawable = null
        }
        K = true
    }
}

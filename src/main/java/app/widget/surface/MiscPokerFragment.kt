package app.widget.surface

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.promo.WidgetUtils
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetPoker
import d1.a0_2
import o1.AssetRegistry
import w4.A
import java.io.File

class MiscPokerFragment : a0_2() {
    /**
     * Assigned in w; calling y before w has run throws UninitializedPropertyAccessException.
     */
    lateinit var surfaceWidgetPoker: SurfaceWidgetPoker

    override fun F(view: View) {
        WidgetUtils.mirrored = false
    }

    override fun w(inflater: LayoutInflater,
                   container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_misc_poker, container, false)
        // The inflated layout must hold both of these views
        if (x4.c_2.r<TextView>(view, R.id.misc_text) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.misc_text))
        }
        if (x4.c_2.r<SurfaceWidgetPoker>(view, R.id.surfaceOnMiscPoker) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.surfaceOnMiscPoker))
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        surfaceWidgetPoker = root.findViewById(R.id.surfaceOnMiscPoker)
        val layoutParams = surfaceWidgetPoker.layoutParams as y.e_2
        layoutParams.width = x4.c_2.o
        // Assigning the params back is what applies the new width.
        surfaceWidgetPoker.layoutParams = layoutParams
        // Positions follow the shared mirrored flag as it stands at this point; F sets it back to
        // false.
        surfaceWidgetPoker.reloadPositions(WidgetUtils.mirrored)

        val default = AssetRegistry.l()["bg_poker.jpg"]
        // A null stored value becomes the text "null" through toString and matches neither
        // sentinel.
        when(val backgroundPath = x4.c_2.g
                .getString("backgroundPokerPath", default).toString()) {
            "::morning" -> {
                surfaceWidgetPoker.background = d0.b_2.b(K(), R.drawable.bg_morning)
                startBackgroundLoad(root, surfaceWidgetPoker)
                return root
            }
            "::evening" -> {
                surfaceWidgetPoker.background = d0.b_2.b(K(), R.drawable.bg_evening)
                startBackgroundLoad(root, surfaceWidgetPoker)
                return root
            }
            else -> if (b6.g_2.f1(backgroundPath, "content")) {
                val df = w0.a_2.c(
                    K(), Uri.parse(backgroundPath))
                if (df.a()) {
                    // A false result means the URI could not be applied, so the fallback runs.
                    if (WidgetUtils.setBackgroundFromUri(K(), df, surfaceWidgetPoker)) {
                        startBackgroundLoad(root, surfaceWidgetPoker)
                        return root
                    }
                }
            } else {
                val f = File(backgroundPath)
                if (f.exists()) {
                    WidgetUtils.setBackgroundFromFile(K(), f, surfaceWidgetPoker)
                    startBackgroundLoad(root, surfaceWidgetPoker)
                    return root
                }
            }
        }
        // This uses the container's context and throws if container is null.
        surfaceWidgetPoker.background = d0.b_2.b(container!!.context, R.drawable.bg_evening)
        startBackgroundLoad(root, surfaceWidgetPoker)

        return root
    }

    fun startBackgroundLoad(root: ConstraintLayout, widget: SurfaceWidgetPoker) {
        x4.c_2.x(n()).A {
            widget.update()
        }
    }

    override fun y() {
        // Every entry in widgets must be a PokerItem, or the cast throws.
        surfaceWidgetPoker.widgets.forEach {
            (it as PokerItem).drawable = null
        }
        K = true
    }
}

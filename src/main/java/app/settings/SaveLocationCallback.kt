package app.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ui2.CoreClickListener
import app.ui2.DismissListener
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.generator.Core
import com.google.android.gms.internal.ads.lo0
import java.util.concurrent.CancellationException

/**
 * With kind 0, e passes a finished job's outcome on through state; with any other kind it handles
 * a Boolean confirmation for Core.
 */
class SaveLocationCallback(
    private val state: Any,
    private val kind: Int,
    private val arg: Any
) : v5.g_2(1), u5.l_2 {

    override fun e(p1: Any?): Any {
        when (kind) {
            0 -> {
                // Passes the outcome of the finished job on to the completer's future.
                val error = p1 as Throwable?
                val hash = state as s.h_2
                if (error != null) {
                    if (error is CancellationException) {
                        // d is set before the outcome is offered, so it is true even when the
                        // offer is refused.
                        hash.d = true
                        val future = hash.b
                        // Cancellation is forwarded as cancel(true) rather than as an error
                        // through h.
                        if (future != null && future.j.cancel(true)) {
                            // a, b and c are cleared only when the outcome was accepted; otherwise
                            // they are left as they are.
                            hash.a = null
                            hash.b = null
                            hash.c = null
                        }
                    } else {
                        hash.d = true
                        val future = hash.b
                        if (future != null && future.j.h(error)) {
                            hash.a = null
                            hash.b = null
                            hash.c = null
                        }
                    }
                } else {
                    val value = (arg as c6.c0_2).O()
                    hash.d = true
                    hash.b?.let {
                        // A null result is replaced with s.g_2.o before it is passed to k.
                        if (s.g_2.n.k(it.j, null, value ?: s.g_2.o)) {
                            s.g_2.c(it.j)
                            hash.a = null
                            hash.b = null
                            hash.c = null
                        }
                    }
                }
                return l5.f_2.a
            }

            else -> {
                val isConfirmed = p1 as Boolean
                // A false answer does nothing but return l5.f_2.a.
                if (isConfirmed) {
                    val saveLocation = ConfigurationUI.getString("saveLocation", "AppData Folder")
                    val hasAppDataPath = saveLocation.toString() == "AppData Folder"
                    val hasLegacyStoragePermission = Build.VERSION.SDK_INT >= 29
                    val hasReadStoragePermission =
                        Build.VERSION.SDK_INT >= 24 && !hasLegacyStoragePermission
                    val pathName = state as Core
                    val message = (arg as v5.k_2).i as String
                    // From API 29 on, the saved-path dialog needs only Core.dataLoaded. On API 24
                    // to 28 it also needs saveLocation to be "AppData Folder". Below 24 the
                    // fallback dialog is always shown.
                    if ((hasLegacyStoragePermission && Core.dataLoaded) ||
                        (hasAppDataPath && hasReadStoragePermission && Core.dataLoaded)
                    ) {
                        Core.showSavedPathDialog(pathName, message)
                    } else {
                        val inflater = LayoutInflater.from(pathName)

                        @Suppress("RedundantCast")
                        val dialogView: View =
                            (inflater.inflate(
                                R.layout.dialog_alert,
                                pathName.findViewById<ViewGroup>(R.id.layoutDialogContainer)
                            ) as View?)!!

                        val builder = lo0(pathName, R.style.AlertDialogTheme)
                        builder.n(dialogView)
                        dialogView.findViewById<TextView>(R.id.textTitle).apply {
                            setText(R.string.dialog_info_title)
                        }
                        dialogView.findViewById<TextView>(R.id.textMessage).text =
                            pathName.getString(R.string.saved_path, message)
                        dialogView.findViewById<Button>(R.id.buttonYes).apply {
                            setText(R.string.btn_ok)
                            setOnClickListener(CoreClickListener(pathName, 9))
                        }

                        builder.l(false)
                        // Replaces any dialog reference held before in currentDialog.
                        pathName.currentDialog = builder.i()
                        if (pathName.currentDialog!!.window != null) {
                            pathName.currentDialog!!.window!!.setBackgroundDrawable(
                                ColorDrawable(
                                    Color.TRANSPARENT
                                )
                            )
                        }
                        pathName.currentDialog!!.setOnDismissListener(DismissListener(4))

                        pathName.currentDialog!!.show()
                    }
                }
                return l5.f_2.a
            }
        }
    }
}

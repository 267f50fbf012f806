/*
 * A single Function1 object that does one of two jobs, chosen by kind when it is built. With kind
 * 0, state is a CallbackToFutureAdapter completer, arg is a Deferred and p1 is the job's failure
 * cause, so it settles the future from the finished job. Otherwise state is a Core activity, arg
 * is a Ref.ObjectRef holding the saved path and p1 is the user's answer. A true answer either
 * hands off to Core.showSavedPathDialog or builds an info dialog, which it keeps in
 * core.currentDialog. The casts are unchecked, so a caller that pairs kind with the wrong state or
 * arg types gets a ClassCastException.
 */
package app.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.ui2.CoreClickListener
import app.ui2.DismissListener
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.generator.Core
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import util.AppUtils

/**
 * With kind 0, invoke passes a finished job's outcome on through state; with any other kind it handles
 * a Boolean confirmation for Core.
 */
class SaveLocationCallback(
    private val state: Any,
    private val kind: Int,
    private val arg: Any
) : Lambda<Any>(1), Function1<Any?, Any> {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // Passes the outcome of the finished job on to the completer's future.
                val error = p1 as Throwable?
                @Suppress("UNCHECKED_CAST")
                val completer = state as CallbackToFutureAdapter.Completer<Any?>
                if (error != null) {
                    if (error is CancellationException) {
                        // Cancellation is forwarded as a cancelled future rather than as an error.
                        completer.setCancelled()
                    } else {
                        completer.setException(error)
                    }
                } else {
                    // This branch runs only when there is no cause, which means the Deferred has
                    // already completed normally, so getCompleted returns its value instead of
                    // throwing.
                    completer.set((arg as Deferred<*>).getCompleted())
                }
                return Unit
            }

            else -> {
                val isConfirmed = p1 as Boolean
                // A false answer does nothing but return Unit.
                if (isConfirmed) {
                    val saveLocation = AppUtils.ConfigurationUI.getString("saveLocation", "AppData Folder")
                    // Only an exact match with the default text counts, so a missing key is
                    // treated the same as the AppData choice.
                    val hasAppDataPath = saveLocation.toString() == "AppData Folder"
                    val isApi29OrLater = Build.VERSION.SDK_INT >= 29
                    val isApi24To28 =
                        Build.VERSION.SDK_INT >= 24 && !isApi29OrLater
                    val core = state as Core
                    val savedPath = (arg as Ref.ObjectRef<*>).element as String
                    // For example, SDK 30 with data loaded, or SDK 26 with the AppData choice and
                    // data loaded, goes to Core.showSavedPathDialog. SDK 26 with another location,
                    // any SDK below 24, or data not yet loaded builds the dialog below.
                    if ((isApi29OrLater && Core.dataLoaded) ||
                        (hasAppDataPath && isApi24To28 && Core.dataLoaded)
                    ) {
                        Core.showSavedPathDialog(core, savedPath)
                    } else {
                        val inflater = LayoutInflater.from(core)

                        val dialogView: View =
                            inflater.inflate(
                                R.layout.dialog_alert,
                                core.findViewById<ViewGroup>(R.id.layoutDialogContainer)
                            )!!

                        val builder = AlertDialog.Builder(core, R.style.AlertDialogTheme)
                        builder.setView(dialogView)
                        dialogView.findViewById<TextView>(R.id.textTitle).apply {
                            setText(R.string.dialog_info_title)
                        }
                        dialogView.findViewById<TextView>(R.id.textMessage).text =
                            core.getString(R.string.saved_path, savedPath)
                        // The dialog's one button sends its click to CoreClickListener with core
                        // and 9.
                        dialogView.findViewById<Button>(R.id.buttonYes).apply {
                            setText(R.string.btn_ok)
                            setOnClickListener(CoreClickListener(core, 9))
                        }

                        // Back presses and touches outside the dialog are ignored, so the button
                        // is the only way to close it.
                        builder.setCancelable(false)
                        // The dialog must be stored here first, because the window, listener and
                        // show steps below all read it back from core.
                        core.currentDialog = builder.create()
                        // A transparent window background lets the inflated layout draw its own
                        // look in place of the theme's frame.
                        if (core.currentDialog!!.window != null) {
                            core.currentDialog!!.window!!.setBackgroundDrawable(
                                ColorDrawable(
                                    Color.TRANSPARENT
                                )
                            )
                        }
                        // The listener is attached before show so that the dismissal is always
                        // caught.
                        core.currentDialog!!.setOnDismissListener(DismissListener(4))

                        core.currentDialog!!.show()
                    }
                }
                // Both answers end by returning Unit.
                return Unit
            }
        }
    }
}

/*
 * Builds and shows a restore confirmation dialog for a MainFragment with the given title, message
 * and url, and stores it in fragment.dialog so that listeners can reach it. Cancel goes to
 * ButtonClickListener action 2, and Yes goes to ToggleClickListener with the url. Because it
 * inflates and shows views, it has to run on the main thread.
 */
package app.ui

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.blogspot.talvetro.adjustable.R
import androidx.appcompat.app.AlertDialog

class RestoreDialogTask(
    val fragment: MainFragment,
    val jsBridge: WebBridge,
    val title: String,
    val message: String,
    val url: String
) : Runnable {
    override fun run() {
        val view = LayoutInflater
            .from(jsBridge.context)
            .inflate(
                R.layout.dialog_restore,
                fragment.rootView!!.findViewById(R.id.layoutDialogContainer)
            )

        // The dialog takes the fragment's context, so the fragment must still be attached.
        val builder = AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogTheme)
        builder.setView(view)
        view.findViewById<TextView>(R.id.textTitle).text = title
        view.findViewById<TextView>(R.id.textMessage).text = message
        // cancel btn
        view.findViewById<Button>(R.id.buttonNo).apply {
            setText(R.string.btn_cancel)
            setOnClickListener(ButtonClickListener(fragment, 2))
        }
        // yes btn
        view.findViewById<Button>(R.id.buttonYes).apply {
            setText(R.string.btn_yes)
            setOnClickListener(ToggleClickListener(fragment, 0, url))
        }

        builder.setCancelable(true)
        fragment.dialog = builder.create()

        if (fragment.dialog!!.window != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            fragment.dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        }

        // DismissListener receives the fragment whose dialog field holds this dialog.
        fragment.dialog!!.setOnDismissListener(DismissListener(fragment))
        fragment.dialog!!.show()
    }
}

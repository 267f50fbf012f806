/*
 * Reacts to the save-location switch. When storage access is already in place, it makes the switch
 * unclickable. It then applies the chosen setting on the IO dispatcher, reloads three lists into
 * the fragment and refreshes the config UI on Main. Without access, on Android 11 and later it
 * creates the app folders under Download and shows the restore dialog. On older versions it shows
 * a prompt asking for storage permission. In both of those cases it turns the switch back off.
 */
package app.config.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blogspot.talvetro.adjustable.R
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import android.graphics.Color
import androidx.core.graphics.drawable.toDrawable
import app.ui2.DismissListener
import kotlinx.coroutines.CoroutineScope
import util.AppUtils.ConfigurationUI

/**
 * Holds every adapter and view that the refresh step needs; each one is passed on unchanged to
 * RefreshConfigUiCoroutine.
 */
class SaveLocationCheckListener(
    private val fragment: ConfigFragment,
    private val saveLocationSwitch: SwitchCompat,
    private val saveLocationAdapter: ArrayAdapter<String>,
    private val defaultPosAdapter: ArrayAdapter<String>,
    private val defaultPosSpinner: Spinner,
    private val bgFootAdapter: ArrayAdapter<String>,
    private val bgVehAdapter: ArrayAdapter<String>,
    private val bgArcadeAdapter: ArrayAdapter<String>,
    private val bgSchoolAdapter: ArrayAdapter<String>,
    private val bgItbAdapter: ArrayAdapter<String>,
    private val bgPokerAdapter: ArrayAdapter<String>,
    private val saveLocationLabel: TextView,
    private val saveLocationSpinner: Spinner
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // On R and later, access counts only if a URI is stored under persistedUri and the
        // resolver still lists it among its persisted grants. An empty stored value means no
        // access. Before R, both runtime storage permissions are required.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val uriPath = ConfigurationUI.getString("persistedUri", "").toString()
            if (uriPath != "") {
                // Whole URI strings are compared, so a grant on a parent or child tree does not
                // count as a match.
                fragment.requireActivity().contentResolver.persistedUriPermissions.any { it.uri.toString() == uriPath }
            } else false
        } else {
            val writePermission =
                ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission =
                ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
            // If either permission is denied, control goes to the prompt branch below.
            readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED
        }

        if (hasPermission) {
            // Blocks further taps while the background work runs; nothing in this method makes the
            // switch clickable again.
            saveLocationSwitch.isClickable = false
            // Tied to the view's lifecycle, so the work is cancelled when the fragment's view is
            // destroyed, and the UI step never runs against a dead view.
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                // The settings step is awaited before any load starts, so the loads never run
                // against a half-applied setting.
                async(block = ApplyCustomSettingsCoroutine(fragment, isChecked, null) as suspend CoroutineScope.() -> Any?).await()
                // The loads run concurrently. awaitAll keeps argument order, so indexes 0, 1 and 2
                // map to saveLocList, cfgList and backgroundList. A result of another type fails the
                // cast with ClassCastException.
                val dataResults = awaitAll(
                    async(block = LoadBackgroundNamesCoroutine(fragment, null) as suspend CoroutineScope.() -> Any?),
                    async(block = LoadConfigNamesCoroutine(fragment, null) as suspend CoroutineScope.() -> Any?),
                    async(block = ReadDataPathCoroutine(fragment, null) as suspend CoroutineScope.() -> Any?)
                )
                fragment.saveLocList = dataResults[0] as ArrayList<String?>
                fragment.cfgList = dataResults[1] as ArrayList<String?>
                fragment.backgroundList = dataResults[2] as ArrayList<String?>
                // isChecked is passed on so the refreshed UI matches the state the user just
                // chose.
                withContext(Dispatchers.Main) {
                    (RefreshConfigUiCoroutine(saveLocationAdapter, defaultPosAdapter, bgArcadeAdapter, bgSchoolAdapter, bgPokerAdapter, bgItbAdapter, bgVehAdapter, bgFootAdapter, defaultPosSpinner, saveLocationSpinner, saveLocationLabel, saveLocationSwitch, fragment, null, isChecked) as suspend CoroutineScope.() -> Any?)(this) }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val downloadDir =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString())
                // Builds the path Download/<app name>/generatedCFG. mkdirs also creates any
                // missing parent folders, and its result is not checked.
                val generatedCfgDir =
                    File(downloadDir.toString() + "/" + fragment.requireActivity().getString(R.string.app_name) + "/generatedCFG")
                if (!generatedCfgDir.exists()) {
                    generatedCfgDir.mkdirs()
                }
                // The parent of generatedCFG is the app folder, so this gives Download/<app
                // name>/background, alongside generatedCFG.
                val backgroundDir = File(generatedCfgDir.parent + "/background")
                if (!backgroundDir.exists()) {
                    backgroundDir.mkdirs()
                }
                fragment.showRestoreDialog(false)
            } else {
                // rootView must be non-null here, or the !! throws before the dialog is built.
                val customAlertDialogView = LayoutInflater.from(fragment.requireContext())
                    .inflate(
                        R.layout.dialog_restore,
                        fragment.rootView!!.findViewById<ViewGroup?>(R.id.layoutDialogContainer)
                    )
                val builder = AlertDialog.Builder(fragment.requireActivity(), R.style.AlertDialogTheme)
                builder.setView(customAlertDialogView)
                (customAlertDialogView.findViewById<TextView?>(R.id.textTitle) as TextView).setText(R.string.dialog_info_title)
                (customAlertDialogView.findViewById<TextView?>(R.id.textMessage) as TextView).setText(fragment.getString(R.string.write_permission_ask))
                (customAlertDialogView.findViewById<Button>(R.id.buttonYes)).apply {
                    setText(R.string.continue_to)
                    // Action 1 starts the permission request; action 2 on the No button only
                    // dismisses the dialog.
                    setOnClickListener(StoragePermissionClickListener(fragment, 1))
                }
                (customAlertDialogView.findViewById<Button>(R.id.buttonNo)).apply {
                    setText(R.string.btn_cancel)
                    setOnClickListener(StoragePermissionClickListener(fragment, 2))
                }
                // Back presses and taps outside the dialog do not close it, so the user has to
                // choose one of the two buttons.
                builder.setCancelable(false)
                // Stored on the fragment so that StoragePermissionClickListener can dismiss it
                // later through fragment.dialog.
                fragment.dialog = builder.create()
                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                fragment.dialog!!.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
                fragment.dialog!!.setOnDismissListener(DismissListener(5))
                fragment.dialog!!.show()
            }
            // The change could not be applied, so the switch is returned to off in both no-access
            // branches.
            saveLocationSwitch.isChecked = false
        }
    }
}

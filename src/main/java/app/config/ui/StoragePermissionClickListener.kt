/*
 * Handles a tap on a storage dialog button according to the action code given at construction.
 * Code 0 copies the assets, 1 requests read and write storage permission, 3 opens the folder
 * picker at Download/<app name>, and 2 or any other code closes the fragment's dialog.
 */
package app.config.ui

import android.Manifest
import android.content.Intent
import android.provider.DocumentsContract
import android.view.View
import app.storage.FilePermissionHelper
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.generator.Core

class StoragePermissionClickListener(
    private val fragment: ConfigFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Does nothing until Core.dataLoaded is true.
                if (Core.dataLoaded) FilePermissionHelper.copyAssets(fragment.requireActivity())
            }
            1 -> { // Request storage permissions
                val storagePermissions = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                fragment.permissionLauncher.launch(storagePermissions)
            }
            2 -> { // Cancel
                // Nothing happens when no dialog is stored or it is already hidden.
                if (fragment.dialog?.isShowing == true) fragment.dialog?.dismiss()
            }
            3 -> { // Pick the app's folder in Download
                val appName = fragment.getString(R.string.app_name)
                // In the external storage provider, "primary:" names the primary shared volume, so
                // this ID points at Download/<app name>.
                val documentId = "primary:Download/$appName"
                val intent = Intent("android.intent.action.OPEN_DOCUMENT_TREE")
                val defaultDocumentUri = DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents",
                    documentId
                )
                // The initial URI only sets where the picker starts; the user can still choose any
                // other folder.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, defaultDocumentUri)
                fragment.folderPickLauncher.launch(intent)
            }
            else -> {
                if (fragment.dialog?.isShowing == true) fragment.dialog?.dismiss()
            }
        }
    }
}

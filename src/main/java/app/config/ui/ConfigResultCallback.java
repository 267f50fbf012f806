/*
 * Handles two activity results for ConfigFragment, chosen by kind. Kind 0 receives the map from a
 * multiple-permission request and closes the fragment's dialog once both storage permissions are
 * granted. Any other kind receives a folder picker's result. If the chosen tree is named like the
 * app, it closes the dialog, keeps a persistable read-write grant, saves the URI under
 * "persistedUri" and caches the folder in AppUtils.pickedFolder. Otherwise it reopens the restore
 * dialog through showRestoreDialog(true).
 */
package app.config.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import com.blogspot.talvetro.adjustable.R;

import util.AppUtils;

import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class ConfigResultCallback<O> implements ActivityResultCallback<O> {
  public final int kind;
  public final ConfigFragment owner;

  public ConfigResultCallback(ConfigFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onActivityResult(Object arg) {
      switch (kind) {
          case 0:
              Map permissions = (Map) arg;
              // Both entries must equal Boolean.TRUE, so a denied or absent permission leaves the
              // dialog open; for example, read granted but write denied does nothing.
              if (Objects.equals(permissions.get("android.permission.READ_EXTERNAL_STORAGE"), Boolean.TRUE) && Objects.equals(permissions.get("android.permission.WRITE_EXTERNAL_STORAGE"), Boolean.TRUE)) {
                  AlertDialog dialog = owner.dialog;
                  if (dialog != null && dialog.isShowing()) {
                      AlertDialog shownDialog = owner.dialog;
                      if (shownDialog != null) {
                          shownDialog.dismiss();
                      }
                  }
              }
              break;
          default:
              ActivityResult activityResult = (ActivityResult) arg;
              // A cancelled picker, missing result data or a missing URI ends here with no change.
              if (activityResult.getResultCode() == Activity.RESULT_OK) {
                  Intent resultData = activityResult.getData();
                  if (resultData != null) {
                      DocumentFile pickedFolder = null;
                      Uri pickedUri = resultData.getData();
                      if (pickedUri != null) {
                          pickedFolder = DocumentFile.fromTreeUri(owner.requireContext(), pickedUri);
                      }

                      if (pickedFolder != null) {
                          // The chosen folder must be named after the app
                          if (StringsKt.equals(pickedFolder.getName(), owner.getString(R.string.app_name), false)) {
                              AlertDialog dialog = owner.dialog;
                              if (dialog != null && dialog.isShowing()) {
                                  AlertDialog shownDialog = owner.dialog;
                                  Objects.requireNonNull(shownDialog);
                                  shownDialog.dismiss();
                              }

                              // parentUri is assigned first because the saved string and the
                              // rebuilt DocumentFile below are both derived from it.
                              owner.parentUri = resultData.getData();
                              ContentResolver resolver = owner.requireContext().getContentResolver();
                              Uri grantedUri = resultData.getData();
                              Objects.requireNonNull(grantedUri);
                              // Keep read and write access across restarts
                              resolver.takePersistableUriPermission(grantedUri, 3);
                              // The URI is persisted so the folder can be reopened after a
                              // restart. It becomes the cached folder only when
                              // persistedFolder.exists() passes.
                              String uriString = String.valueOf(owner.parentUri);
                              AppUtils.configurationUIEditor.putString("persistedUri", uriString).apply();
                              DocumentFile persistedFolder = DocumentFile.fromTreeUri(owner.requireContext(), Uri.parse(String.valueOf(owner.parentUri)));
                              if (persistedFolder.exists()) {
                                  AppUtils.pickedFolder = persistedFolder;
                              }
                          } else {
                              AlertDialog dialog = owner.dialog;
                              // Unlike the matching branch, this branch requires owner.dialog to
                              // be set; it throws NullPointerException when the dialog is null,
                              // before showRestoreDialog(true) is reached.
                              Objects.requireNonNull(dialog);
                              if (dialog.isShowing()) {
                                  AlertDialog shownDialog = owner.dialog;
                                  Objects.requireNonNull(shownDialog);
                                  shownDialog.dismiss();
                              }

                              owner.showRestoreDialog(true);
                          }
                      }
                  }
              }
              break;
      }

  }
}

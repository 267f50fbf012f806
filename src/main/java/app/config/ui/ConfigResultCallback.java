package app.config.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.blogspot.talvetro.adjustable.R;

import util.AppUtils;

import java.util.Map;
import java.util.Objects;

/**
 * Kind 0 receives a permission map. Any other kind receives the folder picker's activity result.
 */
public final class ConfigResultCallback implements d.c_2 {
  public final int kind;
  public final ConfigFragment owner;

  public ConfigResultCallback(ConfigFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void g(Object arg) {
      switch (kind) {
          case 0:
              Map permissions = (Map) arg;
              // Both read and write must be granted. A missing entry or false leaves the dialog
              // open.
              if (Objects.equals(permissions.get("android.permission.READ_EXTERNAL_STORAGE"), Boolean.TRUE) && Objects.equals(permissions.get("android.permission.WRITE_EXTERNAL_STORAGE"), Boolean.TRUE)) {
                  g.k_2 dialog = owner.dialog;
                  if (dialog != null && dialog.isShowing()) {
                      g.k_2 shownDialog = owner.dialog;
                      if (shownDialog != null) {
                          shownDialog.j();
                      }
                  }
              }
              break;
          default:
              d.b_2 activityResult = (d.b_2) arg;
              // -1 is RESULT_OK. A cancelled pick or a missing Intent or URI does nothing.
              if (activityResult.i == -1) {
                  Intent result = activityResult.j;
                  if (result != null) {
                      w0.b_2 pickedFolder = null;
                      Uri pickedUri = result.getData();
                      if (pickedUri != null) {
                          pickedFolder = w0.a_2.d(owner.K(), pickedUri);
                      }

                      if (pickedFolder != null) {
                          // The chosen folder must be named after the app
                          if (b6.g_2.P0(pickedFolder.e(), owner.m(R.string.app_name), false)) {
                              g.k_2 dialog = owner.dialog;
                              if (dialog != null && dialog.isShowing()) {
                                  g.k_2 shownDialog = owner.dialog;
                                  Objects.requireNonNull(shownDialog);
                                  shownDialog.j();
                              }

                              owner.parentUri = result.getData();
                              ContentResolver resolver = owner.K().getContentResolver();
                              Uri grantedUri = result.getData();
                              Objects.requireNonNull(grantedUri);
                              // Keep read and write access across restarts
                              resolver.takePersistableUriPermission(grantedUri, 3);
                              // The URI is persisted so the folder can be reopened after a
                              // restart. It becomes the cached folder only when
                              // persistedFolder.a() passes.
                              String uriString = String.valueOf(owner.parentUri);
                              SharedPreferences.Editor editor = AppUtils.configurationUIEditor;
                              editor.putString("persistedUri", uriString).apply();
                              w0.b_2 persistedFolder = w0.a_2.d(owner.K(), Uri.parse(String.valueOf(owner.parentUri)));
                              if (persistedFolder.a()) {
                                  AppUtils.persistedFolder = persistedFolder;
                              }
                          } else {
                              // On this path the dialog must exist: requireNonNull throws if it is
                              // null.
                              g.k_2 dialog = owner.dialog;
                              Objects.requireNonNull(dialog);
                              if (dialog.isShowing()) {
                                  g.k_2 shownDialog = owner.dialog;
                                  Objects.requireNonNull(shownDialog);
                                  shownDialog.j();
                              }

                              // A folder with the wrong name closes the dialog and asks again
                              // through showRestoreDialog(true).
                              owner.showRestoreDialog(true);
                          }
                      }
                  }
              }
              break;
      }

  }
}

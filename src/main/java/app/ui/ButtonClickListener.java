/*
 * Routes a click by kind. Kinds 0 and 1 both open the fragment's drawer on the UI thread, and
 * every other kind dismisses the fragment's dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import util.AppUtils;

public final class ButtonClickListener implements View.OnClickListener {
   public final int kind;
   public final MainFragment fragment;

   public ButtonClickListener(MainFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         AppUtils.checkNotNullParameter(fragment, "this$0");
         fragment.openDrawerOnUiThread();
         break;
      case 1:
         AppUtils.checkNotNullParameter(fragment, "this$0");
         fragment.openDrawerOnUiThread();
         break;
      // Any kind above 1 lands here, and the dialog must already exist: checkNotNull fails before
      // dismiss would be reached.
      default:
         AppUtils.checkNotNullParameter(fragment, "this$0");
         AlertDialog dialog = fragment.dialog;
         AppUtils.checkNotNull(dialog);
         dialog.dismiss();
      }

   }
}

/*
 * Reapplies AppUtils.configureActivity to the host activity whenever the fragment's dialog is
 * dismissed.
 */
package app.ui;

import android.content.DialogInterface;

import util.AppUtils;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final MainFragment fragment;

   public DismissListener(MainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      AppUtils.checkNotNullParameter(fragment, "this$0");
      // requireActivity throws if the fragment is no longer attached when the dismiss arrives.
      AppUtils.configureActivity(fragment.requireActivity());
   }
}

package app.ui;

import android.content.DialogInterface;

import fragments.BaseFragment;

import checks.AppUtils;

public final class DismissListener implements DialogInterface.OnDismissListener {
   public final MainFragment fragment;

   public DismissListener(MainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      BaseFragment fragment = this.fragment;
      AppUtils.checkParameterNotNull(fragment, "this$0");
      AppUtils.update(fragment.requireOwner());
   }
}

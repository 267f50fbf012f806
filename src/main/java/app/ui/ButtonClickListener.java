package app.ui;

import android.view.View;

import app.adjustable.util.CustomDialog;

import checks.AppUtils;

public final class ButtonClickListener implements View.OnClickListener {
   public final int kind;
   public final MainFragment fragment;

   public ButtonClickListener(MainFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      MainFragment fragment = this.fragment;
      switch(this.kind) {
      case 0:
         AppUtils.checkParameterNotNull(fragment, "this$0");
         fragment.refreshOnUiThread();
         break;
      case 1:
         AppUtils.checkParameterNotNull(fragment, "this$0");
         fragment.refreshOnUiThread();
         break;
      default:
         AppUtils.checkParameterNotNull(fragment, "this$0");
         CustomDialog dialog = fragment.dialog;
         AppUtils.checkNotNull(dialog);
         dialog.close();
      }

   }
}

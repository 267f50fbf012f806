/*
 * Serves two unrelated clicks chosen by kind. Kind 0 reads target as a MainFragment and extra as a
 * link: it opens the link with a browsable VIEW intent, then dismisses the fragment's dialog.
 * Every other kind reads target as a Core and extra as a Button, and flips all of core.toggleBoxes
 * at once, keeping core.allShown and the label in step.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import util.AppUtils;

import java.util.HashMap;

public final class ToggleClickListener implements View.OnClickListener {
   public final int kind;
   /**
    * Untyped so one class serves both kinds; pairing a kind with the wrong target type fails with
    * ClassCastException.
    */
   public final Object target;
   public final Object extra;

   public ToggleClickListener(Object target, int kind, Object extra) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
      case 0: {
         // Opens the link in an external viewer and closes the dialog
         MainFragment fragment = (MainFragment) target;
         String link = (String) extra;
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
         intent.addCategory(Intent.CATEGORY_BROWSABLE);
         // Clearing component and selector keeps the intent implicit, so only the action, category
         // and data pick the handler.
         intent.setComponent(null);
         intent.setSelector(null);
         Context host = fragment.getContext();
         // A null context means the fragment is detached, and the throw skips both the launch and
         // the dismiss.
         if (host == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
         }
         ContextCompat.startActivity(host, intent, null);
         AlertDialog dialog = fragment.dialog;
         AppUtils.checkNotNull(dialog);
         dialog.dismiss();
         return;
      }
      default: {
         // Checks or unchecks every toggle and updates the button label
         Core core = (Core) target;
         TextView button = (Button) extra;
         HashMap toggles = core.toggleBoxes;
         int textId;
         // allShown sets the direction. When it is false, every toggle is checked and the label
         // becomes btn_all_hide. When it is true, all are unchecked and btn_all returns. An empty
         // map still flips the flag and the label.
         if (!core.allShown) {
            for (Object key : toggles.keySet()) {
               Object toggle = toggles.get(key);
               AppUtils.checkNotNull(toggle);
               ((CompoundButton) toggle).setChecked(true);
            }
            core.allShown = true;
            textId = R.string.btn_all_hide;
         } else {
            for (Object key : toggles.keySet()) {
               Object toggle = toggles.get(key);
               AppUtils.checkNotNull(toggle);
               ((CompoundButton) toggle).setChecked(false);
            }
            core.allShown = false;
            textId = R.string.btn_all;
         }
         button.setText(textId);
         return;
      }
      }
   }
}

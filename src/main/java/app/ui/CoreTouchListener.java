/*
 * Feeds every touch to the shared Core.gestureDetector, and kind only decides whether the touch
 * counts as consumed.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.blogspot.talvetro.adjustable.generator.Core;

public final class CoreTouchListener implements View.OnTouchListener {
   public final int kind;

   public CoreTouchListener(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean onTouch(View root, MotionEvent event) {
      // Kind 0 returns false, so the view still gets the touch itself. Any other kind returns true
      // and consumes it.
      switch (this.kind) {
      case 0:
         Core.gestureDetector.onTouchEvent(event);
         return false;
      default:
         Core.gestureDetector.onTouchEvent(event);
         return true;
      }
   }
}

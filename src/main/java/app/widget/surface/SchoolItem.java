/*
 * Holds one School widget element: resource id, preference key, intrinsic size, and the last
 * accepted centre, scale and edges. placeIfVisible computes the edges from width and height, which
 * stay 0 until set and so collapse the edges onto the centre. Each accepted placement is also
 * saved under the key.
 */
package app.widget.surface;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetSchool;

import app.promo.WidgetUtils;
import util.AppUtils;

public final class SchoolItem {
   public final Context context;
   public Drawable drawable;
   public int height;
   public final String key;
   public final int drawableId;
   public final SurfaceWidgetSchool widget;
   public int width;
   public float x;
   public float y;
   public float scaleX;
   public float scaleY;
   public float left;
   public float top;
   public float right;
   public float bottom;

   public SchoolItem(SurfaceWidgetSchool widget, Context context, int drawableId, String key) {
      AppUtils.checkNotNullParameter(context, "context");
      this.widget = widget;
      this.context = context;
      this.drawableId = drawableId;
      this.key = key;
   }

   // Applies and saves the placement unless the item would lie entirely off screen.
   public final boolean placeIfVisible(float x, float y, float scaleX, float scaleY) {
      // Height 100 at scaleY 0.8 gives halfHeight 40, so y 20 yields top -20 and bottom 60, which
      // still passes because the item overlaps the screen.
      final float halfWidth = this.width / 2.0F * scaleX;
      final float halfHeight = this.height / 2.0F * scaleY;
      final float left = x - halfWidth;
      final float top = y - halfHeight;
      final float right = halfWidth + x;
      final float bottom = halfHeight + y;
      // A rejected placement changes no field and saves nothing.
      if (left > AppUtils.landscapeWidth || right < 0.0F || top > AppUtils.screenHeight || bottom < 0.0F) {
         return false;
      } else {
         this.x = x;
         this.y = y;
         this.scaleX = scaleX;
         this.scaleY = scaleY;
         this.left = left;
         this.top = top;
         this.right = right;
         this.bottom = bottom;
         WidgetUtils.saveWidgetPosition(this.x, this.y, this.scaleX, this.scaleY, this.key);
         return true;
      }
   }
}

/*
 * Holds one Poker widget element and draws it with a text label. placeIfVisible checks the
 * placement against the screen using the drawable's intrinsic size, then stores the centre, scale
 * and edges and saves them under the key. draw reuses the stored centre and scale but sizes its
 * box from scale alone, so the drawn bounds need not match the stored edges. The drawable must be
 * loaded before draw runs.
 */
package app.widget.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.blogspot.talvetro.adjustable.ui.miscWidget.SurfaceWidgetPoker;

import app.promo.WidgetUtils;
import util.AppUtils;

public final class PokerItem {
   public final Context context;
   public Drawable drawable;
   public int height;
   public final String key;
   public final int drawableId;
   public final SurfaceWidgetPoker widget;
   public int width;
   public float x;
   public float y;
   public float scaleX;
   public float scaleY;
   public float left;
   public float top;
   public float right;
   public float bottom;

   public PokerItem(SurfaceWidgetPoker widget, Context context, int drawableId, String key) {
      AppUtils.checkNotNullParameter(context, "context");
      this.widget = widget;
      this.context = context;
      this.drawableId = drawableId;
      this.key = key;
   }

   public final void draw(final Canvas canvas, final String text) {
      AppUtils.checkNotNullParameter(canvas, "canvas");
      canvas.save();
      // The half size comes from scale alone. scaleY 0.5 with screenHeight 896 gives 0.5 * 100 *
      // 896 / 448 = 100.
      final float halfWidth = this.scaleX * 100 * AppUtils.landscapeWidth / 640;
      final float halfHeight = this.scaleY * 100 * AppUtils.screenHeight / 448;
      final float centerX = this.x;
      final float right = halfWidth + centerX;
      final float centerY = this.y;
      final float left = centerX - halfWidth;
      // Casting truncates toward zero, so fractional edges lose their fraction.
      final int boundLeft = (int) left;
      final int boundTop = (int) (centerY - halfHeight);
      final int boundRight = (int) right;
      final int boundBottom = (int) (halfHeight + centerY);
      Drawable current = this.drawable;
      AppUtils.checkNotNull(current);
      current.setBounds(boundLeft, boundTop, boundRight, boundBottom);
      current = this.drawable;
      AppUtils.checkNotNull(current);
      current.draw(canvas);
      // The outline is drawn over the drawable at the same integer bounds.
      canvas.drawRect(boundLeft, boundTop, boundRight, boundBottom, WidgetUtils.createOutlinePaint(null, null));
      float drawnWidth = right - left;
      // The paint gets the drawn width less 20, so a 200-pixel box passes 180. The text is
      // anchored at the centre with no vertical offset, unlike in the Itb item.
      canvas.drawText(text, this.x, this.y, WidgetUtils.createOutlinePaint(text, drawnWidth - 20.0F));
      canvas.restore();
   }

   // Applies and saves the placement unless the item would lie entirely off screen.
   public final boolean placeIfVisible(float x, float y, float scaleX, float scaleY) {
      // Width 120 at scaleX 2 gives halfWidth 120, so x 100 yields left -20 and right 220, which
      // still passes the check below.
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

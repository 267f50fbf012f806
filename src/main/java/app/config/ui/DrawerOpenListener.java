/*
 * Opens the static Core.drawerLayout drawer on each click, whichever view was clicked.
 */
package app.config.ui;

import android.view.View;

import com.blogspot.talvetro.adjustable.generator.Core;

public final class DrawerOpenListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    Core.drawerLayout.open();
  }
}

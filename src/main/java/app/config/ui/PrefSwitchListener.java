/*
 * Copies a switch's new state into a static AppUtils flag and saves it under the preference of the
 * same name. Kind 0 handles useBound and every other kind handles showBound.
 */
package app.config.ui;

import android.widget.CompoundButton;

import util.AppUtils;

public final class PrefSwitchListener implements CompoundButton.OnCheckedChangeListener {
  public final int kind;

  public PrefSwitchListener(int kind) {
      this.kind = kind;
  }

  @Override
  public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
      switch (kind) {
          case 0: {
              AppUtils.useBound = isChecked;
              AppUtils.configurationUIEditor.putBoolean("useBound", isChecked).apply();
              return;
          }
          default: {
              AppUtils.showBound = isChecked;
              AppUtils.configurationUIEditor.putBoolean("showBound", isChecked).apply();
          }
      }
  }

}

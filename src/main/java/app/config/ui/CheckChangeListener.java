package app.config.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import d1.a0_2;
import util.AppUtils;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final int kind;
  public final Object target;

  /**
   * For kind 0 the target must be a ConfigFragment. For any other kind it must be a Chip.
   */
  public CheckChangeListener(int kind, Object target) {
      this.kind = kind;
      this.target = (Object)target;
  }

  @Override
  public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
      switch (kind) {
          case 0: {
              a0_2 fragment = (ConfigFragment) target;
              AppUtils.getConfigurationUIEditor().putBoolean("useNotch", isChecked).apply();
              // Saves useNotch and then reapplies the whole configuration so the change takes
              // effect immediately.
              AppUtils.applyConfig(fragment.J(), true);
              return;
          }
          default: {
              // Forwards the change to the Chip's stored listener, if one is set.
              CompoundButton.OnCheckedChangeListener listener = ((Chip)target).q;
              if (listener != null) {
                  listener.onCheckedChanged(view, isChecked);
              }

              return;
          }
      }
  }
}

/*
 * Reacts to a checked-state change in one of two ways chosen by kind. Kind 0 saves the "useNotch"
 * preference and reapplies the configuration to the fragment's activity. Any other kind copies the
 * new state onto the Chip held in target.
 */
package app.config.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import androidx.fragment.app.Fragment;
import util.AppUtils;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final int kind;
  public final Object target;

  public CheckChangeListener(int kind, Object target) {
      this.kind = kind;
      this.target = target;
  }

  @Override
  public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
      switch (kind) {
          case 0: {
              // For kind 0, target must be the ConfigFragment, and requireActivity throws if the
              // fragment is not attached.
              Fragment fragment = (ConfigFragment) target;
              AppUtils.configurationUIEditor.putBoolean("useNotch", isChecked).apply();
              AppUtils.applyConfig(fragment.requireActivity(), true);
              return;
          }
          default: {
              // Forwards the change to the Chip's stored listener, if one is set.
              // (reached publicly: setChecked calls it when the Chip's state changes)
              CompoundButton.OnCheckedChangeListener listener = (button, checked) -> ((Chip) target).setChecked(checked);
              if (listener != null) {
                  listener.onCheckedChanged(view, isChecked);
              }

              return;
          }
      }
  }
}

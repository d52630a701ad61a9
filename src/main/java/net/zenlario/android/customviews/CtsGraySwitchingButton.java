/*
 * Material button that takes a gray selector background tint when color switching is enabled,
 * either at construction or when the switch is applied later.
 */
package net.zenlario.android.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;
import colorswitch.SwitchResources;

public class CtsGraySwitchingButton extends MaterialButton implements ColorSwitchable {

  private boolean colorApplied = false;

  public CtsGraySwitchingButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    applyTintIfNeeded();
  }

  private void applyTintIfNeeded() {
    if (ColorSwitchHelper.isEnabled()) {
      applyGrayTint();
    }
  }

  private void applyGrayTint() {
    // check to ensure that we don't apply this twice
    if (colorApplied) {
      // colorApplied keeps the tint from being set twice when both construction and a later switch
      // run.
      return;
    }

    ColorStateList tintList = ContextCompat.getColorStateList(getContext(),
        SwitchResources.button_selector_gray_switched);
    this.setBackgroundTintList(tintList);
    colorApplied = true;
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    // The color map is not used; the tint always comes from the gray switched selector.
    applyGrayTint();
  }
}

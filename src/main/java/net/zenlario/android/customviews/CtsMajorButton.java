/*
 * Material button that swaps its background tint to a switched selector when color switching is
 * enabled. The shouldUseV2 attribute picks between the v2 and regular switched selectors. The tint
 * is set at most once per view, guarded by colorApplied, and the colorMap argument is not read.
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

public class CtsMajorButton extends MaterialButton implements ColorSwitchable {

  private boolean colorApplied = false;

  // allows us to use the "v2" set of button colors
  private boolean useV2 = false;

  public CtsMajorButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The attribute is read before applyTintIfNeeded so the right selector is chosen at
    // construction.
    useV2 = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
        "shouldUseV2", false);

    applyTintIfNeeded();
  }

  private void applyTintIfNeeded() {
    // Layout editor previews keep the normal tint.
    if (isInEditMode()) {
      return;
    }

    if (ColorSwitchHelper.isEnabled()) {
      applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
    }
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    // check to ensure that we don't apply this twice
    if (colorApplied) {
      return;
    }

    // With shouldUseV2="true" the v2 selector is used; absent or false falls back to the regular
    // switched selector.
    int colorTintRes = useV2 ? SwitchResources.button_selector_v2_switched : SwitchResources.button_selector_switched;
    ColorStateList tintList = ContextCompat.getColorStateList(getContext(), colorTintRes);
    this.setBackgroundTintList(tintList);
    colorApplied = true;
  }

  @Override
  public void setBackgroundResource(int resid) {
    super.setBackgroundResource(resid);

    // reapply the tint after the background resource changes
    if (ColorSwitchHelper.isEnabled()) {
      applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
    }
  }
}

/*
 * Switch control that tints its thumb and track with the switched selectors when color switching
 * is enabled at construction. It does not implement ColorSwitchable, so construction is its only
 * chance to switch.
 */
package net.zenlario.android.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import colorswitch.ColorSwitchHelper;
import colorswitch.SwitchResources;

public class CtsSwitch extends SwitchCompat {

  public CtsSwitch(Context context, AttributeSet attrs) {
    super(context, attrs);

    applyTint();
  }

  private void applyTint() {
    // Layout editor previews keep the default tints.
    if (isInEditMode()) {
      return;
    }

     if (ColorSwitchHelper.isEnabled()) {

       setThumbTintList(ContextCompat.getColorStateList(getContext(),
          SwitchResources.switch_settings_thumb_selector_switched));
      setTrackTintList(ContextCompat.getColorStateList(getContext(),
          SwitchResources.switch_settings_track_selector_switched));
    }
  }

}

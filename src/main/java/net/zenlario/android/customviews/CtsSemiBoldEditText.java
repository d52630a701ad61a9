/*
 * Edit text that, once color switching is enabled, can remap its text color, hint color and plain
 * background color through the switch map, each behind its own attribute. The view registers with
 * ColorSwitchHelper on construction and switches at most once.
 */
package net.zenlario.android.customviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatEditText;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;

public class CtsSemiBoldEditText extends AppCompatEditText implements ColorSwitchable {

  private boolean switchTextColor = false;
  private boolean switchHintColor = false;
  private boolean switchBgColor = false;
  private boolean colorApplied = false;

  public CtsSemiBoldEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    // always register this
    ColorSwitchHelper.registerSemiBold(this);

    if (attrs != null) {
      switchTextColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "shouldSwitchTextColor", false);
      switchHintColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "shouldSwitchHintColor", false);
      switchBgColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "shouldSwitchBGColor", false);

      // check to see if GCS applies
      if(ColorSwitchHelper.isEnabled()){
        // The immediate switch sits inside the attrs check, so a view built with null attrs is
        // registered but not switched here.
        applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
      }
    }
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    if (colorApplied) {
      return;
    }

    if (switchTextColor) {
      this.setTextColor(colorMap.get(getCurrentTextColor(), getCurrentTextColor()));
    }
    if (switchHintColor) {
      // The hint color is looked up separately from the text color, so one can change while the
      // other has no entry in the map.
      this.setHintTextColor(colorMap.get(getCurrentHintTextColor(), getCurrentHintTextColor()));
    }

    // if BG color switching is requested, and the background is of type ColorDrawable...
    if(switchBgColor && getBackground() instanceof ColorDrawable) {
      // Only a ColorDrawable background has a single color to look up; backgrounds of other
      // drawable types are left untouched.
      int color = ((ColorDrawable)getBackground()).getColor();
      setBackgroundColor(colorMap.get(color, color));
    }

    colorApplied = true;
  }
}

/*
 * Text view that can remap its text color and plain background color through the color switch map,
 * based on two attributes, once per view.
 */
package net.zenlario.android.customviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatTextView;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;

public class CtsSemiBoldTextView extends AppCompatTextView implements ColorSwitchable {

  private boolean switchTextColor = false;
  private boolean switchBgColor = false;
  private boolean colorApplied = false;

  public CtsSemiBoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    // always register this
    ColorSwitchHelper.registerSemiBold(this);

    if (attrs != null) {
      switchTextColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews", "shouldSwitchTextColor", false);
      switchBgColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews", "shouldSwitchBGColor", false);

      // check to see if GCS applies
      if (ColorSwitchHelper.isEnabled()) {
        applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
      }
    }
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    // The enabled check is repeated here. A call made while switching is off changes nothing and
    // leaves colorApplied false, so a later call can still apply.
    if (!colorApplied && ColorSwitchHelper.isEnabled()) {
      if (switchTextColor) {
        setTextColor(colorMap.get(getCurrentTextColor(), getCurrentTextColor()));
      }

      if(switchBgColor && getBackground() instanceof ColorDrawable) {
        int color = ((ColorDrawable) getBackground()).getColor();
        // For example, a ColorDrawable whose color has no map entry gets that same color back from
        // get, so the background is unchanged.
        setBackgroundColor(colorMap.get(color, color));
      }

      colorApplied = true;
    }
  }
}

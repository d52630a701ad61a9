/*
 * Text view that, on a color switch, can remap its text color and replace its text with a String
 * tag. Each change is controlled by its own attribute and applied once per view.
 */
package net.zenlario.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatTextView;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;

public class CtsRegTextView extends AppCompatTextView implements ColorSwitchable {

  private boolean switchTextColor = false;
  private boolean switchText = false;
  private boolean colorApplied = false;

  public CtsRegTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    // always register this
    ColorSwitchHelper.registerRegular(this);

    if (attrs != null) {
      switchTextColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "shouldSwitchTextColor", false);

      // replaces the text with the String tag when switching; off by default
      switchText = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "shouldSwitchText", false);
    }

    // check to see if GCS applies
    if(ColorSwitchHelper.isEnabled()){
      // Unlike the attribute reads, this check runs even with null attrs. Both flags are then
      // false, so the switch only marks the view as switched.
      applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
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

    // For example, a tag of "Continue" with shouldSwitchText set replaces whatever text was shown;
    // a missing or non-String tag leaves the text unchanged.
    if(switchText && getTag() != null && getTag() instanceof String) {
      setText((String)getTag());
    }

    colorApplied = true;
  }
}

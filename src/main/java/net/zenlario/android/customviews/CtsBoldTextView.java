/*
 * Text view whose text color can be swapped once through the color switch map, when the
 * shouldSwitchTextColor attribute is set.
 */
package net.zenlario.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatTextView;

import colorswitch.ColorSwitchHelper;
import colorswitch.ColorSwitchable;

public class CtsBoldTextView extends AppCompatTextView implements ColorSwitchable {

  private boolean switchTextColor = false;
  private boolean colorApplied = false;

  public CtsBoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    // always register this
    ColorSwitchHelper.registerView(this);

    // Registration happens even without attributes, but the immediate switch only runs when
    // attributes are present.
    if (attrs != null) {
      switchTextColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "shouldSwitchTextColor", false);

      // check to see if GCS applies
      if (ColorSwitchHelper.isEnabled()) {
        applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
      }
    }
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    // Runs at most once and only with the attribute set. An unmapped color is kept as is, because
    // the current color is also the default passed to get.
    if (!switchTextColor || colorApplied) {
      return;
    }

    this.setTextColor(colorMap.get(getCurrentTextColor(), getCurrentTextColor()));
    colorApplied = true;
  }
}

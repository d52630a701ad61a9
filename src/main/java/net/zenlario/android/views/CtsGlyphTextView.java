/*
 * Text view for icon-font glyphs. When its shouldSwitchTextColor attribute is true and a theme is
 * active, its setTextColor maps int colours through the theme colour map.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatTextView;

import colorswitch.ColorSwitchHelper;

public class CtsGlyphTextView extends AppCompatTextView { // used to render icon font glyphs

  private boolean shouldSwitchTextColor = false;

  public CtsGlyphTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // apply proper font
    ViewUtils.applyIconFont(this);

    // text color switching is enabled by the shouldSwitchTextColor attribute
    final String NS = "http://schemas.android.com/apk/lib/net.zenlario.android.customviews";
    shouldSwitchTextColor = attrs.getAttributeBooleanValue(NS, "shouldSwitchTextColor", false);
  }

  /**
   * Only the int overload is overridden, so a ColorStateList passed to setTextColor is never
   * mapped. Colours missing from the map pass unchanged.
   */
  @Override
  public void setTextColor(int color) {
    int colorToSet;
    if (!shouldSwitchTextColor || !ThemeUtils.isThemeActive(getContext())) {
      colorToSet = color;
    } else {
      SparseIntArray themeColors = ColorSwitchHelper.getColorMap(getContext());
      colorToSet = themeColors.get(color, color);
    }

    super.setTextColor(colorToSet);
  }
}

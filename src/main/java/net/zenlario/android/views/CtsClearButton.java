/*
 * Button that, when a theme is active at construction, replaces its text colours with the themed
 * toolbar colour state list; otherwise the colours from its attributes stay.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import net.zenlario.android.R;

public class CtsClearButton extends AppCompatButton {

  public CtsClearButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    updateTextColor();
  }

  private void updateTextColor() {
    if (ThemeUtils.isThemeActive(getContext())) {
      setTextColor(ContextCompat.getColorStateList(getContext(), R.color.toolbar_text_color_themed));
    }
  }
}

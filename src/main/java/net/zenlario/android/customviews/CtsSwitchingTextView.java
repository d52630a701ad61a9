/*
 * Text view that supports two-state background tints alongside text color switching. Attributes
 * give a switch flag and two color resources. When a primary color is given and the background is
 * a LayerDrawable, the first VectorDrawable layer is tinted with it and kept for later. On a
 * switch the text color is always remapped. With the flag set, a ColorDrawable background is
 * remapped, or else the kept vector layer is retinted with the switched color.
 */
package net.zenlario.android.customviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import com.google.android.material.textview.MaterialTextView;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;

public class CtsSwitchingTextView extends MaterialTextView implements ColorSwitchable {

  private boolean switchBgColor = false;
  private boolean colorApplied = false;
  private Drawable vectorDrawable;
  private int switchedBgTint;
  private int primaryBgTint;

  public CtsSwitchingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  private void readAttributes(AttributeSet attrs) {
    if (attrs != null) {
      switchBgColor = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "shouldSwitchBGColor", false);

      // A resource value of 0 means the attribute is absent, which the later checks treat as no
      // tint.
      primaryBgTint = attrs.getAttributeResourceValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "bgTintPrimary", 0);

      switchedBgTint = attrs.getAttributeResourceValue("http://schemas.android.com/apk/lib/net.zenlario.android.customviews",
          "bgTintSwitched", 0);

    }

    // tint the first vector layer of a layered background with the primary tint
    if (primaryBgTint != 0 && getBackground() instanceof LayerDrawable) {
      LayerDrawable layerDrawable = (LayerDrawable) getBackground();
      for (int idx = 0; idx < layerDrawable.getNumberOfLayers(); idx++) {
        Drawable result = layerDrawable.getDrawable(idx);
        // For example, layers of a shape at index 0 and a vector at index 1 tint only index 1; any
        // later vector layer is skipped by the break.
        if (result instanceof VectorDrawable) {
          vectorDrawable = result;
          vectorDrawable.setTint(ContextCompat.getColor(getContext(), primaryBgTint));
          break;
        }
      }
    }

    // check to see if GCS applies
    if (ColorSwitchHelper.isEnabled()) {
      applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
    }
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    if (!colorApplied && ColorSwitchHelper.isEnabled()) {

      // Text color is remapped whether or not any attribute is set; an unmapped color stays as it
      // is.
      setTextColor(colorMap.get(getCurrentTextColor(), getCurrentTextColor()));
      if (switchBgColor) {
        if (getBackground() instanceof ColorDrawable) {

          int color = ((ColorDrawable) getBackground()).getColor();
          setBackgroundColor(colorMap.get(color, color));
        } else if (vectorDrawable != null && switchedBgTint != 0) {
          vectorDrawable.setTint(ContextCompat.getColor(getContext(), switchedBgTint));
        }
      }

      colorApplied = true;
    }

  }
}

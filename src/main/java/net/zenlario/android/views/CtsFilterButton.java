/*
 * Radio button registered with ColorSwitchHelper so that a colour switch gives it the
 * filter-button selector background.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatRadioButton;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;
import net.zenlario.android.R;

public class CtsFilterButton extends AppCompatRadioButton implements ColorSwitchable {

  private boolean backgroundApplied = false;

  public CtsFilterButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupColorSwitch();
  }

  private void setupColorSwitch() {
    // Skipped in the layout editor preview, so no registration happens there.
    if (!isInEditMode()) {
      // Register this widget for color switching.
      ColorSwitchHelper.register(this);
    }
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    // The colour map is ignored; only the first call sets the background.
    if (!backgroundApplied) {
      setBackgroundResource(R.drawable.cts_activity_filter_button_selector);
      backgroundApplied = true;
    }
  }
}

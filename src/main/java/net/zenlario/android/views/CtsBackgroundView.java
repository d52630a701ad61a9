/*
 * A plain view whose solid background colour can be replaced, once, from the theme colour map when
 * its shouldSwitchBGColor attribute is set. The swap happens at construction if a theme is active,
 * or later through applyColorSwitch.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;
import net.zenlario.android.authentication.LoginPreCheckV2;

public class CtsBackgroundView extends View implements ColorSwitchable {
	private boolean shouldSwitchBgColor = false;
	private boolean bgColorSwitched = false;

	public CtsBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// Inside LoginPreCheckV2 the attribute is never read, so switching stays disabled for
		// good.
		if (getContext() instanceof LoginPreCheckV2) {
			return;
		}

		// enabled by the shouldSwitchBGColor attribute
		final String NS = "http://schemas.android.com/apk/lib/net.zenlario.android.customviews";
		shouldSwitchBgColor = attrs.getAttributeBooleanValue(NS, "shouldSwitchBGColor", false);
		if (ThemeUtils.isThemeActive(getContext())) {
			applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
		}
	}

	@Override
	public void applyColorSwitch(SparseIntArray colorMap) {
		if (!shouldSwitchBgColor || bgColorSwitched) {
			return;
		}
		if (getBackground() instanceof ColorDrawable) {
			ColorDrawable color = (ColorDrawable) getBackground();
			int bgColorInt = color.getColor();
			// The current colour is the lookup key, and a colour absent from the map is kept. For
			// example, a map {A→B} turns an A background into B and leaves C unchanged.
			int colorToSet = colorMap.get(bgColorInt, bgColorInt);
			setBackgroundColor(colorToSet);
		}
		// Set even when the background is not a ColorDrawable, so later calls never retry.
		bgColorSwitched = true;
	}

}

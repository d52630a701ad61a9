/*
 * Image view that swaps in themed drawables and background colours when its shouldSwitchBGColor
 * attribute is set. At construction it reads the attribute and applies the colour switch if a
 * theme is active. If the theme does not match, it picks a bank logo. Later, applyColorSwitch and
 * setImageResource apply the same kinds of switch. Icons are chosen by tag first and view id
 * second. bgSwitched stops applyColorSwitch after it has taken effect, and tintSwitched stops the
 * bank logo from being picked twice.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import colorswitch.ColorSwitchable;
import colorswitch.ColorSwitchHelper;
import app.core.AppUtils;
import app.ui2.AccountType;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;

public class CtsImageView extends AppCompatImageView implements ColorSwitchable {
  /**
   * True once a tag or id icon, or a mapped background colour, has been applied; applyColorSwitch
   * then returns at once.
   */
  private boolean bgSwitched = false;
  /**
   * Set after the bank-logo step and after a themed substitution in setImageResource; only
   * initThemeIcon reads it.
   */
  private boolean tintSwitched = false;
  private boolean shouldSwitchBgColor = false;

  public CtsImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(attrs);
  }

  // picks the themed icon for known view ids
  private boolean setIconForId() {
    // Becomes true when the id matched one of the twelve slots and its themed drawable was set.
    boolean allRead = false;
    int id = getId();
    if (id == R.id.cts_image_slot_1) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_1));
      allRead = true;
    } else if (id == R.id.cts_image_slot_2) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_2));
      allRead = true;
    } else if (id == R.id.cts_image_slot_3) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_3));
      allRead = true;
    } else if (id == R.id.cts_image_slot_4) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_4));
      allRead = true;
    } else if (id == R.id.cts_image_slot_5) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_5));
      allRead = true;
    } else if (id == R.id.cts_image_slot_6) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_6));
      allRead = true;
    } else if (id == R.id.cts_image_slot_7) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_7));
      allRead = true;
    } else if (id == R.id.cts_image_slot_8) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_8));
      allRead = true;
    } else if (id == R.id.cts_image_slot_9) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_9));
      allRead = true;
    } else if (id == R.id.cts_image_slot_10) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_10));
      allRead = true;
    } else if (id == R.id.cts_image_slot_11) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_11));
      allRead = true;
    } else if (id == R.id.cts_image_slot_12) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cts_image_themed_12));
      allRead = true;
    }
    return allRead;
  }

  private boolean setIconForTag() {
    boolean allRead = false;
    // The tag must be a String or null for this cast.
    String tag = (String) getTag();

    if (tag == null) {
      return false;
    }

    if (tag.equals("onboarding_zelle_device")) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.onboarding_zelle_device_1));
      allRead = true;
    } else if (tag.equals("logo_image_only")) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cs_logo));
      allRead = true;
    }
    return allRead;
  }

  private void readAttributes(AttributeSet attrs) {
    // In LoginPreCheckV2 nothing is read, so the flag stays false and neither applyColorSwitch nor
    // setImageResource changes anything.
    if (getContext() instanceof LoginPreCheckV2) {
      return;
    }

    // A null attrs leaves switching off.
    if (attrs != null) {
      // enabled by the shouldSwitchBGColor attribute
      final String NS = "http://schemas.android.com/apk/lib/net.zenlario.android.customviews";
      shouldSwitchBgColor = attrs.getAttributeBooleanValue(NS, "shouldSwitchBGColor", false);
    }

    if (shouldSwitchBgColor) {
      if (ThemeUtils.isThemeActive(getContext())) {
        applyColorSwitch(ColorSwitchHelper.getColorMap(getContext()));
      }

      // Checked separately from isThemeActive; on a mismatch, the bank code from the application
      // picks the logo.
      if(ThemeUtils.isThemeMismatch(getContext())) {
        CtsAndroidApplication application = AppUtils.getCtsApplication(getContext());
        if (application != null) {
          final int bank = application.getBank();
          initThemeIcon(bank);
        }
      }
    }
  }

  private void applyIcon() {
    // A tag match wins and the id is not checked.
    if(setIconForTag()){
      bgSwitched = true;
      return;
    }

    if(setIconForId()){
      bgSwitched = true;
    }
  }

  private void applyThemeIcon(final int bank) {
    // Bank code 2 keeps its own account type and any other code maps to type 0; for example bank 5
    // shows the type-0 icon.
    final AccountType themedAccountType = AccountType.fromType(bank != 2 ? 0 : bank);
    int id = getId();
    // Only the view with id bank_logo_image gets a logo; other ids are left unchanged.
    if (id == R.id.bank_logo_image) {
      setImageDrawable(ContextCompat.getDrawable(getContext(), themedAccountType.getIconResId()));
    }
  }

  private void initThemeIcon(final int bank) {
    if (!tintSwitched && shouldSwitchBgColor) {
      applyThemeIcon(bank);
    }
    // Set even when nothing was drawn, so the logo is picked at most once.
    tintSwitched = true;
  }

  @Override
  public void applyColorSwitch(SparseIntArray colorMap) {
    // A matched icon sets bgSwitched, yet this same call still maps the background below. Later
    // calls stop here.
    if (bgSwitched || !shouldSwitchBgColor) {
      return;
    }

    applyIcon();

    // Without a solid colour background, bgSwitched only becomes true if an icon matched, so a
    // later call retries.
    if (getBackground() instanceof ColorDrawable) {
      ColorDrawable color = (ColorDrawable) getBackground();
      int bgColorInt = color.getColor();
      int colorToSet = colorMap.get(bgColorInt, bgColorInt);
      setBackgroundColor(colorToSet);
      bgSwitched = true;
    }
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);

    // swap in the themed variants of some icons
    if (!shouldSwitchBgColor || !ThemeUtils.isThemeActive(getContext())) {
      return;
    }

    if (resId == R.drawable.quicksend_more) {
      super.setImageResource(R.drawable.quicksend_more_themed);
      tintSwitched = true;
    } else if (resId == R.drawable.quicksend_less) {
      super.setImageResource(R.drawable.quicksend_less_themed);
      tintSwitched = true;
    } else if (resId == R.drawable.onboarding_big_page_welcome) {
      super.setImageResource(R.drawable.onboarding_big_page_welcome_themed);
      tintSwitched = true;
    } else if (resId == R.drawable.onboarding_big_page_start) {
      super.setImageResource(R.drawable.onboarding_big_page_start_aml_themed);
      tintSwitched = true;
    }

  }
}

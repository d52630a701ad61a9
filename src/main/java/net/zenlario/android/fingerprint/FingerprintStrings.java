/*
 * Picks user-facing text by platform version. On Android Q (API 29) and later it returns the
 * biometric-prompt strings; before Q it returns the older fingerprint ones, and isQOrLater is the
 * single switch. It also reads the bank props that decide whether the feature is enabled, using a
 * different property on each side of that switch. It fills the account type into the saved-token
 * label.
 */
package net.zenlario.android.fingerprint;

import android.content.Context;
import android.os.Build;

import app.core.AppUtils;
import app.login.LoginContainer;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.R;

public abstract class FingerprintStrings {

	static int getTitleRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_title
				: R.string.fp_signon_note_title;
	}

	static int getSubtitleRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_subtitle
				: R.string.fp_signon_note_title_2;
	}

	static int getDescriptionRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_description
				: R.string.fp_signon_note_title_3;
	}

	public static int getSetupTitleRes() {
		return isQOrLater() ?
				R.string.fp_no_bio_hardware_title
				: R.string.fp_no_touchid_hardware_title;
	}

	static String getSummaryText(Context c) {
		return isQOrLater() ?
				AppUtils.getResolvedString(c, R.string.fp_no_bio_hardware)
				: AppUtils.getResolvedString(c, R.string.fp_no_touchid_hardware);
	}

	static int getCancelRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_cancel
				: R.string.fp_signon_title;
	}

	static String getSetupText(Context c) {
		return isQOrLater() ?
				c.getString(R.string.fp_bio_prompt_footer_2)
				: c.getString(R.string.settings_label_home_screen_prompt_title);
	}

	public static int getHintRes() {
		return isQOrLater() ?
				R.string.fp_no_bio_hint
				: R.string.fp_no_touchid_hint;
	}

	public static int getErrorRes() {
		return isQOrLater() ?
				R.string.fp_bio_not_enabled
				: R.string.fp_no_touchid_not_enabled;
	}

	/**
	 * Returns a message only when the property for the current version disables the feature. Null
	 * means enabled, so callers treat null as nothing to show.
	 */
	public static String getDisabledMessage(Context c, BankProps props) {
		if (isQOrLater()) {
			if (!isBiometricEnabled(props)) {
				return c.getString(R.string.fp_bio_prompt_disabled);
			}
		} else {
			if (!FingerprintUtils.isTouchIdEnabled(props)) {
				return c.getString(R.string.fp_no_touchid_prompt_disabled);
			}
		}

		return null;
	}

	static int getPromptRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_footer
				: R.string.fp_signon_note_warning_4;
	}

	/**
	 * For RETAIL the "-type-" placeholder becomes "personal"; any other container gives
	 * "business". Only COMMERCIAL also gets a second string appended after a space, so a
	 * COMMERCIAL label is always longer than the plain template.
	 */
	static String getAccountTypeLabel(Context c, LoginContainer container) {
		String accountLabel = LoginContainer.RETAIL == container ? "personal" : "business";
		String resLabel = isQOrLater() ?
				c.getString(R.string.fp_bio_prompt_settings_saved_token_label)
				: c.getString(R.string.fp_signon_note_title_6);
		String s = resLabel.replace("-type-", accountLabel);

		if (container == LoginContainer.COMMERCIAL) {
			s += " " + c.getString(R.string.fp_signon_note_title_6b);
		}

		return s;
	}

	static int getLabelRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_footer_2
				: R.string.fp_signon_note_title_5;
	}

	static int getMessageRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_message
				: R.string.fp_signon_note_message;
	}

	static int getWarningRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_warning
				: R.string.fp_signon_note_warning;
	}

	static int getNoticeRes() {
		return isQOrLater() ?
				R.string.fp_bio_prompt_notice
				: R.string.fp_signon_note_notice;
	}

	/**
	 * A missing property counts as enabled. Any other value enables the feature only if it equals
	 * "true", ignoring case. So "TRUE" enables it, while "yes" or an empty value disables it.
	 */
	private static boolean isBiometricEnabled(BankProps props) {
		String str = MobilePropUtils.getProp(props, "biometric-enabled");
		return (str == null) || Boolean.parseBoolean(str);
	}

	/**
	 * Q and later read "biometric-enabled" and earlier versions read "touch-id-enabled". Both
	 * default to enabled when the property is absent.
	 */
	public static boolean isFingerprintEnabled(BankProps props) {
		if (isQOrLater()) {
			return isBiometricEnabled(props);
		} else {
			return FingerprintUtils.isTouchIdEnabled(props);
		}
	}

	/**
	 * The biometric prompt (Q and later) may use the face as well as the fingerprint.
	 */
	public static boolean isFaceAuth() {
		return isQOrLater();
	}

	/**
	 * Same as isFingerprintEnabled: whether the bank props enable the feature.
	 */
	public static boolean isAvailable(BankProps props) {
		return isFingerprintEnabled(props);
	}

	/**
	 * Build.VERSION_CODES.Q is API level 29; every version-dependent choice in this class goes
	 * through this check.
	 */
	public static boolean isQOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}
}

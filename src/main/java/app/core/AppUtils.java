/*
 * Static helpers shared by many screens: alert dialog builders, colour theming and accessibility
 * text chosen by account type, string marker and "-bank-" placeholder handling, permission result
 * lookup, and intents for online banking, the login pre-check, text sharing, launcher shortcuts
 * and notifications. Shortcut and notification intents both open NativeMenuLoggedInActivity and
 * carry an "intent-source" extra, which handleLaunchSource removes from the receiving activity's
 * intent. Building the online banking intent also refreshes the launcher shortcuts: retail
 * customers get up to four from the bank properties, and any other data store has them cleared.
 * The class is abstract and keeps no state of its own.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.login.LoginContainer;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.files.DisplayUtils;
import app.ui2.AccountType;
import app.ui2.BaseActivity;
import app.ui2.DialogModel;

import colorswitch.ColorSwitchHelper;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.ShareChosenBroadcastReceiver;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.banking.OnlineBanking;
import net.zenlario.android.view.nativemenu.NativeMenuActivity;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;
import net.zenlario.android.views.CustomAlertDialog;
import net.zenlario.android.views.ThemeUtils;

public abstract class AppUtils {

	/**
	 * Returns the configured builder without showing it, so the caller still has to create or show
	 * the dialog. Only the positive button is added in every case; the icon and the key and cancel
	 * listeners are skipped when null.
	 */
	public static AlertDialog.Builder buildAlertDialog(Context context,
												   String title,
												   String message,
												   String lbl_positive,
												   DialogInterface.OnClickListener listener_pos,
												   String lbl_negative,
												   DialogInterface.OnClickListener listener_neg,
												   DialogInterface.OnKeyListener listener_key,
												   DialogInterface.OnCancelListener listener_cancel,
												   boolean cancelable,
												   Drawable alert) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setCancelable(cancelable);
		builder.setTitle(title);
		builder.setMessage(message);

		if (alert != null) {
			builder.setIcon(alert);
		}

		builder.setPositiveButton(lbl_positive, listener_pos);

		// A negative button needs both a label and a listener, so a label with a null listener
		// adds no negative button.
		if ((lbl_negative != null) && (listener_neg != null)) {
			builder.setNegativeButton(lbl_negative, listener_neg);
		}

		if (listener_key != null) {
			builder.setOnKeyListener(listener_key);
		}

		if (listener_cancel != null) {
			builder.setOnCancelListener(listener_cancel);
		}

		return builder;
	}

	/**
	 * The activity is the listener for all three buttons, for key presses and for cancel, so one
	 * set of handlers in the activity serves every dialog built here.
	 */
	public static AlertDialog.Builder createDialog(BaseActivity activity, DialogModel dialog) {
		CustomAlertDialog.AlertBuilder builder = new CustomAlertDialog.AlertBuilder(activity, dialog);
		builder.setCancelable(dialog.isCancelable());
		int title = dialog.getTitleId();
		// A title id of 0 stands for no resource, so the dialog gets no title; the message id is
		// passed on without that check.
		if (title != 0) {
			builder.setTitle(activity.getString(title));
		}

		builder.setMessage(dialog.getMessageId());

		builder.setPositiveButton(dialog.getPositiveText(), activity);

		builder.setNegativeButton(dialog.getNegativeText(), activity);

		builder.setNeutralButton(dialog.getNeutralText(), activity);
		builder.setCustomLayout(dialog.getLayoutId());

		builder.setOnKeyListener(activity);
		builder.setOnCancelListener(activity);

		return builder;
	}

	/**
	 * When enabled the view shows the voice string; when disabled it is set to GONE, so it takes
	 * no layout space.
	 */
	private static void applyStatusText(TextView maskedUsernameTextView, boolean safetyEnabled) {
		if (safetyEnabled) {
			maskedUsernameTextView.setVisibility(View.VISIBLE);
			maskedUsernameTextView.setText(R.string.voice);
		} else {
			maskedUsernameTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the colour switch on or off for the bank brand (the JB brand is switched unless its
	 * mode inverts the rule) and, when on, recolours the view (with its children when recursive).
	 */
	public static void applyTheme(AccountType accountType, View root, boolean recursive) {
		boolean active;
		if (AccountType.JB.getMode() != 1) {
			active = accountType == AccountType.JB;
		} else {
			active = accountType != AccountType.JB;
		}
		// setActive runs on every path, so a non-matching account type also switches the colour
		// switch off; views are recoloured only while it is on and root is non-null.
		ColorSwitchHelper.setActive(active);
		if (active && root != null) {
			if (recursive) {
				ThemeUtils.applyThemeRecursively(root);
			} else {
				ColorSwitchHelper.apply(root);
			}
		}
	}

	/**
	 * A launch from a shortcut, widget or notification has been handled: the source is taken off
	 * the screen's intent so a re-creation does not handle it again.
	 */
	public static void handleLaunchSource(Activity activity, String source) {
		if (activity != null && activity.getIntent() != null) {
			activity.getIntent().removeExtra("intent-source");
		}
		// The source is logged even when the activity or its intent is null.
		LogUtils.log("AppUtils", "launch source handled: " + source);
	}

	/**
	 * A null or non-TextView view is left untouched. CB always gets the short form from
	 * applyStatusText, BC gets it only while BC.getValue() is not 1, and every other case gets a
	 * full sentence.
	 */
	public static void setAccessibilityText(AccountType accountType, View maskedUsernameTextView, boolean safetyEnabled) {
		if (!(maskedUsernameTextView instanceof TextView)) {
			return;
		}

		if (accountType == AccountType.CB) {
			applyStatusText((TextView) maskedUsernameTextView, safetyEnabled);
		} else if (accountType == AccountType.BC && AccountType.BC.getValue() != 1) {
			applyStatusText((TextView) maskedUsernameTextView, safetyEnabled);
		} else {
			// Builds "<bank name>, <state text>" and, when enabled, appends a space, the voice
			// string and a full stop, e.g. "<bank>, <enabled text> <voice text>."; this branch
			// always makes the view visible.
			Context context = maskedUsernameTextView.getContext();
			String text_seg = safetyEnabled ? context.getString(R.string.safety_state_enabled) : context.getString(R.string.safety_state_disabled);
			String text = MobilePropUtils.getBankName(context) + ", " + text_seg;

			if (safetyEnabled) {
				text = text + " " + context.getString(R.string.voice) +".";
			}

			maskedUsernameTextView.setVisibility(View.VISIBLE);
			((TextView) maskedUsernameTextView).setText(text);
		}
	}

	/**
	 * Returns the context itself when it is the application, otherwise its application context
	 * when that is one, else null; a null context also yields null.
	 */
	public static CtsAndroidApplication getCtsApplication(Context context) {
		if (context == null) {
			return null;
		}

		if (!(context instanceof CtsAndroidApplication)) {
			context = context.getApplicationContext();

			if (!(context instanceof CtsAndroidApplication)) {
				return null;
			}
		}

		return (CtsAndroidApplication) context;
	}

	/**
	 * Returned as a fixed literal rather than read from the installed package info; the version
	 * code below works the same way.
	 */
	public static String getVersionName() {
		return "4.9.9";
	}

	public static int getVersionCode() {
		return 107;
	}

	/**
	 * Looks for the first entry equal to permission in the parallel arrays of a permission request
	 * result and reports whether its result is PERMISSION_GRANTED. An absent permission or empty
	 * arrays give false; e.g. permissions {A, B} with results {GRANTED, DENIED} gives false for B.
	 */
	public static boolean isGranted(String permission, String[] permissions, int[] grantResults) {
		for (int i = 0; i < grantResults.length; i++) {
			if (permission.equals(permissions[i])) {
				return grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}
		}

		return false;
	}

	/**
	 * Creates an intent that will encapsulate the logic required to handle opening "native" or
	 * "legacy" online banking.  Also takes care of notifying the system of available shortcuts via
	 * a ShortcutManager.
	 *
	 * @param application the CtsAndroidApplication context.
	 * @param isNativeBanking whether or not this should return an intent for native online banking.
	 * @return an intent for launching online banking.
	 */
	public static Intent createOnlineBankingIntent(CtsAndroidApplication application, boolean isNativeBanking) {
		// Shortcuts are refreshed on both branches, before the intent is chosen.
		refreshShortcuts(application);

		if (!isNativeBanking) {
			Intent online = new Intent(application, OnlineBanking.class);
			online.putExtra("intent-target", "legacy");
			return online;
		} else {
			// Native banking opens NativeMenuActivity at "home" with the logout URL taken from the
			// bank properties, and marks the launch as coming from login.
			BankProps bankProps = MobilePropUtils.loadBankProps(application);
			Intent online = NativeMenuActivity.createLaunchIntent(application, true, "home",
					"Online Banking", MobilePropUtils.getLogoutUrl(application, bankProps), true);
			online.putExtra("intent-source", "login");
			online.putExtra("intent-target", "native");

			return online;
		}
	}

	/**
	 * Any data store other than RETAIL, including null, removes the dynamic shortcuts and clears
	 * the saved shortcut key.
	 */
	private static void refreshShortcuts(CtsAndroidApplication application) {
		// get our current data store type
		LoginContainer dataStore = application.getDataStore();

		// make sure we only allow short cuts for retail customers
		if (dataStore == LoginContainer.RETAIL) {
			setupShortcuts(application);
		} else {
			clearShortcuts(application);
		}
	}

	public static void redirectToPreCheck(Activity activity, String source) {
		Intent precheck = new Intent(activity.getApplicationContext(), LoginPreCheckV2.class);
		// With CLEAR_TOP and SINGLE_TOP, a LoginPreCheckV2 already in the task has the activities
		// above it closed and receives this intent through onNewIntent instead of being created
		// again; finish then removes the calling screen.
		precheck.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		precheck.putExtra("intent-source", source);
		activity.startActivity(precheck);
		activity.finish();
	}

	/**
	 * Keeps both markers in the result. Example: "ab[12]cd" with "[" and "]" gives begin 2, end 5
	 * and substring(2, 6) = "[12]". Without begin the whole string is returned; without end,
	 * everything from begin onwards.
	 */
	public static String extractBetween(String custId, String begin, String end) {
		int beginIdx = custId.indexOf(begin);

		if (beginIdx < 0) {
			return custId;
		}

		// end is searched from the start of the string, not from begin, so its first occurrence
		// anywhere is used.
		int endIdx = custId.indexOf(end);

		if (endIdx < 0) {
			return custId.substring(beginIdx);
		}

		return custId.substring(beginIdx, endIdx + end.length());
	}

	/**
	 * Cuts from the first begin through the first end, markers included: "ab[12]cd" becomes "ab" +
	 * "cd" = "abcd". If either marker is missing the text comes back unchanged.
	 */
	public static String removeBetween(String text, String begin, String end) {
		int beginIdx = text.indexOf(begin);

		if ((beginIdx >= 0) && (text.indexOf(end) >= 0)) {
			text = text.substring(0, text.indexOf(begin)) + text.substring(text.indexOf(end) + end.length());
		}

		return text;
	}

	public static String getResolvedString(Context context, int stringId) {
		if (context == null) {
			// Without a context the bank name cannot be looked up, so the bare placeholder is
			// returned in place of the string.
			return "-bank-";
		}

		String template = context.getString(stringId);
		String result = replaceBankPlaceholder(context, template);

		return result;
	}

	/**
	 * Replaces every "-bank-" occurrence with the bank name; a null context or a null bank name
	 * leaves the template as it is.
	 */
	public static String replaceBankPlaceholder(Context context, String template) {
		if (context != null) {
			String bank = MobilePropUtils.getBankName(context);

			if (bank != null) {
				template = template.replace("-bank-", bank);
			}
		}

		return template;
	}

	/**
	 * Shows a system chooser for a plain-text send; when the user picks a target, the chooser
	 * fires pi, a broadcast to ShareChosenBroadcastReceiver.
	 */
	public static void shareText(Activity activity, String chooserTitle, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TITLE, chooserTitle);

		int flags;

		// From API level S a PendingIntent has to declare its mutability; FLAG_UPDATE_CURRENT lets
		// a later call replace the extras of an existing matching PendingIntent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
		} else {
			flags = PendingIntent.FLAG_UPDATE_CURRENT;
		}

		PendingIntent pi = PendingIntent.getBroadcast(
				activity,
				21021,
				new Intent(activity, ShareChosenBroadcastReceiver.class),
				flags
		);

		Intent localIntent = Intent.createChooser(intent, null, pi.getIntentSender());

		// A BaseActivity launches the chooser through its result registry with the same number
		// used as the PendingIntent request code; any other activity starts it without asking for
		// a result.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).getResultRegistry().launch(localIntent, 21021);
		} else {
			activity.startActivity(localIntent);
		}
	}

	//region Shortcuts
	private static void setupShortcuts(Context context) {
		// Reads up to four numbered slots from the bank properties; a slot is used only when both
		// its menu key and title are set, each slot has its own fixed icon, and the list keeps
		// slot order.
		BankProps bankProps = MobilePropUtils.loadBankProps(context);
		List<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();

		String key1 = MobilePropUtils.getProp(bankProps, "shortcut.1.menu-key");
		String title1 = MobilePropUtils.getProp(bankProps, "shortcut.1.title");

		if (key1 != null && title1 != null) {
			shortcuts.add(createShortcut(context, key1, title1, R.drawable.ic_shortcut_stack_main_orange_24dp));
		}

		String key2 = MobilePropUtils.getProp(bankProps, "shortcut.2.menu-key");
		String title2 = MobilePropUtils.getProp(bankProps, "shortcut.2.title");

		if (key2 != null && title2 != null) {
			shortcuts.add(createShortcut(context, key2, title2, R.drawable.ic_product_cash_coin_orange_24dp));
		}

		String key3 = MobilePropUtils.getProp(bankProps, "shortcut.3.menu-key");
		String title3 = MobilePropUtils.getProp(bankProps, "shortcut.3.title");

		if (key3 != null && title3 != null) {
			shortcuts.add(createShortcut(context, key3, title3, R.drawable.ic_product_cloud_download_orange_24dp));
		}

		String key4 = MobilePropUtils.getProp(bankProps, "shortcut.4.menu-key");
		String title4 = MobilePropUtils.getProp(bankProps, "shortcut.4.title");

		if (key4 != null && title4 != null) {
			shortcuts.add(createShortcut(context, key4, title4, R.drawable.ic_product_arrows_repeat_orange_24dp));
		}

		ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

		// setDynamicShortcuts replaces the whole dynamic set, so slots dropped from the properties
		// disappear; with no usable slot all dynamic shortcuts are removed. Nothing happens if the
		// service is unavailable.
		if (shortcutManager != null) {
			if (shortcuts.isEmpty()) {
				shortcutManager.removeAllDynamicShortcuts();
			} else {
				shortcutManager.setDynamicShortcuts(shortcuts);
			}
		}
	}

	/**
	 * The menu key serves both as the shortcut id and as the "shortcut-key" extra, and the title
	 * as both short and long label.
	 */
	private static ShortcutInfo createShortcut(Context context, String key, String title, int iconRes) {
		Intent intent = createShortcutIntent(context, "shortcut", key);

		ShortcutInfo shortcut = new ShortcutInfo.Builder(context, key)
				.setShortLabel(title)
				.setLongLabel(title)
				.setIcon(Icon.createWithResource(context, iconRes))
				.setIntent(intent)
				.build();

		return shortcut;
	}

	private static void clearShortcuts(Context context) {
		ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

		if (shortcutManager != null) {
			shortcutManager.removeAllDynamicShortcuts();
		}

		// Clearing also passes null for the "shortcut-key" preference to
		// DisplayUtils.savePreference.
		DisplayUtils.savePreference(context, "shortcut-key", null);
	}

	/**
	 * Opens NativeMenuLoggedInActivity with the menu key and the source; createShortcut passes
	 * "shortcut" as the source.
	 */
	public static Intent createShortcutIntent(Context context, String source, String key) {
		Intent intent = new Intent(context, NativeMenuLoggedInActivity.class);
		// ShortcutInfo requires its intent to carry an action, hence ACTION_VIEW.
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("shortcut-key", key);
		intent.putExtra("intent-source", source);

		return intent;
	}

	//endregion

	//region Notifications
	public static Intent createNotificationIntent(Context context, String deepLinkId) {
		// Same target and action as the shortcut intent, but it carries a deep link id and the
		// fixed source "notification".
		Intent intent = new Intent(context, NativeMenuLoggedInActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("deep-link-id", deepLinkId);
		intent.putExtra("intent-source", "notification");

		return intent;
	}

	//endregion
}

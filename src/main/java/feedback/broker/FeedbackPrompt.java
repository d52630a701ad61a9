/*
 * Decides when to show a feedback prompt and picks the feedback address. shouldPromptWithEvent and
 * shouldPromptWithoutEvent run the same gate: no prompt once the user is marked as rated or as
 * having sent feedback, none before the login count reaches a trigger from BankProps, and none
 * once too many recent displays are recorded. recordPromptDisplay appends a timestamp to a
 * semicolon-separated list in the package's private SharedPreferences, and withinDisplayLimit
 * reads that list back, so each display must be recorded for the limit to hold.
 */
package feedback.broker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppUtils;
import app.files.DisplayUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.ui2.AccountType;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;

public abstract class FeedbackPrompt {

  private static final int DAYS_PER_YEAR = 365;

  /**
   * A configured feedback-research-email prop overrides everything; otherwise the account type
   * picks a string resource, with the default one used only when no application is found and the
   * mb one for any type other than JB or BC.
   */
  public static String getFeedbackEmail(Context context) {
    BankProps props = MobilePropUtils.getBankProps(context);
    String email = MobilePropUtils.getProp(props, "feedback-research-email");
    if (email != null) {
      return email;
    }

    CtsAndroidApplication app = AppUtils.getCtsApplication(context);
    if (app == null) {
      return context.getString(R.string.sec_feedback_default_email);
    }
    if (app.getBankConfig() == AccountType.JB) {
      return context.getString(R.string.sec_feedback_jb_email);
    }
    if (app.getBankConfig() == AccountType.BC) {
      return context.getString(R.string.sec_feedback_bc_email);
    }
    return context.getString(R.string.sec_feedback_mb_email);
  }

  /**
   * Falls back to 365 when the prop is absent or not an integer, so "abc" gives 365.
   */
  private static int getMaxDays(BankProps props) {
    String num = props.getString("feedbackPrompt.maxDays");
    if (num == null) {
      return DAYS_PER_YEAR;
    }
    try {
      return Integer.parseInt(num);
    } catch (NumberFormatException e) {
      return DAYS_PER_YEAR;
    }
  }

  /**
   * Same fallback rule as getMaxDays, with a default of 3.
   */
  private static int getMaxTimes(BankProps props) {
    String num = props.getString("feedbackPrompt.maxTimes");
    if (num == null) {
      return 3;
    }
    try {
      return Integer.parseInt(num);
    } catch (NumberFormatException e) {
      return 3;
    }
  }

  public static boolean hasRated(Context context) {
    return DisplayUtils.getBooleanPref(context, "pref-key-user-rated", false);
  }

  public static boolean hasSentFeedback(Context context) {
    return DisplayUtils.getBooleanPref(
        context, "pref-key-user-sent-fb", false);
  }

  /**
   * With maxTimes 3, a stored list of four timestamps where two are older than maxDays leaves two
   * in range, so the prompt is allowed.
   */
  private static boolean withinDisplayLimit(Context context, BankProps props) {
    SharedPreferences sp =
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    String displayTimesStr =
        sp.getString("pref-key-prompt-display-times", null);
    if (TextUtils.isEmpty(displayTimesStr)) {
      return true;
    }
    List<String> displayTimesStrList = Arrays.asList(displayTimesStr.split(";"));
    // A list shorter than the cap cannot exceed it, so parsing the timestamps is skipped.
    if (displayTimesStrList.size() < getMaxTimes(props)) {
      return true;
    }
    List<Long> displayTimes = new ArrayList<>();
    for (String s : displayTimesStrList) {
      displayTimes.add(Long.parseLong(s));
    }
    // The 24L keeps the product in long arithmetic; 365 days is 31,536,000,000 ms, beyond int
    // range.
    long maxMillis = getMaxDays(props) * 24L * 60 * 60 * 1000;
    long beginMillis = System.currentTimeMillis() - maxMillis;
    int inRange = 0;
    for (long millis : displayTimes) {
      if (millis > beginMillis) {
        inRange++;
      }
    }
    return inRange < getMaxTimes(props);
  }

  public static void recordPromptDisplay(Context context) {
    if (context == null) {
      return;
    }
    SharedPreferences sp =
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    String displayTimesStr =
        sp.getString("pref-key-prompt-display-times", null);
    String newDisplayTime = "";
    if (!TextUtils.isEmpty(displayTimesStr)) {
      // The separator is added only when an earlier list exists, so the first entry is a bare
      // number that split(";") reads back as one element.
      newDisplayTime += displayTimesStr + ";";
    }
    newDisplayTime += Long.toString(System.currentTimeMillis());
    sp.edit()
        .putString("pref-key-prompt-display-times", newDisplayTime)
        .apply();
  }

  private static void setPromptFlag(String prefsKey, Context activity) {
    if (activity == null) {
      return;
    }
    DisplayUtils.setBooleanPref(activity, prefsKey, true);
  }

  private static boolean shouldPromptForTrigger(
      BankProps props, String triggersKey, Context context) {
    if (context == null || props == null) {
      return false;
    }
    // Either flag stops prompting for good, as nothing in this class clears them.
    if (hasRated(context) || hasSentFeedback(context)) {
      return false;
    }
    String loginTriggersStr = props.getString(triggersKey);
    if (TextUtils.isEmpty(loginTriggersStr)) {
      return false;
    }
    int trigger;
    try {
      trigger = Integer.parseInt(loginTriggersStr);
    } catch (NumberFormatException e) {
      return false;
    }
    // A trigger of zero or less, like a missing or non-numeric one, disables the prompt.
    if (trigger <= 0) {
      return false;
    }
    // Don't prompt on first few logins
    int loginCount = DisplayUtils.getLoginCount(context);
    // With trigger 5, login counts 0 to 4 return false and 5 onward go on to the display limit.
    if (loginCount < trigger) {
      return false;
    }
    // Don't prompt more than allowed
    return withinDisplayLimit(context, props);
  }

  public static boolean shouldPromptWithEvent(Context context, BankProps props) {
    return shouldPromptForTrigger(props, "feedbackTrigger.loginsWithEvent", context);
  }

  public static boolean shouldPromptWithoutEvent(Context context, BankProps props) {
    return shouldPromptForTrigger(props, "feedbackTrigger.loginsWithoutEvent", context);
  }

  public static void markRated(Context activity) {
    setPromptFlag("pref-key-user-rated", activity);
  }

  public static void markSentFeedback(Context activity) {
    setPromptFlag("pref-key-user-sent-fb", activity);
  }
}

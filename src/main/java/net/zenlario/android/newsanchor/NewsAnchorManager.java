/*
 * Static entry points over NewsAnchorStore. Each method builds a fresh store, which opens the
 * database for that one operation and closes it afterwards. Records are keyed by feature name plus
 * a user key from getUserKey, and each save stores a timestamp together with an enabled flag.
 */
package net.zenlario.android.newsanchor;

import android.content.Context;

import app.onboarding.OnboardingOption;
import net.zenlario.android.CtsAndroidApplication;

import app.login.LoginContainer;

public abstract class NewsAnchorManager {


    /**
     * Stores the current time with the enabled flag false, so the store afterwards reports this
     * feature as not due.
     */
    public static void recordView(Context context, OnboardingOption feature) {
        NewsAnchorStore store = new NewsAnchorStore(context);
        store.saveRecord(feature.getName(), System.currentTimeMillis(), false);
    }

    public static void disable(Context context, String featureName) {
        setEnabled(context, featureName, false);
    }

    /**
     * Features that are not user-scoped share one of two fixed keys, chosen by data store. All
     * others use "P" plus the user id without its first character; for example, "U1234" gives
     * "P1234". The context must be a CtsAndroidApplication, and user-scoped features need non-null
     * bank info.
     */
    static String getUserKey(Context context, String featureNickname) {
        if (!isUserScoped(featureNickname)) {
            if (((CtsAndroidApplication)context).getDataStore() == LoginContainer.RETAIL) {
                return "P001001~~~";
            }
            return "P002001~~~";
        }
        return "P" + ((CtsAndroidApplication)context).getBankInfo().getUserId().substring(1);
    }

    /**
     * The two literal names are never user-scoped, a known onboarding option follows its
     * isSkippable flag, and any other name is user-scoped.
     */
    private static boolean isUserScoped(String featureNickname) {
        switch (featureNickname) {
            case "FP Permission":
            case "fp-feature":
                return false;
            default:
                OnboardingOption option = OnboardingOption.fromName(featureNickname);
                if (option != null) {
                    return option.isSkippable();
                }
                return true;
        }
    }

    public static boolean isStored(Context context, String featureNickname) {
        return new NewsAnchorStore(context).hasRecord(featureNickname);
    }

    public static void setEnabledFor(Context context, OnboardingOption feature, boolean value) {
        new NewsAnchorStore(context).saveRecord(feature.getName(), System.currentTimeMillis(), value);
    }

    public static void setEnabled(Context context, String featureName, boolean value) {
        new NewsAnchorStore(context).saveRecord(featureName, System.currentTimeMillis(), value);
    }

    public static boolean isNewsAnchorValid(Context context, String featureNickname) {
        NewsAnchorStore store = new NewsAnchorStore(context);
        return store.isStillValid(featureNickname);
    }

    /**
     * A view time of 0 with the flag on makes isExpired true at once for any positive duration.
     */
    static void resetState(Context context, String featureNickname) {
        new NewsAnchorStore(context).saveRecord(featureNickname, 0L, true);

    }

    static void enable(Context context, String featureName) {
        setEnabled(context, featureName, true);
    }


}

/*
 * Decides which onboarding pages still need to be shown, and wraps them in an Intent for
 * OnboardingActivity or in an event that launches that activity for a result. Keys come from a
 * semicolon-separated bank property chosen by location. Each key is then checked against its own
 * preference flag and against NewsAnchorManager. The keys pass through getPendingKeys, then
 * createOnboardingIntent, then getOnboardingEvent. Each stage returns null rather than an empty
 * list when nothing is left, so callers need only a null check.
 */
package net.zenlario.android.view.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.core.AppUtils;
import app.menu.NativeEvent;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;

public abstract class OnboardingHelper {

    /**
     * Returns null when no property exists for the location; otherwise the surviving keys from
     * filterUnseenKeys, which may also be null.
     */
    public static ArrayList getPendingKeys(Context context, String location) {
        BankProps props = MobilePropUtils.getBankProps(context);
        List keys = getOnboardingKeys(props, location);
        if (keys == null || keys.isEmpty()) {
            return null;
        }

        return filterUnseenKeys(context, keys);
    }

    /**
     * Keeps a key when its "onboarding-pref."-prefixed flag in the package-named preferences is
     * true and NewsAnchorManager accepts it. A flag that was never written counts as true. Input
     * order and duplicates are kept.
     */
    static ArrayList filterUnseenKeys(Context context, List keys) {
        SharedPreferences p = context.getSharedPreferences(context.getPackageName(), 0);

        ArrayList pendingKeys = new ArrayList();
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            String key = (String) i.next();
            boolean show = p.getBoolean("onboarding-pref." + key, true);
            if (show && NewsAnchorManager.isNewsAnchorValid(context, key)) {
                pendingKeys.add(key);
            }
        }

        // An empty result becomes null so callers can treat "nothing to show" with one check.
        if (pendingKeys.isEmpty()) {
            pendingKeys = null;
        }

        return pendingKeys;
    }

    public static EventMessage getOnboardingEvent(Context context, String location) {
        Intent intent = createOnboardingIntent(context, true, location);

        if (intent != null) {
            return
                    EventMessages.createIntentEvent(
                            NativeEvent.LAUNCH_ACTIVITY_FOR_RESULT,
                            String.valueOf(21008),
                            intent);
        }

        return null;
    }

    public static Intent createOnboardingIntent(Context context, boolean showDoneButton, String location) {

        ArrayList pendingKeys = getPendingKeys(context, location);
        if (pendingKeys == null) {
            return null;
        }

        Intent intent = null;
        // pendingKeys is non-null here and filterUnseenKeys returns null instead of an empty list,
        // so this branch is always taken.
        if (!pendingKeys.isEmpty()) {
            intent = new Intent(context, OnboardingActivity.class);
            intent.putExtra("extra-show-buttons", showDoneButton);
            intent.putExtra("extra-location", location);
            intent.putStringArrayListExtra("extra-onboarding-keys", pendingKeys);
        }

        return intent;
    }

    /**
     * Any location other than exactly "post-login", including null, reads the pre-login property.
     */
    public static List getOnboardingKeys(BankProps props, String location) {
        String key = null;
        if ("post-login".equals(location)) {
            key = "onboarding.postLogin.content";
        } else {
            key = "onboarding.preLogin.content";
        }

        String pages = MobilePropUtils.getProp(props, key);
        if (pages == null) {
            return null;
        }

        // For example "intro;cards;alerts" yields three keys in that order. The returned list is
        // fixed-size and backed by the split array.
        return Arrays.asList(pages.split(";"));
    }

    static Intent createPayAPersonIntent(Context context) {
        // Handed to the home screen below (singleTop) through onNewIntent, where the "onboarding"
        // source queues the menu selection; a new home instance would have no page to load.
        return
                AppUtils.createShortcutIntent(
                        context,
                        "onboarding",
                        "payAPerson")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}

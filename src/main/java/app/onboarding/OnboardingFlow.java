/*
 * Base for an onboarding flow: subclasses build its intent, launch it, resume it from an activity
 * and build list row views, while all subclasses share the mobile banking login.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.zenlario.android.authentication.LoginPreCheckV2;

public abstract class OnboardingFlow {

    public abstract Intent createIntent(Context context);

    public abstract void launchFlow(Activity activity);

    public abstract void resume(Activity activity);

    public void openMobileBankingLogin(Activity activity, String bankIdentifier) {
        // Always opens the login pre-check with the fixed "mobile-banking" entry and the caller's
        // bank identifier.
        LoginPreCheckV2.startFromActivity(activity,"mobile-banking", bankIdentifier);
    }

    public abstract View createRowView(int fragmentPosition, View convertView, final View.OnClickListener listener);

}

/*
 * Supplies the welcome onboarding flow. It wires the links on the last welcome page and builds the
 * WelcomeActivity intent for the two welcome pages not yet marked seen. It also switches from
 * splash to pager, starts login, and returns to the main banking screen. createIntent is gated on
 * AccountType.fromType(1) being CB and reuses OnboardingHelper.filterUnseenKeys, so the same
 * preference flags and NewsAnchorManager check apply.
 */
package net.zenlario.android.view.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.onboarding.OnboardingFlow;
import app.ui2.AccountType;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.banking.MobileBankingAnimated;

public class WelcomeOnboardingHandler extends OnboardingFlow {

    @Override
    public View createRowView(int pageId, View contentView, View.OnClickListener clickListener) {

        // Only the last welcome page wires these three links. Each must exist in that layout,
        // since setOnClickListener is called without a null check.
        if (pageId == R.layout.onboarding_welcome_last_page) {
            View view =
                    contentView.findViewById(R.id.cts_welcome_last_page_online_services_link);
            view.setOnClickListener(clickListener);

            view = contentView.findViewById(R.id.cts_welcome_last_page_atms_link);
            view.setOnClickListener(clickListener);

            view = contentView.findViewById(R.id.cts_welcome_last_page_open_account_link);
            view.setOnClickListener(clickListener);
        }

        // Returned for every page and stored by the fragment as its content view; it is null when
        // the layout lacks this button.
        return contentView.findViewById(R.id.cts_welcome_mobile_banking_button_apply);
    }

    private ArrayList getWelcomeKeys(Context context) {
        List pages = new ArrayList();
        pages.add("welcome-initial");
        pages.add("welcome-last-page");
        return OnboardingHelper.filterUnseenKeys(context, pages);

    }

    @Override
    public Intent createIntent(Context context) {
        // The type code is fixed, so the result does not depend on the context. Any bank other
        // than CB gets no welcome flow.
        AccountType bank = AccountType.fromType(1);
        if (bank != AccountType.CB) {
            return null;
        }

        // Null means both pages were already seen or rejected, so no intent is built. Unlike
        // createOnboardingIntent, no location extra is set.
        ArrayList pendingKeys = getWelcomeKeys(context);
        if (pendingKeys == null) {
            return null;
        }

        Intent intent = null;

        intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("extra-show-buttons", true);

        intent.putStringArrayListExtra("extra-onboarding-keys", pendingKeys);

        return intent;
    }

    @Override
    public void launchFlow(Activity activity) {
        // Both views must exist in the activity's layout; the splash keeps its space while hidden.
        activity.findViewById(R.id.onboarding_splash).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.onboarding_viewpager).setVisibility(View.VISIBLE);
    }

    @Override
    public void openMobileBankingLogin(Activity activity, String source) {
        // Only WelcomeActivity starts login with the "welcome" origin; other activities use the
        // inherited behaviour.
        if (activity instanceof WelcomeActivity) {
            LoginPreCheckV2.startFromActivity(activity, "welcome", source);
        } else {
            super.openMobileBankingLogin(activity, source);
        }
    }

    @Override
    public void resume(Activity activity) {
        // Resuming always starts MobileBankingAnimated, whatever page the flow was on.
        Intent intent = new Intent(activity, MobileBankingAnimated.class);
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
    }

}

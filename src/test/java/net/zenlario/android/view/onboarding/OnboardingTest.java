package net.zenlario.android.view.onboarding;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feature onboarding (the Zelle page) that home's start-up queue shows after a retail login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class OnboardingTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private Activity home;

    @Test
    public void zellePageAfterLoginHandsPayAPersonToHomeAndIsNotShownAgain() throws Exception {
        LoggedInHome session = new LoggedInHome();
        OnboardingActivity onboarding = onboardingAfterLogin(session);
        assertTrue(AppRunner.visibleTexts(onboarding).toString(),
                AppRunner.visibleTexts(onboarding).contains("Send money with Zelle"));

        LoggedInHome.click(LoggedInHome.find(onboarding.getWindow().getDecorView(), "Get started"));
        assertTrue(onboarding.isFinishing());
        // The selection goes to the home screen below, not to a new one; the queue's news page is declined.
        session.declineOffers(home);
        assertSame(home, session.app.current());
        // Seen: the next login's queue has no onboarding.
        assertNull(OnboardingHelper.createOnboardingIntent(home.getApplication(), true, "post-login"));
    }

    /** "Remind me later" closes the page, which stays hidden for the bank's onboarding duration. */
    @Test
    public void remindLaterHidesTheOnboarding() throws Exception {
        LoggedInHome session = new LoggedInHome();
        OnboardingActivity onboarding = onboardingAfterLogin(session);
        LoggedInHome.click(LoggedInHome.find(onboarding.getWindow().getDecorView(), "Remind me later"));
        assertTrue(onboarding.isFinishing());
        assertNull(OnboardingHelper.createOnboardingIntent(onboarding.getApplication(), true, "post-login"));
    }

    /** Launcher → login (the feature onboarding not yet seen) → home; the offers queued before it declined. */
    private OnboardingActivity onboardingAfterLogin(LoggedInHome session) throws Exception {
        LoginPreCheckV2 login = LoginSteps.startApp(session.app);
        LoginSteps.enterUser(login, "jsmith", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(session.app);
        LoginSteps.pickWord(session.app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        home = session.app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 30000);
        session.unlockMenu(home);
        OnboardingActivity onboarding = session.declineOffersUntil(OnboardingActivity.class);
        if (onboarding != null) {
            // The page shows once the payments status check has answered.
            session.app.runUntil(a -> false, 1000);
            return onboarding;
        }
        throw new AssertionError("no onboarding; shown " + session.app.current() + " "
                + AppRunner.visibleTexts(session.app.current()));
    }
}

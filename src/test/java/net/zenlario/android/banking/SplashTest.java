/*
 * Each test starts the launcher activity with launch() and runs the shared AppRunner until a
 * target screen or dialog appears. Shared preferences decide whether the welcome pager shows:
 * welcomeSeen() sets both onboarding flags false, while one test sets only the initial flag. Build
 * tags and installed packages drive the root check, whose dialog must keep the splash on screen
 * and finish it on OK. The rule's props variant sets the bank name, so the login test can show
 * that the props came from the server's properties request.
 */
package net.zenlario.android.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.rallenia.MobilePropUtils;

import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.view.onboarding.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The splash (launcher) as a phone runs it: props from the stand-in server, the root check, and the hand-off
 * to the welcome pager or the login screen. The bank name is a test-only props variant, so the login screen's
 * props are seen to come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public BankServerRule bank = new BankServerRule("bank-name=Props Variant Bank");

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppRunner.
     */
    private final AppRunner app = new AppRunner();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves the launcher activity from the package's launch intent, so the test follows
     * whatever the manifest marks as the launcher, and returns the activity AppRunner started.
     */
    private Activity launch() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    /** The screen showing and its texts, for a failure's message. */
    private String where() {
        return app.current() + " " + AppRunner.visibleTexts(app.current());
    }

    /**
     * Sets both onboarding flags false, the state a returning user leaves, so that a launch goes
     * past the welcome pager; commit writes synchronously, before the launch reads the
     * preferences.
     */
    private void welcomeSeen() {
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.welcome-initial", false)
                .putBoolean("onboarding-pref.welcome-last-page", false).commit();
    }

    @Test
    public void startReachesLoginWithServedProps() throws Exception {
        welcomeSeen();
        Activity splash = launch();
        assertTrue(splash instanceof MobileBankingAnimated);
        LoginPreCheckV2 login = app.runUntil(LoginPreCheckV2.class, 30000);
        assertNotNull(where(), login);
        CtsAndroidApplication application = (CtsAndroidApplication) context;
        assertTrue(application.isReady());
        assertEquals("Props Variant Bank", MobilePropUtils.getBankName(application));
        assertNotNull(application.getInstallId());
        // Pins the bank number and the properties file name the splash requests; a change to
        // either path fails this check.
        assertTrue(bank.server().requests.contains("GET /mobile/001/android-properties-4.9.9.json"));
        assertTrue(AppRunner.visibleTexts(login).contains(context.getString(R.string.precheck_continue)));
    }

    @Test
    public void firstStartShowsWelcomePagerOnce() throws Exception {
        launch();
        WelcomeActivity welcome = app.runUntil(WelcomeActivity.class, 30000);
        assertNotNull("welcome pager on a first start", welcome);
        assertTrue(AppRunner.visibleTexts(welcome).contains(context.getString(R.string.welcome_page_1)));
        // A person skips to the last page and taps log in.
        welcome.findViewById(R.id.onboarding_page_skip).performClick();
        // Lets the pager's move to the last page settle before that page's button is clicked.
        app.advance(1000);
        welcome.findViewById(R.id.onboarding_action_open_deposit_account).performClick();
        assertNotNull(where(), app.runUntil(LoginPreCheckV2.class, 30000));

        // The next start goes straight to the login screen.
        launch();
        // The second splash runs on the same runner, and only the flags written during the first
        // pass can send it past the pager. The run also stops on WelcomeActivity so that a
        // reappearing pager fails at once.
        Activity next = app.runUntil(a -> a instanceof LoginPreCheckV2 || a instanceof WelcomeActivity, 30000);
        assertTrue("no welcome pager once seen: " + next, next instanceof LoginPreCheckV2);
    }

    @Test
    public void welcomeSeenOnceOpensAtItsLastPage() throws Exception {
        // The first pages were seen (welcome-initial) but the last page's actions were not used.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.welcome-initial", false).commit();
        launch();
        WelcomeActivity welcome = app.runUntil(WelcomeActivity.class, 30000);
        assertNotNull(where(), welcome);
        // A short advance lets the pager settle on its starting page before the texts are read.
        app.advance(100);
        List<String> texts = AppRunner.visibleTexts(welcome);
        assertTrue(where(), texts.contains(context.getString(R.string.welcome_log_in)));
        assertFalse(where(), texts.contains(context.getString(R.string.welcome_page_1)));
    }

    @Test
    public void rootedPhoneShowsTheAppsDialog() throws Exception {
        welcomeSeen();
        // A rooted phone's build is signed with test keys.
        ShadowBuild.setTags("release-keys,test-keys");
        assertRootDialog();
        // The tags are reset first so that, in the second case, only the installed package can
        // raise the root dialog.
        ShadowBuild.setTags("release-keys");
        // A root manager is installed.
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        // A package with a root manager's name, registered in the shadow package manager, is the
        // second trigger for the root check.
        shadowOf(context.getPackageManager()).installPackage(magisk);
        assertRootDialog();
    }

    private void assertRootDialog() throws Exception {
        Activity splash = launch();
        Activity after = app.runUntil(a -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() || a instanceof LoginPreCheckV2, 30000);
        // instanceof is used rather than identity with splash, since each call starts a new
        // splash; a run that reached the login screen fails here.
        assertTrue("stays on the splash: " + after, after instanceof MobileBankingAnimated);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(where(), AppRunner.visibleTexts(null).contains(context.getString(R.string.dialog_error_rooted_device)));
        // OK closes the app.
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        app.advance(100);
        assertTrue(where(), splash.isFinishing());
        // Clears the latest-dialog record so that the second assertRootDialog call cannot pass on
        // the first call's dialog.
        ShadowDialog.reset();
    }
}

/*
 * Tests that start the app from its launcher and drive both login steps against a bank server kept
 * in BankData, whose state (devices, sessions, codes, trusted devices) the tests read to check
 * what each login did on the server. Most tests build an AppRunner, get step one from
 * LoginSteps.startApp, enter a user, wait for step two with LoginSteps.awaitPrecheck, then pick a
 * word and enter the password in that order. AppRunner.runUntil with a predicate and a timeout
 * moves time on until the expected screen or text shows, and visibleTexts reads what the user
 * would see. Tests that need the home screen or the page bridge go through LoggedInHome and its
 * own AppRunner. The last two tests work on the login count and prompt records kept in the app's
 * shared preferences.
 */
package net.zenlario.android.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import app.files.DisplayUtils;
import app.login.LoginContainer;
import bankserver.BankData;
import device.broker.Device;
import feedback.broker.FeedbackPrompt;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.banking.OnlineBanking;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedOutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Login from the app's start against the stand-in bank server: both steps and their branches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class LoginFlowTest {
    /**
     * JUnit applies this rule around each test method, so BankData.get() below reads the server
     * state of the current test.
     */
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void retailUserWithSecurityWordReachesHome() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        assertNotNull(precheck);
        LoginSteps.enterUser(precheck, "jsmith", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertNotNull(check);
        // Guards the next step: pickWord needs a user for whom the server set up security words.
        assertFalse(AppRunner.visibleTexts(check).contains("No security word is set up for this user."));
        // The word must be picked before the password is sent; without it step two refuses with
        // "Please select your security word.", as the missing-word test shows.
        LoginSteps.pickWord(app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        // runUntil also returns once the 20 s pass without a match, so the instanceof check below
        // is what fails the test on a timeout.
        Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertTrue(home instanceof NativeMenuLoggedInActivity);
    }

    @Test
    public void emptyUserIdIsRefusedAndLockedProfileShowsDialog() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        // A user id of only blanks is refused on the device: a dialog shows and step one stays the
        // current screen.
        LoginSteps.enterUser(precheck, "  ", false);
        app.runUntil(x -> LoginSteps.dialogShowing(), 3000);
        // startsWith, because the shown message goes on past this opening.
        assertTrue(AppRunner.visibleTexts(precheck).toString(), AppRunner.visibleTexts(precheck).stream().anyMatch(t -> t.startsWith("Check that you entered your user ID")));
        assertEquals(precheck, app.current());
        // Dismissed so that the dialog check in the next attempt does not see this dialog still
        // showing.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        LoginSteps.enterUser(precheck, "lockeduser", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        assertNotNull(check);
        LoginSteps.pickWord(app, check, "copper");
        LoginSteps.enterPassword(check, "Autumn2024!", null);
        // The locked profile is only reported after the password is sent, so the wait looks for
        // the dialog's text on step two.
        app.runUntil(x -> AppRunner.visibleTexts(x).contains("Profile locked"), 10000);
        assertTrue(app.current() instanceof LoginCheckV2);
        assertTrue(AppRunner.visibleTexts(check).toString(), AppRunner.visibleTexts(check).contains("Profile locked"));
        // OK on the locked-profile dialog opens the bank's reset page in place of the login screen.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK replaces step two with the logged-out web screen: its intent carries the
        // page to load, and step two ends.
        Activity reset = app.runUntil(NativeMenuLoggedOutActivity.class::isInstance, 5000);
        assertTrue("reset page: " + reset, reset instanceof NativeMenuLoggedOutActivity);
        assertEquals("https://bank.example/mobile/reset/password-word", reset.getIntent().getStringExtra("url-to-load"));
        assertTrue(check.isFinishing() || check.isDestroyed());
    }

    @Test
    public void firstStartRegistersTheDeviceAndTheRememberedIdShowsOnTheNextStart() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        // Device registration answers in the background, so the test waits up to 10 s for a stored
        // device before reading it.
        app.runUntil(a -> DisplayUtils.getCurrentDevice(a) != null, 10000);
        Device device = DisplayUtils.getCurrentDevice(precheck);
        assertNotNull("no device stored: DeviceTask REGISTER", device);
        assertTrue(BankData.get().devices.containsKey(device.getKey()));
        // Counted now so the next start can prove it registered no second device.
        int devices = BankData.get().devices.size();

        ((android.widget.RadioGroup) precheck.findViewById(R.id.login_container_group)).check(R.id.precheck_retail_radio);
        ((net.zenlario.android.views.HintTextGroupView) precheck.findViewById(R.id.login_user_id_field)).setText("mjones");
        ((CheckBox) precheck.findViewById(R.id.precheck_remember_check)).setChecked(true);
        // The fields are set on the views directly rather than through LoginSteps.enterUser, so
        // that the remember box can be checked before Continue.
        precheck.findViewById(R.id.login_continue_button).performClick();
        assertNotNull(LoginSteps.awaitPrecheck(app));

        // The next start of the app's process: the id is shown and the stored device kept.
        AppRunner again = new AppRunner();
        // A fresh AppRunner acts as the next start of the process; the saved id and device survive
        // in the app's stored preferences.
        LoginPreCheckV2 next = LoginSteps.startApp(again);
        // One second of running lets step one fill the field from the saved id.
        again.runUntil(a -> false, 1000);
        assertEquals("mjones", ((net.zenlario.android.views.HintTextGroupView) next.findViewById(R.id.login_user_id_field))
                .getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.precheck_remember_check)).isChecked());
        // Same count and same key: the restart reused the stored device instead of registering
        // again.
        assertEquals(devices, BankData.get().devices.size());
        assertEquals(device.getKey(), DisplayUtils.getCurrentDevice(next).getKey());

        // Unchecked, the id is forgotten: the start after shows neither it nor a checked box.
        ((CheckBox) next.findViewById(R.id.precheck_remember_check)).setChecked(false);
        // Unchecking the box clears the saved id at once, without pressing Continue.
        assertEquals(null, DisplayUtils.getSavedUid(next, LoginContainer.RETAIL));
        AppRunner third = new AppRunner();
        LoginPreCheckV2 last = LoginSteps.startApp(third);
        third.runUntil(a -> false, 1000);
        // Trimmed, so only a field with no visible text passes.
        assertEquals("", ((net.zenlario.android.views.HintTextGroupView) last.findViewById(R.id.login_user_id_field))
                .getText().toString().trim());
        assertFalse(((CheckBox) last.findViewById(R.id.precheck_remember_check)).isChecked());
    }

    @Test
    public void oobaCodeFromTheVerifyPageCompletesTheLogin() throws Exception {
        // LoggedInHome supplies postMessage, which feeds the verify page's "Android" bridge the
        // way the page's script would.
        LoggedInHome session = new LoggedInHome();
        AppRunner app = session.app;
        LoginSteps.enterUser(LoginSteps.startApp(app), "kwhite", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        LoginSteps.pickWord(app, check, "harbor");
        LoginSteps.enterPassword(check, "Summer2024!", null);
        // For this user the server asks for an extra check after the password, and the app answers
        // by opening the logged-out web screen.
        Activity verify = app.runUntil(NativeMenuLoggedOutActivity.class::isInstance, 15000);
        assertTrue("428 opens the verify page: " + verify, verify instanceof NativeMenuLoggedOutActivity);
        // Reads the code the server issued for this pending attempt, which a person would receive
        // and type on the page.
        String code = BankData.get().pendingOobaCode("kwhite");
        assertNotNull(code);
        // eventData is itself a JSON string holding the code, nested inside the message that
        // postMessage builds.
        session.postMessage(verify, "loginSecurityCheck", new JSONObject().put("oobaCode", code).toString());
        Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        assertTrue("home: " + home + " " + AppRunner.visibleTexts(home), home instanceof NativeMenuLoggedInActivity);
        // A completed check makes the server trust the device the app registered.
        assertTrue(BankData.get().user("kwhite").trustedDevices.contains(DisplayUtils.getCurrentDevice(home).getKey()));
    }

    @Test
    public void backFromTheVerifyPageEndsTheAttemptAtStepOne() throws Exception {
        AppRunner app = new AppRunner();
        LoginSteps.enterUser(LoginSteps.startApp(app), "kwhite", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        LoginSteps.pickWord(app, check, "harbor");
        LoginSteps.enterPassword(check, "Summer2024!", null);
        Activity verify = app.runUntil(NativeMenuLoggedOutActivity.class::isInstance, 15000);
        assertTrue("verify page: " + verify, verify instanceof NativeMenuLoggedOutActivity);
        ((androidx.activity.ComponentActivity) verify).getOnBackPressedDispatcher().onBackPressed();
        Activity back = app.runUntil(LoginPreCheckV2.class::isInstance, 5000);
        assertTrue("step one: " + back + " " + AppRunner.visibleTexts(back), back instanceof LoginPreCheckV2);
        assertTrue(check.isFinishing() || check.isDestroyed());
        assertEquals(null, ((CtsAndroidApplication) back.getApplication()).getBankInfo());
    }

    @Test
    public void commercialUserWithTokenCodeReachesOnlineBanking() throws Exception {
        AppRunner app = new AppRunner();
        LoginSteps.enterUser(LoginSteps.startApp(app), "acmecorp", true);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        assertNotNull(check);
        // The token code is computed from the server's record at the moment of the call, so it
        // matches what the server expects now.
        LoginSteps.enterPassword(check, "Business#1", BankData.currentTokenCode(BankData.get().user("acmecorp")));
        // OnlineBanking may put its own start-up screens (fingerprint setup) on top of itself at once.
        Activity online = app.runUntil(a -> a instanceof OnlineBanking || running(OnlineBanking.class), 20000);
        assertTrue("online banking: " + online + " " + AppRunner.visibleTexts(online), running(OnlineBanking.class));
    }

    @Test
    public void oneTimeCodeUserReachesHome() throws Exception {
        AppRunner app = new AppRunner();
        LoginSteps.enterUser(LoginSteps.startApp(app), "mjones", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        assertNotNull(check);
        // No word is picked: this user's second step takes the one-time code stored for them on
        // the server.
        LoginSteps.enterPassword(check, "Spring2024!", BankData.get().user("mjones").oneTimeCode);
        Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        assertTrue("home: " + home + " " + AppRunner.visibleTexts(home), home instanceof NativeMenuLoggedInActivity);
    }

    @Test
    public void missingPasswordOrWordIsRefusedBeforeAnyRequest() throws Exception {
        AppRunner app = new AppRunner();
        LoginSteps.enterUser(LoginSteps.startApp(app), "jsmith", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        // The session count before the attempts shows whether any login request reached the
        // server.
        int sessions = BankData.get().sessions.size();
        // An empty password is refused first with "Password required".
        LoginSteps.enterPassword(check, "", null);
        app.runUntil(x -> LoginSteps.dialogShowing(), 3000);
        assertTrue(AppRunner.visibleTexts(check).toString(), AppRunner.visibleTexts(check).contains("Password required"));
        ShadowDialog.getLatestDialog().dismiss();
        // With a password but no word picked, the second refusal comes from the missing word.
        LoginSteps.enterPassword(check, "Winter2024!", null);
        app.runUntil(x -> LoginSteps.dialogShowing(), 3000);
        assertTrue("no word picked: " + AppRunner.visibleTexts(check), AppRunner.visibleTexts(check)
                .contains("Please select your security word."));
        assertEquals(check, app.current());
        // Both refusals happened on the device: the server opened no session.
        assertEquals(sessions, BankData.get().sessions.size());
    }

    @Test
    public void unknownUserAndWrongPasswordShowTheLoginFailure() throws Exception {
        AppRunner app = new AppRunner();
        LoginSteps.enterUser(LoginSteps.startApp(app), "nosuchuser", false);
        LoginCheckV2 unknown = LoginSteps.awaitPrecheck(app);
        // An unknown user fails already at step two's load, with no password entered.
        app.runUntil(x -> AppRunner.visibleTexts(x).contains("Login failed"), 5000);
        assertTrue(AppRunner.visibleTexts(unknown).contains("Login failed"));
        ShadowDialog.getLatestDialog().dismiss();
        // Finishing step two by hand brings step one back for the next attempt.
        unknown.finish();

        LoginPreCheckV2 precheck = app.runUntil(LoginPreCheckV2.class, 5000);
        LoginSteps.enterUser(precheck, "newuser", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        // A known user with a wrong password stays on step two with the same failure text.
        LoginSteps.enterPassword(check, "NotMyPassword1", null);
        app.runUntil(x -> AppRunner.visibleTexts(x).contains("Login failed"), 10000);
        assertEquals(check, app.current());
        assertTrue(AppRunner.visibleTexts(check).toString(), AppRunner.visibleTexts(check).contains("Login failed"));
    }

    @Test
    public void logoutAfterTheServerEndedTheSessionStillReturnsToLogin() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        CtsAndroidApplication cts = (CtsAndroidApplication) home.getApplication();
        String token = cts.getBankInfo().getToken();
        // The server ends the session first, so Sign Out runs against a session that no longer
        // exists.
        BankData.get().closeSession(BankData.get().sessions.get(token));
        LoggedInHome.openMenu(home, "Sign Out");
        Activity login = session.app.runUntil(LoginPreCheckV2.class::isInstance, 10000);
        assertTrue("login: " + login, login instanceof LoginPreCheckV2);
        // The app still clears its bank info and shows step one.
        assertEquals(null, cts.getBankInfo());
    }

    @Test
    public void feedbackPromptShowsAtTheFifthLogin() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Four recorded logins, so the login inside session.home is the fifth.
        for (int i = 0; i < 4; i++) {
            DisplayUtils.recordLogin(context);
        }
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        // The first menu selection moves the start-up queue on; each screen it opens is closed in turn
        // (fingerprint setup, news) until the queue's last step, the login-count check.
        LoggedInHome.openMenu(home, "Support");
        // Each pass finishes any screen other than home that is not already finishing, which moves
        // the start-up queue on until the prompt text shows.
        session.app.runUntil(x -> {
            if (x != home && !x.isFinishing()) {
                x.finish();
            }
            return AppRunner.visibleTexts(x).contains("Enjoying the app?");
        }, 20000);
        assertTrue(AppRunner.visibleTexts(session.app.current()).contains("Enjoying the app?"));
        // Showing the prompt resets the stored login count to zero.
        assertEquals(0, DisplayUtils.getLoginCount(context));
    }

    /** Whether an activity of the type is alive (in any stage short of destroyed). */
    private static boolean running(Class<?> type) {
        // Walks every lifecycle stage's activities and skips DESTROYED ones, so an activity paused
        // or stopped under another screen still counts.
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (stage != Stage.DESTROYED && type.isInstance(activity)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void feedbackPromptRules() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The parsed props set a trigger of 2 logins without an event, an unparseable "x" for
        // logins with an event, and at most 2 prompts within 30 days.
        app.rallenia.BankProps props = app.rallenia.MobilePropUtils.parseProps("{\"mobile-bankprops\": {"
                + "\"feedbackTrigger.loginsWithoutEvent\": \"2\", \"feedbackTrigger.loginsWithEvent\": \"x\","
                + "\"feedbackPrompt.maxTimes\": \"2\", \"feedbackPrompt.maxDays\": \"30\"}}", 1, context);
        DisplayUtils.recordLogin(context);
        // One login is below the trigger of 2.
        assertFalse("below the trigger", FeedbackPrompt.shouldPromptWithoutEvent(context, props));
        DisplayUtils.recordLogin(context);
        // The second recorded login meets the trigger of 2.
        assertTrue(FeedbackPrompt.shouldPromptWithoutEvent(context, props));
        // With an unparseable trigger, the prompt with an event never fires.
        assertFalse("unparseable trigger", FeedbackPrompt.shouldPromptWithEvent(context, props));
        FeedbackPrompt.recordPromptDisplay(context);
        // One prompt shown is still below maxTimes 2.
        assertTrue(FeedbackPrompt.shouldPromptWithoutEvent(context, props));
        FeedbackPrompt.recordPromptDisplay(context);
        // The second shown prompt reaches maxTimes 2 within maxDays, so no further prompt.
        assertFalse("shown maxTimes within maxDays", FeedbackPrompt.shouldPromptWithoutEvent(context, props));
        // Replaces the stored display times with two entries that, as the next assertion says,
        // count as old, outside the 30-day window.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putString("pref-key-prompt-display-times", "1;2").commit();
        assertTrue("old displays do not count", FeedbackPrompt.shouldPromptWithoutEvent(context, props));
        // Once marked rated, the prompt is refused whatever the counts.
        FeedbackPrompt.markRated(context);
        assertFalse("never after rating", FeedbackPrompt.shouldPromptWithoutEvent(context, props));
    }
}

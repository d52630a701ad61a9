package net.zenlario.android.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Login from the app's start against the stand-in bank server: both steps and their branches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class LoginFlowTest {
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
        LoginSteps.pickWord(app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertTrue(home instanceof NativeMenuLoggedInActivity);
    }

    @Test
    public void emptyUserIdIsRefusedAndLockedProfileShowsDialog() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        LoginSteps.enterUser(precheck, "  ", false);
        app.runUntil(x -> LoginSteps.dialogShowing(), 3000);
        assertTrue(LoginSteps.dialogShowing());
        assertEquals(precheck, app.current());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        LoginSteps.enterUser(precheck, "lockeduser", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        assertNotNull(check);
        LoginSteps.pickWord(app, check, "copper");
        LoginSteps.enterPassword(check, "Autumn2024!", null);
        app.runUntil(x -> LoginSteps.dialogShowing(), 10000);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertTrue(app.current() instanceof LoginCheckV2);
        assertTrue(LoginSteps.dialogShowing());
    }
}

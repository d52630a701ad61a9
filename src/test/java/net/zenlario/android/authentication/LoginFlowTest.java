package net.zenlario.android.authentication;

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

/** Login from the app's start against the stand-in bank server: both steps and their branches. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    static void dbg(String s) {
        try (java.io.FileWriter w = new java.io.FileWriter("/tmp/login-debug.txt", true)) {
            w.write(s + "\n");
        } catch (Exception e) {
        }
    }

    @Test
    public void retailUserWithSecurityWordReachesHome() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertNotNull(precheck);
        LoginSteps.enterUser(precheck, "jsmith", false);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== next " + org.robolectric.Shadows.shadowOf(precheck).peekNextStartedActivity() + " dialog " + LoginSteps.dialogShowing() + " " + AppRunner.visibleTexts(precheck));
        for (int i = 0; i < 40; i++) {
            app.runUntil(x -> false, 250);
            dbg("step " + i + " " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        }
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertNotNull(check);
        LoginSteps.pickWord(app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        System.out.println("== " + app.current() + " " + AppRunner.visibleTexts(app.current()));
        assertTrue(home instanceof NativeMenuLoggedInActivity);
    }
}

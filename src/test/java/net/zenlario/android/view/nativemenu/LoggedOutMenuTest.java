/*
 * Drives the public drawer on the login screen with a plain AppRunner and no session. One test
 * waits for the logged-out menu activity to show the support menu. The other picks an item the app
 * opens outside itself and checks that an intent went out and the app is back on the login screen.
 */
package net.zenlario.android.view.nativemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.support.ui.SupportMenuFragment;
import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login screen's drawer (the public menu) opens its items in the logged-out menu screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class LoggedOutMenuTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void loginDrawerItemOpensItsScreenLoggedOut() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 login = LoginSteps.startApp(app);
        LoggedInHome.openMenu(login, "Support");
        // Both the activity type and its content fragment must match before the wait ends.
        Activity out = app.runUntil(a -> a instanceof NativeMenuLoggedOutActivity
                && ((NativeMenuLoggedOutActivity) a).getContentFragment() instanceof SupportMenuFragment, 10000);
        assertTrue("logged-out support: " + out + " shows " + AppRunner.visibleTexts(out),
                out instanceof NativeMenuLoggedOutActivity
                        && ((NativeMenuLoggedOutActivity) out).getContentFragment() instanceof SupportMenuFragment);
    }

    /** An item whose link the app does not show itself opens the browser, and the logged-out screen closes. */
    @Test
    public void externalItemOpensBrowserAndClosesTheLoggedOutScreen() throws Exception {
        AppRunner app = new AppRunner();
        LoginPreCheckV2 login = LoginSteps.startApp(app);
        LoggedInHome.openMenu(login, "Full Website");
        app.runUntil(a -> !app.outside.isEmpty(), 10000);
        // The first wait is for any outgoing intent, then this one is for the login activity to be
        // current again.
        Activity back = app.runUntil(a -> a instanceof LoginPreCheckV2, 5000);
        // Takes the newest intent, so earlier ones do not matter; with none, browser is null and
        // the check below compares "null".
        Intent browser = app.outside.isEmpty() ? null : app.outside.get(app.outside.size() - 1);
        assertTrue("back on login: " + back, back instanceof LoginPreCheckV2);
        // Compares the intent's data URI as a string.
        assertEquals("https://bank.example/mobile/full-site", String.valueOf(browser == null ? null : browser.getData()));
    }
}

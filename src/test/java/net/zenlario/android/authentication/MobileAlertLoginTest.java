/*
 * Drives the app from the launcher through LoginSteps.startApp, then waits for MobileAlertActivity
 * and checks that its web view loaded a URL containing "mobile-alert". It closes the alert,
 * asserts that the login screen follows, and asserts that the alert does not come back during a
 * further two-second run.
 */
package net.zenlario.android.authentication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.R;
import net.zenlario.android.view.MobileAlertActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login screen opens the mobile alert page when the bank properties set one (test-only variant). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class MobileAlertLoginTest {
    @Rule
    public BankServerRule bank = new BankServerRule("show-mobile-alert=true");

    @Test
    public void alertShowsBeforeLoginAndNotAgainOnceClosed() throws Exception {
        AppRunner app = new AppRunner();
        LoginSteps.startApp(app);
        // startApp returns null when the alert is the screen it reached, so its result is ignored
        // and the runner is asked again for the alert itself.
        Activity alert = app.runUntil(MobileAlertActivity.class::isInstance, 15000);
        assertTrue("alert: " + alert, alert instanceof MobileAlertActivity);
        String url = shadowOf((WebView) alert.findViewById(R.id.text_view)).getLastLoadedUrl();
        assertTrue(url, url != null && url.contains("mobile-alert"));
        alert.findViewById(R.id.close_button).performClick();
        Activity login = app.runUntil(LoginPreCheckV2.class::isInstance, 5000);
        assertTrue("login: " + login, login instanceof LoginPreCheckV2);
        // Within the interval (mobile-alert-time-interval-seconds) it stays closed.
        app.runUntil(a -> a instanceof MobileAlertActivity, 2000);
        assertTrue(app.current() instanceof LoginPreCheckV2);
    }
}

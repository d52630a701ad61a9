/*
 * Starts the launcher activity with a props variant and runs until the first of the speed bump,
 * the welcome pager or the login screen appears, asserting that it is Speedbump. Because the run
 * waits on all three screens, a skipped speed bump fails the test at once instead of timing out.
 * The test then waits for the page's web view to load and checks that the URL names
 * mobile-speed-bump.
 */
package net.zenlario.android.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.content.Speedbump;
import net.zenlario.android.view.onboarding.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash goes to the speed-bump page when the served props say show-mobile-speed-bump (test-only variant). */
@RunWith(RobolectricTestRunner.class)
public class SpeedBumpTest {
    @Rule
    public BankServerRule bank = new BankServerRule("show-mobile-speed-bump=true");

    @Test
    public void speedBumpComesBeforeWelcomeAndLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppRunner app = new AppRunner();
        app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Activity next = app.runUntil(a -> a instanceof Speedbump || a instanceof WelcomeActivity
                || a instanceof LoginPreCheckV2, 30000);
        assertTrue("speed bump: " + next, next instanceof Speedbump);
        // Polls the current activity's webview until a load has been recorded; the check below
        // reads the same view again through next.
        app.runUntil(a -> shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl() != null, 10000);
        String url = shadowOf((WebView) next.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("mobile-speed-bump"));
    }
}

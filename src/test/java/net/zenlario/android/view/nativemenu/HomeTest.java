/*
 * Tests the logged-in home screen under Robolectric against the rule's bank server: a drawer item
 * opening its screen, signing out and back in, and a bank page loaded for a second user. login
 * returns only once both the served menu items and the web start page are present, so tests can
 * act on the drawer at once. Sign-out is checked on both sides: the app returns to login and the
 * server's sessions map no longer holds the token. The page test fetches the HTML over HTTP using
 * the web view's last URL and headers.
 */
package net.zenlario.android.view.nativemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import app.webfragment.WebViewFragment;
import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.network.CtsWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home for a retail user after login: the drawer built from the served menu, its items, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class HomeTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** Logs jsmith in from the app's start and waits for home with its menu loaded. */
    private static NativeMenuLoggedInActivity login(LoggedInHome session) throws Exception {
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        // Both conditions are needed: the drawer cannot be driven before its items load, and the
        // start page is the web fragment.
        session.app.runUntil(x -> home.getNativeMenu().getMenuItems() != null
                && home.getContentFragment() instanceof WebViewFragment, 10000);
        return home;
    }

    @Test
    public void homeShowsStartPageAndDrawerItemOpensItsScreen() throws Exception {
        LoggedInHome session = new LoggedInHome();
        AppRunner app = session.app;
        NativeMenuLoggedInActivity home = login(session);
        assertEquals("home", home.getContentFragment().getTag());
        assertNotNull(home.getNativeMenu().getMenuItems());

        LoggedInHome.openMenu(home, "Support");
        // Waits for the tag to leave "home" before the support screen is checked.
        app.runUntil(x -> !"home".equals(home.getCurrentTag()), 5000);
        System.out.println("== after support " + app.current() + " " + home.getContentFragment()
                + " " + home.getCurrentTag());
        // NativeMenuUtils.buildScreen makes the support menu screen for the "support" item.
        assertEquals("support", home.getCurrentTag());
        assertTrue(home.getContentFragment() instanceof app.support.ui.SupportMenuFragment);
    }

    /** Logged in again after signing out, the drawer's header shows when the user last logged in. */
    @Test
    public void signOutEndsTheSessionAndTheNextLoginShowsIt() throws Exception {
        LoggedInHome session = new LoggedInHome();
        AppRunner app = session.app;
        NativeMenuLoggedInActivity home = login(session);
        // The app's token is the key the server keeps in its sessions map.
        String token = ((net.zenlario.android.CtsAndroidApplication) home.getApplication()).getBankInfo().getToken();
        assertTrue(bankserver.BankData.get().sessions.containsKey(token));
        LoggedInHome.openMenu(home, "Sign Out");
        Activity login = app.runUntil(LoginPreCheckV2.class::isInstance, 10000);
        // The condition never holds, so this runs the app for a full second, giving the sign-out
        // time to reach the server before the map is checked.
        app.runUntil(x -> false, 1000);
        System.out.println("== after signout " + login);
        assertTrue(login instanceof LoginPreCheckV2);
        assertFalse(bankserver.BankData.get().sessions.containsKey(token));

        // Logs in again through the login screens' steps: user, precheck, security word, then
        // password.
        LoginSteps.enterUser((LoginPreCheckV2) login, "jsmith", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        LoginSteps.pickWord(app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        Activity again = app.runUntil(a -> a instanceof NativeMenuLoggedInActivity
                && ((TextView) a.findViewById(R.id.tv_last_login)).length() > 0, 20000);
        String lastLogin = ((TextView) again.findViewById(R.id.tv_last_login)).getText().toString();
        // One or two digit month and day, a four-digit year, a 12-hour time with AM or PM, then a
        // comma and at least one more character.
        assertTrue(lastLogin, lastLogin.matches("Last Login: \\d{1,2}/\\d{1,2}/\\d{4} \\d{1,2}:\\d{2} [AP]M, .+"));
    }

    /** A page of the bank's site, as the web view loads it for mjones of bank 002, names that bank. */
    @Test
    public void bankPagesNameTheUsersBank() throws Exception {
        LoggedInHome session = new LoggedInHome();
        // This user logs in with no security word.
        NativeMenuLoggedInActivity home = session.home("mjones", "Spring2024!", null);
        LoggedInHome.openMenu(home, "Digital Investor");
        session.declineStartOffers();
        session.runUntilContent(app.investor.DigitalInvestorFragment.class, 5000);
        session.run(500);
        WebView page = (WebView) LoggedInHome.all(home.getContentFragment().getView(), CtsWebView.class).get(0);
        // The web view draws nothing here: the page is read as it loads it, with its headers.
        java.net.HttpURLConnection load = (java.net.HttpURLConnection) new java.net.URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Sends the same extra headers the web view loaded the page with, since the page's content
        // depends on the request.
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(load::setRequestProperty);
        String html = new String(load.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("at Jefferson Bank."));
    }
}

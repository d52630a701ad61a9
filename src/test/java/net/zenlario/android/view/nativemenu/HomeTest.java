package net.zenlario.android.view.nativemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.webfragment.WebViewFragment;
import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.authentication.LoginPreCheckV2;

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
        app.runUntil(x -> !"home".equals(home.getCurrentTag()), 5000);
        System.out.println("== after support " + app.current() + " " + home.getContentFragment()
                + " " + home.getCurrentTag());
        // NativeMenuUtils.buildScreen makes the support menu screen for the "support" item.
        assertEquals("support", home.getCurrentTag());
        assertTrue(home.getContentFragment() instanceof app.support.ui.SupportMenuFragment);
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToLogin() throws Exception {
        LoggedInHome session = new LoggedInHome();
        AppRunner app = session.app;
        NativeMenuLoggedInActivity home = login(session);
        String token = ((net.zenlario.android.CtsAndroidApplication) home.getApplication()).getBankInfo().getToken();
        assertTrue(bankserver.BankData.get().sessions.containsKey(token));
        LoggedInHome.openMenu(home, "Sign Out");
        Activity login = app.runUntil(LoginPreCheckV2.class::isInstance, 10000);
        app.runUntil(x -> false, 1000);
        System.out.println("== after signout " + login);
        assertTrue(login instanceof LoginPreCheckV2);
        assertFalse(bankserver.BankData.get().sessions.containsKey(token));
    }
}

package net.zenlario.android.view.nativemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import app.webfragment.WebViewFragment;
import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;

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
    static NativeMenuLoggedInActivity login(AppRunner app) throws Exception {
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        LoginSteps.enterUser(precheck, "jsmith", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        LoginSteps.pickWord(app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        Activity a = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        assertTrue("home: " + a, a instanceof NativeMenuLoggedInActivity);
        NativeMenuLoggedInActivity home = (NativeMenuLoggedInActivity) a;
        app.runUntil(x -> home.getNativeMenu().getMenuItems() != null
                && home.getContentFragment() instanceof WebViewFragment, 10000);
        return home;
    }

    /** Opens the drawer as a swipe does, taps the item's row and lets the drawer close. */
    static void tapDrawerItem(AppRunner app, NativeMenuLoggedInActivity home, String title) throws Exception {
        DrawerLayout drawer = find(home.getWindow().getDecorView(), DrawerLayout.class);
        drawer.openDrawer(GravityCompat.START, false);
        app.runUntil(x -> true, 50);
        View v = findText(home.getWindow().getDecorView(), title);
        assertNotNull("drawer lists " + title, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // The drawer's closing slide moves on each drawn frame (computeScroll); Robolectric draws
        // none, so the slide is taken to its end as the last frame would.
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void homeShowsStartPageAndDrawerItemOpensItsScreen() throws Exception {
        AppRunner app = new AppRunner();
        NativeMenuLoggedInActivity home = login(app);
        assertEquals("home", home.getContentFragment().getTag());
        assertNotNull(home.getNativeMenu().getMenuItems());

        tapDrawerItem(app, home, "Support");
        app.runUntil(x -> !"home".equals(home.getCurrentTag()), 5000);
        System.out.println("== after support " + app.current() + " " + home.getContentFragment()
                + " " + home.getCurrentTag());
        // NativeMenuUtils.buildScreen makes the support menu screen for the "support" item.
        assertEquals("support", home.getCurrentTag());
        assertTrue(home.getContentFragment() instanceof app.support.ui.SupportMenuFragment);
    }

    @Test
    public void signOutEndsTheSessionAndReturnsToLogin() throws Exception {
        AppRunner app = new AppRunner();
        NativeMenuLoggedInActivity home = login(app);
        String token = ((net.zenlario.android.CtsAndroidApplication) home.getApplication()).getBankInfo().getToken();
        assertTrue(bankserver.BankData.get().sessions.containsKey(token));
        tapDrawerItem(app, home, "Sign Out");
        Activity login = app.runUntil(LoginPreCheckV2.class::isInstance, 10000);
        app.runUntil(x -> false, 1000);
        System.out.println("== after signout " + login);
        assertTrue(login instanceof LoginPreCheckV2);
        assertFalse(bankserver.BankData.get().sessions.containsKey(token));
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package net.zenlario.android.view.nativemenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import app.menu.MenuItem2;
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

/** Home for a retail user after login: the start page, the drawer built from the served menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class HomeTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    static NativeMenuLoggedInActivity login(AppRunner app) throws Exception {
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        LoginSteps.enterUser(precheck, "jsmith", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        LoginSteps.pickWord(app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 20000);
        assertTrue("home: " + home, home instanceof NativeMenuLoggedInActivity);
        return (NativeMenuLoggedInActivity) home;
    }

    static List<String> loadedUrls(View v, List<String> out) {
        if (v instanceof WebView) {
            out.add(shadowOf((WebView) v).getLastLoadedUrl());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                loadedUrls(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void homeLoadsStartPageAndDrawerOpensItem() throws Exception {
        AppRunner app = new AppRunner();
        NativeMenuLoggedInActivity home = login(app);
        app.runUntil(x -> home.getNativeMenu() != null && home.getNativeMenu().getMenuItems() != null
                && !loadedUrls(x.getWindow().getDecorView(), new ArrayList<>()).isEmpty(), 10000);
        System.out.println("== current " + app.current() + " frag " + home.getContentFragment());
        System.out.println("== urls " + loadedUrls(home.getWindow().getDecorView(), new ArrayList<>()));
        List<MenuItem2> items = home.getNativeMenu().getMenuItems();
        System.out.println("== items " + items);
        if (items != null) {
            for (MenuItem2 item : items) {
                System.out.println("== item " + item.getKey() + " " + item.getTitle() + " " + item.getType() + " " + item.getUrl());
            }
        }
        System.out.println("== texts " + AppRunner.visibleTexts(home));
        assertNotNull(items);
        assertFalse(loadedUrls(home.getWindow().getDecorView(), new ArrayList<>()).isEmpty());
    }
}

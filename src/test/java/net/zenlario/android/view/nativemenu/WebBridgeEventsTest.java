package net.zenlario.android.view.nativemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import app.support.ui.SupportMenuFragment;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.network.CtsWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A home page's messages to the "Android" bridge object, routed by NativeEvent to the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class WebBridgeEventsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void pageMessageOpensTheMenuScreenItNames() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "openMenuItem", "support");
        // The first menu choice runs the start-up queue on: its offers are declined.
        session.declineStartOffers();
        session.runUntilContent(SupportMenuFragment.class, 5000);
    }

    /** openFullScreen loads the bank path in the app; an unknown event changes nothing; loadUrl routes a mapped link to its event and the logout link ends the session. */
    @Test
    public void urlEventsOpenPagesInTheAppAndTheLogoutLinkLogsOut() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "openFullScreen", "/mobile/payments/transfers");
        // The signed-in pane shows it in place (NativeMenuActivity.isInternalPage).
        assertEquals("home", LoggedInHome.content(home).getTag());
        assertEquals("https://bank.example/mobile/payments/transfers", shownUrl(home));

        session.postMessage(home, "noSuchEvent", "x");
        assertEquals("https://bank.example/mobile/payments/transfers", shownUrl(home));

        // A link the properties map to an event (override-url-call-us) raises it: the call-us sheet.
        session.postMessage(home, "loadUrl", "https://bank.example/mobile/call-us");
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("custServCall") instanceof app.support.ui.CallUsFragment);

        String token = ((CtsAndroidApplication) home.getApplication()).getBankInfo().getToken();
        session.postMessage(home, "loadUrl", "/mobile/logout");
        Activity login = session.app.runUntil(LoginPreCheckV2.class::isInstance, 10000);
        assertTrue("login after logout: " + login, login instanceof LoginPreCheckV2);
        session.run(1000);
        assertFalse(bankserver.BankData.get().sessions.containsKey(token));
    }

    /** An external event waits for its answer through the page's callback: false for an app not installed; an installed one is opened. */
    @Test
    public void externalAppEventIsAnsweredThroughThePageCallback() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "openExternalApp", "com.example.not.installed", "onAppOpened", "k1");
        CtsWebView web = shownWeb(home);
        assertEquals("onAppOpened({\"eventKey\":\"k1\",\"data\":false})", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(null, web.getHeldNativeEvent());

        // The HSA wallet app (prop thirdPartyPackage.hsa) installed: it is opened and the page told so.
        android.content.pm.PackageInfo hsa = new android.content.pm.PackageInfo();
        hsa.packageName = "com.example.hsa.wallet";
        hsa.applicationInfo = new android.content.pm.ApplicationInfo();
        hsa.applicationInfo.packageName = hsa.packageName;
        shadowOf(home.getPackageManager()).installPackage(hsa);
        session.postMessage(home, "openWexApp", null, "onAppOpened", "k2");
        assertEquals("onAppOpened({\"eventKey\":\"k2\",\"data\":true})", shadowOf(web).getLastEvaluatedJavascript());
        android.content.Intent opened = session.app.outside.get(session.app.outside.size() - 1);
        assertEquals("market://details?id=com.example.hsa.wallet", String.valueOf(opened.getData()));
    }

    /** disableMenu locks the drawer while the signed-in page loads; enableMenu runs the start-up queue on (its first offer shows). */
    @Test
    public void menuLockEventsRunTheStartupQueue() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "disableMenu", null);
        assertTrue(home.getNativeMenu().isDrawerLocked());
        session.postMessage(home, "enableMenu", null);
        Activity offer = session.app.runUntil(a -> a != home, 5000);
        assertTrue("start-up offer: " + offer, offer instanceof net.zenlario.android.fingerprint.FingerprintSetupStartActivity);
    }

    /** The profile's picture shows as the toolbar avatar; profilePicChange loads the profile and avatar again. */
    @Test
    public void profilePictureShowsAndReloadsOnChange() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        session.app.runUntil(a -> avatar(home) != null, 15000);
        android.widget.ImageView avatar = avatar(home);
        assertTrue("avatar shown", avatar != null);
        avatar.setImageDrawable(null);
        session.postMessage(home, "profilePicChange", null);
        session.app.runUntil(a -> avatar(home) != null, 15000);
        assertTrue("avatar loaded again", avatar(home) != null);
    }

    /** The toolbar's avatar view when it shows the loaded picture (a bitmap under the frame). */
    static android.widget.ImageView avatar(Activity activity) {
        for (View v : LoggedInHome.all(activity.getWindow().getDecorView(), android.widget.ImageView.class)) {
            android.graphics.drawable.Drawable d = ((android.widget.ImageView) v).getDrawable();
            if (d instanceof android.graphics.drawable.LayerDrawable
                    && ((android.graphics.drawable.LayerDrawable) d).getDrawable(0) instanceof android.graphics.drawable.BitmapDrawable) {
                return (android.widget.ImageView) v;
            }
        }
        return null;
    }

    static CtsWebView shownWeb(Activity activity) {
        for (View web : LoggedInHome.all(activity.getWindow().getDecorView(), CtsWebView.class)) {
            if (web.isShown()) {
                return (CtsWebView) web;
            }
        }
        throw new AssertionError("no page shown");
    }

    static String shownUrl(Activity activity) {
        return shadowOf((WebView) shownWeb(activity)).getLastLoadedUrl();
    }
}

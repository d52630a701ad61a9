package app.investor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's "Digital Investor" item: the investor pane (a transfer pane) keeps the investor site's pages in place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class DigitalInvestorTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void investorItemOpensItsPaneWhichKeepsSsoPagesInPlace() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Digital Investor");
        // The first menu choice runs the start-up queue on: its offers are declined.
        session.declineStartOffers();
        DigitalInvestorFragment pane = session.runUntilContent(DigitalInvestorFragment.class, 5000);
        session.run(500);
        assertEquals("https://bank.example/mobile/investor", shownUrl(home));

        // The investor site's sign-on page (menu alias /sso) loads in the same pane.
        session.postMessage(home, "loadUrl", "/sso?target=portfolio");
        assertSame(pane, LoggedInHome.content(home));
        assertEquals("https://bank.example/sso?target=portfolio", shownUrl(home));
    }

    private static String shownUrl(NativeMenuLoggedInActivity home) {
        for (View web : LoggedInHome.all(home.getWindow().getDecorView(), CtsWebView.class)) {
            if (web.isShown()) {
                return shadowOf((WebView) web).getLastLoadedUrl();
            }
        }
        return null;
    }
}

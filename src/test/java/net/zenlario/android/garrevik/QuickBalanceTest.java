package net.zenlario.android.garrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.garrevik.BraraVioInfoFragment;
import app.garrevik.BraraVioRetInfoFragment;
import app.garrevik.BraraVioTokenStore;
import app.login.LoginContainer;
import app.rallenia.MobilePropUtils;
import app.settings.SecuritySettingsTest;
import braravio.QuickBalanceSetupTest;
import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick balance before login, from the app's start: set up through Settings → Security (the
 * limited-access token stored, the first accounts linked), then the login screen's pull-down shows the
 * linked accounts' balances; with none set up it shows the info cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class QuickBalanceTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private final LoggedInHome session = new LoggedInHome();

    /** Login → Settings → Security → Create → Set up (first accounts linked) → Sign Out: the login screen. */
    private LoginPreCheckV2 setUpThroughScreens() throws Exception {
        NativeMenuLoggedInActivity home = SecuritySettingsTest.security(session, R.id.left_button);
        BankData.User user = BankData.get().user("jsmith");
        int expected = Math.min(5, user.accounts.size());
        QuickBalanceSetupTest.setUp(session, home, expected);
        assertEquals(expected, user.quickBalance.size());
        CtsAndroidApplication app = (CtsAndroidApplication) home.getApplication();
        assertNotNull("token stored", new BraraVioTokenStore(app).getToken(LoginContainer.RETAIL));
        assertNotNull("X-LAT header while signed in", BraraVioHelper.buildHeaders(app));
        LoggedInHome.openMenu(session.app.current(), "Sign Out");
        LoginPreCheckV2 login = session.app.runUntil(LoginPreCheckV2.class, 15000);
        assertNotNull("login screen after sign out", login);
        return login;
    }

    /**
     * With no quick balance set up, the pull-down shows the info cards: retail's card asks for a login
     * (none stored: a note), the Business tab's card shows the bank's quick balance info page.
     */
    @Test
    public void infoCardsShowWhileNoQuickBalanceIsSetUp() throws Exception {
        AppRunner runner = session.app;
        LoginPreCheckV2 login = LoginSteps.startApp(runner);
        assertNotNull("login screen reached", login);
        Fragment retail = LoginSteps.pullDown(runner, login);
        assertTrue("retail info card: " + retail, retail instanceof BraraVioRetInfoFragment);
        LoggedInHome.click(LoggedInHome.find(retail.getView(), "Set Up Quick Balance"));
        runner.runUntil(a -> true, 500);
        assertEquals("Log in to set up Quick Balance.", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) login.findViewById(R.id.login_container_group)).check(R.id.precheck_commercial_radio);
        Fragment commercial = LoginSteps.pullDown(runner, login);
        assertTrue("commercial info card: " + commercial, commercial instanceof BraraVioInfoFragment);
        String page = "Quick Balance shows the balances of the accounts you pick without logging in.";
        runner.runUntil(a -> AppRunner.visibleTexts(a).stream().anyMatch(t -> t.contains(page)), 10000);
        assertTrue(AppRunner.visibleTexts(login).toString(),
                AppRunner.visibleTexts(login).stream().anyMatch(t -> t.contains(page)));
    }

    /**
     * Commercial: the bank's quick balance page in online banking sets up with its own script. Its setup
     * request is answered by the app (the token kept); with no account ticked, the Business tab's
     * pull-down (BraraVioFragment) loads with that token and says there are no accounts.
     */
    @Test
    public void commercialSetupPageKeepsTheTokenThePullDownLoadsWith() throws Exception {
        Activity online = session.legacyHome("acmecorp", "Business#1");
        String bankUrl = MobilePropUtils.getPropFromContext(online, "bank-url");
        session.followLink(online, bankUrl + MobilePropUtils.getPropFromContext(online, "override-quick-balance"));
        WebResourceResponse answer = session.pageSends(online, "POST",
                bankUrl + MobilePropUtils.getPropFromContext(online, "api-lat"));
        assertEquals(200, answer.getStatusCode());
        assertNotNull(new BraraVioTokenStore(online).getToken(LoginContainer.COMMERCIAL));

        // The next start of the app: the Business tab's pull-down.
        AppRunner again = new AppRunner();
        LoginPreCheckV2 login = LoginSteps.startApp(again);
        ((RadioGroup) login.findViewById(R.id.login_container_group)).check(R.id.precheck_commercial_radio);
        again.runUntil(a -> true, 1000);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.precheck_pull_down) instanceof BraraVioFragment);
        LoginSteps.pullDown(again, login);
        String none = login.getString(R.string.msg_no_accounts);
        again.runUntil(a -> AppRunner.visibleTexts(a).contains(none), 10000);
        assertTrue(AppRunner.visibleTexts(login).toString(), AppRunner.visibleTexts(login).contains(none));
    }

    /**
     * Set up, signed out, pulled down: the linked balances show; a tap on the pull-down's title opens the
     * sort screen, and a new order is saved on the server.
     */
    @Test
    public void sortScreenSavesTheOrder() throws Exception {
        AppRunner runner = session.app;
        LoginPreCheckV2 login = setUpThroughScreens();
        Fragment pullDown = LoginSteps.pullDown(runner, login);
        assertTrue("retail pull-down: " + pullDown, pullDown instanceof BraraVioFragment2);
        runner.runUntil(a -> AppRunner.visibleTexts(a).stream().anyMatch(t -> t.startsWith("$")), 10000);
        List<String> texts = AppRunner.visibleTexts(login);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("$")));

        List<String> before = new ArrayList<>(BankData.get().user("jsmith").quickBalance);
        assertEquals(3, before.size());
        pullDown.getView().findViewById(R.id.pager_title).performClick();
        GarreVikSortRetActivity sort = runner.runUntil(GarreVikSortRetActivity.class, 5000);
        assertNotNull("sort screen opened", sort);
        androidx.recyclerview.widget.RecyclerView list = sort.findViewById(R.id.recycler_view);
        runner.runUntil(a -> list.getAdapter() != null, 10000);
        GarreVikSortAdapter adapter = (GarreVikSortAdapter) list.getAdapter();
        assertNotNull("accounts listed", adapter);
        View handle = list.getChildAt(0).findViewById(R.id.row);
        assertTrue("a row of its own height, its drag handle shown", handle.getWidth() > 0 && handle.getHeight() > 0
                && handle.getHeight() < list.getHeight());
        // A drag over two rows, as the two-column grid gives: the first account goes to third place.
        adapter.moveItem(0, 2);
        LoggedInHome.click(LoggedInHome.find(sort.getWindow().getDecorView(), "Save"));
        long end = System.currentTimeMillis() + 10000;
        while (!sort.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The result finish() hands back (the pause that follows sets another, which a phone ignores).
        assertEquals("saved: the login screen reloads the pull-down", Activity.RESULT_OK, shadowOf(sort).getResultCode());
        runner.runUntil(LoginPreCheckV2.class, 10000);
        List<String> after = BankData.get().user("jsmith").quickBalance;
        assertEquals(java.util.Arrays.asList(before.get(1), before.get(2), before.get(0)), after);
    }
}

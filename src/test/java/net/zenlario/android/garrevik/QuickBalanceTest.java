package net.zenlario.android.garrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.braravio.AccountManagerProvider;
import app.braravio.AccountOperationTask;
import app.braravio.BraraVioHandlers;
import app.braravio.OperationCallback;
import app.broker3.BooleanCallback;
import app.broker3.BrokerMethod;
import app.broker3.FeatureCheckTask;
import app.garrevik.BraraVioInfoFragment;
import app.garrevik.BraraVioRetInfoFragment;
import app.garrevik.BraraVioTokenStore;
import app.login.LoginContainer;
import app.settings.SecuritySettingsTest;
import braravio.QuickBalanceSetupTest;
import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.AppStatics;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Quick balance before login: set up through Settings → Security (the limited-access token stored,
 * the first accounts linked), then the login screen's pull-down shows the linked accounts' balances;
 * with none set up it shows the info cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class QuickBalanceTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Before
    public void freshProcess() throws Exception {
        AppStatics.reset();
    }

    private final List<Object> results = new ArrayList<>();

    private final LoggedInHome session = new LoggedInHome();

    static CtsAndroidApplication readyApp() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        app.selectBank(1, null);
        long end = System.currentTimeMillis() + 10000;
        while (!app.isReady() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("bank props loaded: " + app.getPropsTaskStatus(), app.isReady());
        return app;
    }

    /**
     * A full session of the user on the server, for the commercial setup only: a commercial user banks in
     * the legacy web screen, whose quick balance page sets up with its own script (no script runs here).
     */
    static void signIn(CtsAndroidApplication app, String userId, LoginContainer container) {
        BankData.User user = BankData.get().user(userId);
        BankData.Session session = BankData.get().openSession(user, "full", null, null);
        app.createBankInfo(user.userName(), session.token);
        // The login answer's Set-Cookie, kept as the app's HttpConnection keeps it.
        android.webkit.CookieManager.getInstance().setCookie("https://bank.example", "bank-session=" + session.token);
        app.setDataStore(container);
    }

    private Object await(BackgroundTask task, Object... params) throws Exception {
        results.clear();
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, params);
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("task answered", results.isEmpty());
        return results.get(0);
    }

    private final OperationCallback operations = new OperationCallback() {
        @Override
        public void onAccountsLoaded(List accounts) {
            results.add(accounts == null ? "failed" : accounts);
        }

        @Override
        public void onAccountAdded(boolean didFail, String accountId) {
            results.add(didFail);
        }

        @Override
        public void onAccountDeleted(boolean didFail, String accountId) {
            results.add(didFail);
        }
    };

    /** What BraraVioSuccessFragment runs: all accounts, the feature check, then add the first five. */
    private void setUpQuickBalance(CtsAndroidApplication app) throws Exception {
        Object accounts = await(new AccountOperationTask(AccountOperationTask.Operation.ALL, operations), app);
        assertTrue("accounts loaded: " + accounts, accounts instanceof List && !((List) accounts).isEmpty());
        Object failed = await(new FeatureCheckTask(results::add, BrokerMethod.QUICK_BALANCE), app);
        assertEquals(Boolean.FALSE, failed);
        List<Object> first = new ArrayList<>((List<Object>) accounts);
        Object addFailed = await(new AccountOperationTask(AccountOperationTask.Operation.ADD, operations),
                app, first.subList(0, Math.min(5, first.size())));
        assertEquals(Boolean.FALSE, addFailed);
    }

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

    @Test
    public void pullDownShowsLinkedBalancesBeforeLogin() throws Exception {
        showPullDown();
    }

    /**
     * With no quick balance set up, the pull-down shows the info cards: retail's card asks for a login
     * (none stored: a note), the Business tab's card shows the bank's quick balance info page.
     */
    @Test
    public void infoCardsShowWhileNoQuickBalanceIsSetUp() throws Exception {
        AppRunner runner = new AppRunner();
        LoginPreCheckV2 login = LoginSteps.startApp(runner);
        assertNotNull("login screen reached", login);
        runner.runUntil(a -> true, 1000);
        login.onReady();
        Fragment retail = login.getSupportFragmentManager().findFragmentById(2131362689);
        assertTrue("retail info card: " + retail, retail instanceof BraraVioRetInfoFragment);
        LoggedInHome.click(LoggedInHome.find(retail.getView(), "Set Up Quick Balance"));
        runner.runUntil(a -> true, 500);
        assertEquals("Log in to set up Quick Balance.", ShadowToast.getTextOfLatestToast());

        ((android.widget.RadioGroup) login.findViewById(2131363285)).check(2131363286);
        runner.runUntil(a -> true, 1000);
        Fragment commercial = login.getSupportFragmentManager().findFragmentById(2131362689);
        assertTrue("commercial info card: " + commercial, commercial instanceof BraraVioInfoFragment);
        String page = "Quick Balance shows the balances of the accounts you pick without logging in.";
        runner.runUntil(a -> AppRunner.visibleTexts(a).stream().anyMatch(t -> t.contains(page)), 10000);
        assertTrue(AppRunner.visibleTexts(login).toString(),
                AppRunner.visibleTexts(login).stream().anyMatch(t -> t.contains(page)));
    }

    /** Commercial: the Business tab's pull-down (BraraVioFragment) shows the linked balances. */
    @Test
    public void commercialPullDownShowsLinkedBalances() throws Exception {
        CtsAndroidApplication app = readyApp();
        signIn(app, "acmecorp", LoginContainer.COMMERCIAL);
        setUpQuickBalance(app);
        app.setBankInfo(null);

        AppRunner runner = new AppRunner();
        LoginPreCheckV2 login = LoginSteps.startApp(runner);
        assertNotNull("login screen reached", login);
        ((android.widget.RadioGroup) login.findViewById(2131363285)).check(2131363286);
        runner.runUntil(a -> true, 1000);
        Fragment pullDown = login.getSupportFragmentManager().findFragmentById(2131362689);
        assertTrue("commercial pull-down: " + pullDown, pullDown instanceof BraraVioFragment);
        login.onReady();
        runner.runUntil(a -> AppRunner.visibleTexts(a).stream().anyMatch(t -> t.startsWith("$")), 10000);
        List<String> texts = AppRunner.visibleTexts(login);
        System.out.println("== commercial pull-down: " + texts);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("$")));
    }

    /** A tap on the pull-down's title opens the sort screen; a new order is saved on the server. */
    @Test
    public void sortScreenSavesTheOrder() throws Exception {
        AppRunner runner = session.app;
        LoginPreCheckV2 login = showPullDown();
        List<String> before = new ArrayList<>(BankData.get().user("jsmith").quickBalance);
        assertTrue(before.size() >= 2);
        Fragment pullDown = login.getSupportFragmentManager().findFragmentById(2131362689);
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
        adapter.moveItem(0, 1);
        LoggedInHome.click(LoggedInHome.find(sort.getWindow().getDecorView(), "Save"));
        long end = System.currentTimeMillis() + 10000;
        while (!sort.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The result finish() hands back (the pause that follows sets another, which a phone ignores).
        assertEquals("saved: the login screen reloads the pull-down", android.app.Activity.RESULT_OK, shadowOf(sort).getResultCode());
        runner.runUntil(LoginPreCheckV2.class, 10000);
        List<String> after = BankData.get().user("jsmith").quickBalance;
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));
    }

    private LoginPreCheckV2 showPullDown() throws Exception {
        LoginPreCheckV2 login = setUpThroughScreens();
        AppRunner runner = session.app;
        runner.runUntil(a -> true, 1000);
        Fragment pullDown = login.getSupportFragmentManager().findFragmentById(2131362689);
        assertTrue("retail pull-down: " + pullDown, pullDown instanceof BraraVioFragment2);
        login.onReady();
        runner.runUntil(a -> AppRunner.visibleTexts(a).stream().anyMatch(t -> t.startsWith("$")), 10000);
        List<String> texts = AppRunner.visibleTexts(login);
        System.out.println("== pull-down: " + texts);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("$")));
        return login;
    }
}

package net.zenlario.android.garrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import app.garrevik.BraraVioRetInfoFragment;
import app.garrevik.BraraVioTokenStore;
import app.login.LoginContainer;
import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.AppStatics;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Quick balance before login: the setup (feature check stores the limited-access token, the first
 * accounts are linked), then the login screen's pull-down shows the linked accounts' balances.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBalanceTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Before
    public void freshProcess() throws Exception {
        AppStatics.reset();
    }

    private final List<Object> results = new ArrayList<>();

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

    /** Stands in for the login (helper "login"'s path): a full session of the user on the server. */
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

    @Test
    public void pullDownShowsLinkedBalancesBeforeLogin() throws Exception {
        showPullDown(new AppRunner());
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
        AppRunner runner = new AppRunner();
        LoginPreCheckV2 login = showPullDown(runner);
        List<String> before = new ArrayList<>(BankData.get().user("jsmith").quickBalance);
        assertTrue(before.size() >= 2);
        Fragment pullDown = login.getSupportFragmentManager().findFragmentById(2131362689);
        pullDown.getView().findViewById(net.zenlario.android.R.id.pager_title).performClick();
        GarreVikSortRetActivity sort = runner.runUntil(GarreVikSortRetActivity.class, 5000);
        assertNotNull("sort screen opened", sort);
        androidx.recyclerview.widget.RecyclerView list = sort.findViewById(net.zenlario.android.R.id.recycler_view);
        runner.runUntil(a -> list.getAdapter() != null, 10000);
        GarreVikSortAdapter adapter = (GarreVikSortAdapter) list.getAdapter();
        assertNotNull("accounts listed", adapter);
        adapter.moveItem(0, 1);
        sort.findViewById(net.zenlario.android.R.id.list_action_button).performClick();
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

    private LoginPreCheckV2 showPullDown(AppRunner runner) throws Exception {
        CtsAndroidApplication app = readyApp();
        signIn(app, "jsmith", LoginContainer.RETAIL);
        setUpQuickBalance(app);
        assertNotNull("token stored", new BraraVioTokenStore(app).getToken(LoginContainer.RETAIL));
        Map headers = BraraVioHelper.buildHeaders(app);
        assertNotNull("X-LAT header while signed in", headers);
        app.setBankInfo(null);

        // From the app's start (launcher, splash) to the login screen.
        LoginPreCheckV2 login = LoginSteps.startApp(runner);
        assertNotNull("login screen reached", login);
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

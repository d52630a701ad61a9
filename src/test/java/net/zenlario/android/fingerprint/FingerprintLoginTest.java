package net.zenlario.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.broker3.BrokerMethod;
import app.broker3.FeatureCheckTask;
import app.fingerprint.FingerprintHandlers;
import app.login.LoginContainer;
import bankserver.BankData;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.AppStatics;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Biometric login's server part: the setup's feature check (FeatureCheckTask FINGERPRINT) stores a
 * fingerprint token, the login with it (FingerprintAuthTask) opens a session, disable revokes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private final List<Object> results = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        AppStatics.reset();
    }

    private CtsAndroidApplication readyApp() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        app.selectBank(1, null);
        awaitTrue(app::isReady);
        assertTrue("bank props loaded", app.isReady());
        return app;
    }

    private static void awaitTrue(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Stands in for the login (helper "login"'s path): a full session of the user on the server. */
    private static void signIn(CtsAndroidApplication app, String userId) {
        BankData.User user = BankData.get().user(userId);
        BankData.Session session = BankData.get().openSession(user, "full", null, null);
        app.createBankInfo(user.userName(), session.token);
        // The login answer's Set-Cookie, kept as the app's HttpConnection keeps it.
        android.webkit.CookieManager.getInstance().setCookie("https://bank.example", "bank-session=" + session.token);
        app.setDataStore(LoginContainer.RETAIL);
    }

    private Object featureCheck(CtsAndroidApplication app) throws Exception {
        results.clear();
        new FeatureCheckTask(results::add, BrokerMethod.FINGERPRINT).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, app);
        awaitTrue(() -> !results.isEmpty());
        assertFalse("feature check answered", results.isEmpty());
        return results.get(0);
    }

    private Object[] fingerprintLogin(CtsAndroidApplication app) throws Exception {
        List<Object[]> answers = new ArrayList<>();
        new FingerprintAuthTask((result, intent, error) -> answers.add(new Object[] {result, intent, error}),
                LoginContainer.RETAIL).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, app);
        awaitTrue(() -> !answers.isEmpty());
        assertFalse("login answered", answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void setupStoresTokenThatLogsInUntilDisabled() throws Exception {
        CtsAndroidApplication app = readyApp();
        signIn(app, "jsmith");
        assertEquals(Boolean.FALSE, featureCheck(app));
        assertTrue(FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL));
        String token = FingerprintUtils.getStoredToken(app, LoginContainer.RETAIL);
        assertTrue(BankData.get().user("jsmith").permissions.contains("FINGERPRINT_LOGIN_ALLOWED"));

        app.setBankInfo(null);
        Object[] login = fingerprintLogin(app);
        assertEquals(0, login[0]);
        assertNotNull("goes on to banking", login[1]);
        assertTrue(app.isLoggedIn());

        FingerprintHandlers.getInstance(app).enroll(token, LoginContainer.RETAIL);
        assertFalse(FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL));
        assertTrue("token revoked on the server", BankData.get().lats.get(token).revoked);
    }

    /** A profile the server does not offer fingerprint login: the check fails (reported to Crashlytics), no token. */
    @Test
    public void notEligibleProfileFailsCheckAndStoresNoToken() throws Exception {
        CtsAndroidApplication app = readyApp();
        signIn(app, "newuser");
        assertEquals(Boolean.TRUE, featureCheck(app));
        assertFalse(FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL));
    }
}


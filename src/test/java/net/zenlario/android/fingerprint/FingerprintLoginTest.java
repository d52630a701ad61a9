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
 * Biometric login's server part: a profile the server does not offer it to gets no token (the setup,
 * login with the token and disable run from the start in FingerprintSetupTest).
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

    /** A profile the server does not offer fingerprint login: the check fails (reported to Crashlytics), no token. */
    @Test
    public void notEligibleProfileFailsCheckAndStoresNoToken() throws Exception {
        CtsAndroidApplication app = readyApp();
        signIn(app, "newuser");
        assertEquals(Boolean.TRUE, featureCheck(app));
        assertFalse(FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL));
    }
}


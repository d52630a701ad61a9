package net.zenlario.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import androidx.biometric.BiometricPrompt;

import app.broker3.BrokerMethod;
import app.broker3.FeatureCheckTask;
import app.login.LoginContainer;
import bankserver.BankData;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.AppRunner;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * Biometric login (FingerprintActivityV2) as the login screen starts it: the keystore key "cts_key"
 * gives the prompt its cipher; the phone (this test) answers the prompt with a match; the stored
 * fingerprint token logs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintActivityTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Before
    public void phone() throws Exception {
        AppStatics.reset();
        PhoneKeyStore.install();
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ShadowBiometricManager shadow = Shadow.extract(manager);
        shadow.setCanAuthenticate(true);
        shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    private static void awaitTrue(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Fingerprint set up earlier in a session of jsmith (feature check stores the token, key made). */
    private CtsAndroidApplication setUpEarlier() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        app.selectBank(1, null);
        awaitTrue(app::isReady);
        BankData.User user = BankData.get().user("jsmith");
        BankData.Session session = BankData.get().openSession(user, "full", null, null);
        app.createBankInfo(user.userName(), session.token);
        android.webkit.CookieManager.getInstance().setCookie("https://bank.example", "bank-session=" + session.token);
        app.setDataStore(LoginContainer.RETAIL);
        List<Boolean> failed = new ArrayList<>();
        new FeatureCheckTask(failed::add, BrokerMethod.FINGERPRINT).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, app);
        awaitTrue(() -> !failed.isEmpty());
        assertEquals(Boolean.FALSE, failed.get(0));
        FingerprintUtils.generateKey();
        app.setBankInfo(null);
        return app;
    }

    @Test
    public void promptMatchLogsInWithStoredToken() throws Exception {
        CtsAndroidApplication app = setUpEarlier();
        AppRunner runner = new AppRunner();
        FingerprintActivityV2 screen = runner.start(FingerprintActivityV2.class,
                FingerprintUtils.createLoginIntent(app, LoginContainer.RETAIL));
        runner.advance(500);
        // The prompt the app opened, with its crypto object, as the phone's biometric service sees it.
        Object helper = field(app.getFingerprint(), "delegate");
        BiometricPrompt prompt = (BiometricPrompt) field(helper, "prompt");
        assertNotNull("prompt shown", prompt);
        java.lang.reflect.Constructor<BiometricPrompt.AuthenticationResult> result =
                BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) helper).onAuthenticationSucceeded(
                result.newInstance(new BiometricPrompt.CryptoObject(FingerprintUtils.getCipher()), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        runner.runUntil(a -> screen.isFinishing(), 10000);
        assertTrue("logged in", app.isLoggedIn());
        // Back to the login screen that asked: RESULT_OK with the intent that goes on to banking.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(shadowOf(screen).getResultIntent().getComponent());
    }

    private static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}

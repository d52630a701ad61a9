package net.zenlario.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.login.LoginContainer;
import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.content.TermsAndConditionsActivity;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/**
 * Biometric setup as home starts it after login (21012): the offer, the terms, the prompt, the
 * server's feature check; the phone (this test) has strong biometrics and answers the prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class FingerprintSetupTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private final LoggedInHome session = new LoggedInHome();

    @Before
    public void phone() {
        PhoneKeyStore.install();
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ShadowBiometricManager shadow = Shadow.extract(manager);
        shadow.setCanAuthenticate(true);
        shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /** Clicks the view of the id in the activity's shown dialog fragment. */
    private static void clickInSheet(Activity activity, int id) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                f.getView().findViewById(id).performClick();
                LoggedInHome.idle();
                return;
            }
        }
        throw new AssertionError("no sheet with the button in " + activity + ": " + AppRunner.visibleTexts(activity));
    }

    /** The phone's biometric service answers the app's open prompt with a match. */
    static void answerPrompt(CtsAndroidApplication app) throws Exception {
        Object helper = field(app.getFingerprint(), "delegate");
        BiometricPrompt prompt = (BiometricPrompt) field(helper, "prompt");
        assertNotNull("prompt shown", prompt);
        java.lang.reflect.Constructor<BiometricPrompt.AuthenticationResult> result =
                BiometricPrompt.AuthenticationResult.class.getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        ((BiometricPrompt.AuthenticationCallback) helper).onAuthenticationSucceeded(
                result.newInstance(PhoneKeyStore.KEYS.containsKey("cts_key") ? new BiometricPrompt.CryptoObject(FingerprintUtils.getCipher()) : null,
                        BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
    }

    private static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void setupAfterLoginThroughTermsAndPromptThenDisableInSettings() throws Exception {
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        CtsAndroidApplication app = (CtsAndroidApplication) home.getApplication();
        // The first menu selection moves home's start-up queue on to the setup offer.
        LoggedInHome.openMenu(home, "Settings");
        LoggedInHome.openMenu(home, "Security");
        Activity offer = session.app.runUntil(FingerprintSetupStartActivity.class, 10000);
        assertNotNull("setup offered after login", offer);
        clickInSheet(offer, R.id.primary_button);
        Activity terms = session.app.runUntil(TermsAndConditionsActivity.class, 10000);
        assertNotNull("terms shown", terms);
        session.run(1000);
        android.view.View accept = LoggedInHome.findAnywhere(terms, "Accept");
        assertNotNull(AppRunner.visibleTexts(terms).toString(), accept);
        LoggedInHome.click(accept);
        Activity confirm = session.app.runUntil(FingerprintSetupConfirmActivity.class, 10000);
        assertNotNull("confirm screen", confirm);
        answerPrompt(app);
        // The success dialog closes itself after 3.5 s; the offer then finishes with RESULT_OK back to home.
        Activity back = session.app.runUntil(NativeMenuLoggedInActivity.class, 15000);
        assertEquals(home, back);
        assertTrue("token stored", FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL));
        assertTrue("key made", PhoneKeyStore.KEYS.containsKey("cts_key"));
        assertTrue(BankData.get().user("jsmith").permissions.contains("FINGERPRINT_LOGIN_ALLOWED"));
        String token = FingerprintUtils.getStoredToken(app, LoginContainer.RETAIL);

        // Back on Settings → Security: the switch shows it on; turning it off revokes the token.
        android.widget.CompoundButton toggle = home.findViewById(R.id.app_settings_fingerprint_toggle);
        session.app.runUntil(x -> toggle.isChecked(), 10000);
        assertTrue("switch shows biometric login on", toggle.isChecked());
        toggle.performClick();
        session.app.runUntil(x -> !FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL), 10000);
        session.run(500);
        assertTrue("token revoked on the server", BankData.get().lats.get(token).revoked);
        assertFalse("key deleted", PhoneKeyStore.KEYS.containsKey("cts_key"));
        assertFalse(toggle.isChecked());
    }

    /**
     * Biometric login opens the session; after more than two minutes away the screen asks for the
     * biometric again on its return (BaseLoginActivity → FingerprintActivityV2 mode 2).
     */
    @Test
    public void biometricSessionLocksOnReturnAfterTwoMinutesAway() throws Exception {
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        CtsAndroidApplication app = (CtsAndroidApplication) home.getApplication();
        LoggedInHome.openMenu(home, "Settings");
        LoggedInHome.openMenu(home, "Security");
        Activity offer = session.app.runUntil(FingerprintSetupStartActivity.class, 10000);
        clickInSheet(offer, R.id.primary_button);
        clickInSheet(session.app.runUntil(TermsAndConditionsActivity.class, 10000), R.id.web_page_primary_button);
        session.app.runUntil(FingerprintSetupConfirmActivity.class, 10000);
        answerPrompt(app);
        session.app.runUntil(NativeMenuLoggedInActivity.class, 15000);
        assertTrue("set up", FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL));

        // Sign out, then log in with the biometric from the login screen.
        LoggedInHome.openMenu(session.app.current(), "Sign Out");
        Activity login = session.app.runUntil(net.zenlario.android.authentication.LoginPreCheckV2.class, 15000);
        session.run(1000);
        LoggedInHome.click(LoggedInHome.findAnywhere(login, "Log in with face"));
        Activity bio = session.app.runUntil(FingerprintActivityV2.class, 10000);
        assertNotNull("biometric login", bio);
        session.run(500);
        answerPrompt(app);
        Activity back = session.app.runUntil(NativeMenuLoggedInActivity.class, 20000);
        assertTrue("home after biometric login", back instanceof NativeMenuLoggedInActivity);
        session.run(2000);
        // Answer whatever the start-up queue shows, back to home.
        while (!(session.app.current() instanceof NativeMenuLoggedInActivity)) {
            session.app.current().finish();
            session.app.runUntil(a -> true, 1000);
        }

        session.app.leaveAndReturn(() -> app.setTimestamp(app.getTimestamp() - 3 * 60 * 1000L));
        Activity lock = session.app.runUntil(FingerprintActivityV2.class, 10000);
        assertNotNull("biometric asked again", lock);
        assertEquals(2, lock.getIntent().getIntExtra("fingerprint-mode", 0));
        session.run(500);
        answerPrompt(app);
        assertTrue("the session goes on", session.app.runUntil(NativeMenuLoggedInActivity.class, 10000) != null);
        assertTrue(app.isLoggedIn());
    }
}

package net.zenlario.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;

import app.login.LoginContainer;
import app.settings.SecuritySettingsFragment;
import app.settings.SecuritySettingsTest;
import bankserver.BankData;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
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
import org.robolectric.shadows.ShadowBiometricPrompt;

/**
 * Biometric setup as home starts it after login (21012): the offer, the terms, the prompt, the
 * server's feature check; then biometric login from the login screen and the check on return. The
 * phone (this test) has strong biometrics and its biometric service answers the prompt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class FingerprintSetupTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private final LoggedInHome session = new LoggedInHome();

    /** A phone with strong biometrics enrolled and its keystore. */
    @Before
    public void phone() {
        strongBiometrics();
    }

    static void strongBiometrics() {
        PhoneKeyStore.install();
        BiometricManager manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ShadowBiometricManager shadow = Shadow.extract(manager);
        shadow.setCanAuthenticate(true);
        shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
    }

    /** The phone's biometric service answers the prompt the app opened with a match. */
    static void answerPrompt() {
        LoggedInHome.idle();
        assertNotNull("prompt shown", ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        LoggedInHome.idle();
    }

    /**
     * Login, then the first menu selection (Settings → Security) moves home's start-up queue on to the
     * setup offer: set up, terms accepted, prompt answered. Returns home, below the setup screens.
     */
    static NativeMenuLoggedInActivity acceptSetupOffer(LoggedInHome session, String user, String password, String word)
            throws Exception {
        NativeMenuLoggedInActivity home = session.home(user, password, word);
        LoggedInHome.openMenu(home, "Settings");
        LoggedInHome.openMenu(home, "Security");
        Activity offer = session.app.runUntil(FingerprintSetupStartActivity.class, 10000);
        assertNotNull("setup offered after login", offer);
        SecuritySettingsTest.clickInSheet(offer, R.id.primary_button);
        Activity terms = session.app.runUntil(TermsAndConditionsActivity.class, 10000);
        assertNotNull("terms shown", terms);
        session.run(1000);
        SecuritySettingsTest.clickInSheet(terms, R.id.web_page_primary_button);
        assertNotNull("confirm screen", session.app.runUntil(FingerprintSetupConfirmActivity.class, 10000));
        session.run(500);
        answerPrompt();
        return home;
    }

    /** jsmith's setup after login; the success dialog closes itself after 3.5 s, the offer then finishes back to home. */
    private NativeMenuLoggedInActivity setUpAfterLogin() throws Exception {
        NativeMenuLoggedInActivity home = acceptSetupOffer(session, "jsmith", "Winter2024!", "maple");
        assertEquals(home, session.app.runUntil(NativeMenuLoggedInActivity.class, 15000));
        return home;
    }

    /** Sign Out, then "Log in with face" on the login screen and the prompt answered: home. */
    private NativeMenuLoggedInActivity biometricLogin() throws Exception {
        LoggedInHome.openMenu(session.app.current(), "Sign Out");
        Activity login = session.app.runUntil(LoginPreCheckV2.class, 15000);
        session.run(1000);
        LoggedInHome.click(LoggedInHome.findAnywhere(login, "Log in with face"));
        assertNotNull("biometric login", session.app.runUntil(FingerprintActivityV2.class, 10000));
        session.run(500);
        answerPrompt();
        Activity back = session.app.runUntil(NativeMenuLoggedInActivity.class, 20000);
        assertTrue("home after biometric login", back instanceof NativeMenuLoggedInActivity);
        session.declineOffers(back);
        return (NativeMenuLoggedInActivity) back;
    }

    /** Away for three minutes (the app's clock of its last pause moved back), then back to the app. */
    private void awayThreeMinutes(CtsAndroidApplication app) {
        session.app.leaveAndReturn(() -> app.setTimestamp(app.getTimestamp() - 3 * 60 * 1000L));
    }

    /**
     * Set up after login; biometric login opens the next session; after more than two minutes away
     * the screen asks for the biometric again on its return (BaseLoginActivity → FingerprintActivityV2
     * mode 2).
     */
    @Test
    public void setupThenBiometricLoginAsksAgainAfterTwoMinutesAway() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) setUpAfterLogin().getApplication();
        assertTrue("token stored", FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL));
        assertTrue("key made", PhoneKeyStore.KEYS.containsKey("cts_key"));
        assertTrue(BankData.get().user("jsmith").permissions.contains("FINGERPRINT_LOGIN_ALLOWED"));
        biometricLogin();

        awayThreeMinutes(app);
        Activity lock = session.app.runUntil(FingerprintActivityV2.class, 10000);
        assertNotNull("biometric asked again", lock);
        assertEquals(2, lock.getIntent().getIntExtra("fingerprint-mode", 0));
        session.run(500);
        answerPrompt();
        assertNotNull("the session goes on", session.app.runUntil(NativeMenuLoggedInActivity.class, 10000));
        assertTrue(app.isLoggedIn());
    }

    /**
     * A session opened with biometric login; Settings → Security's switch turns it off (token revoked,
     * key deleted); after more than two minutes away no biometric is asked and the session goes on.
     */
    @Test
    public void turnedOffInSettingsNoBiometricIsAskedOnReturn() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) setUpAfterLogin().getApplication();
        String token = FingerprintUtils.getStoredToken(app, LoginContainer.RETAIL);
        NativeMenuLoggedInActivity home = biometricLogin();
        LoggedInHome.openMenu(home, "Settings");
        LoggedInHome.openMenu(home, "Security");
        session.declineOffers(home);
        session.runUntilContent(SecuritySettingsFragment.class, 10000);
        android.widget.CompoundButton toggle = home.findViewById(R.id.app_settings_fingerprint_toggle);
        session.app.runUntil(x -> toggle.isChecked(), 10000);
        assertTrue("switch shows biometric login on", toggle.isChecked());
        toggle.performClick();
        session.app.runUntil(x -> !FingerprintUtils.hasStoredTokens(app, LoginContainer.RETAIL), 10000);
        session.run(500);
        assertTrue("token revoked on the server", BankData.get().lats.get(token).revoked);
        assertFalse("key deleted", PhoneKeyStore.KEYS.containsKey("cts_key"));
        assertFalse(toggle.isChecked());

        awayThreeMinutes(app);
        session.run(2000);
        assertEquals("no biometric asked", home, session.app.current());
        assertTrue(app.isLoggedIn());
    }
}

package net.zenlario.android.fingerprint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.login.LoginContainer;
import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Biometric setup for a profile the bank does not offer biometric login (setup, login with the token
 * and disable run from the start in FingerprintSetupTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class FingerprintLoginTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** The server's feature check refuses: the try-again dialog, and no token is stored. */
    @Test
    public void notEligibleProfileGetsTryAgainAndNoToken() throws Exception {
        FingerprintSetupTest.strongBiometrics();
        // The bank takes biometric login off jsmith's profile.
        BankData.get().user("jsmith").permissions.remove("FINGERPRINT_LOGIN_ELIGIBLE");
        LoggedInHome session = new LoggedInHome();
        Activity home = FingerprintSetupTest.acceptSetupOffer(session, "jsmith", "Winter2024!", "maple");
        String tryAgain = home.getString(R.string.dialog_button_try_again);
        Activity confirm = session.app.runUntil(a -> AppRunner.visibleTexts(a).contains(tryAgain), 10000);
        assertTrue(AppRunner.visibleTexts(confirm).toString(), confirm instanceof FingerprintSetupConfirmActivity
                && AppRunner.visibleTexts(confirm).contains(tryAgain));
        assertFalse(FingerprintUtils.hasStoredTokens(home, LoginContainer.RETAIL));
    }
}

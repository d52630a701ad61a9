package net.zenlario.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Biometric login (FingerprintActivityV2) as the login screen's "Log in with face" starts it, on a
 * phone with strong biometrics where biometric login was never set up.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintActivityTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** One reminder to set it up after a password login; OK goes back to the login screen. */
    @Test
    public void logInWithFaceBeforeSetupShowsOneReminder() throws Exception {
        FingerprintSetupTest.strongBiometrics();
        AppRunner app = new AppRunner();
        LoginPreCheckV2 login = LoginSteps.startApp(app);
        app.runUntil(a -> false, 1000);
        LoggedInHome.click(LoggedInHome.findAnywhere(login, "Log in with face"));
        Activity screen = app.runUntil(FingerprintActivityV2.class, 10000);
        assertNotNull(screen);
        app.runUntil(a -> false, 500);
        String reminder = screen.getString(R.string.dialog_bio_key_reminder_title);
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains(reminder));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(login, app.runUntil(a -> a == login, 5000));
        assertFalse("no second dialog", LoginSteps.dialogShowing());
        assertTrue(screen.isFinishing());
    }
}

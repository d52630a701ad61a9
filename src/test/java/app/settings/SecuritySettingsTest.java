/*
 * These tests log in and open Settings → Security, answering each start-up screen on the way, then
 * check the quick balance switch and the push settings row. The public static helpers are also
 * called from the quick balance tests in the braravio package. The security helper leaves home to
 * answer a fingerprint or push screen with clickInSheet, and waits between screens. It returns
 * only once home holds the security settings fragment. The test flips the switch twice and reads
 * both the stored value and the status text after each click.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.files.DisplayUtils;
import app.login.LoginContainer;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintSetupStartActivity;
import net.zenlario.android.pushnotifications.PushSetupStartActivity;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings → Security as home's menu names it: the quick balance switch's stored flag, push settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class SecuritySettingsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /**
     * JUnit makes a new instance for each test method, so each test gets its own session.
     */
    private final LoggedInHome session = new LoggedInHome();

    /** Clicks the view of the id in the activity's shown dialog fragment. */
    public static void clickInSheet(Activity activity, int id) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                android.view.View control = f.getView().findViewById(id);
                assertTrue("the control shows its word", !(control instanceof TextView) || ((TextView) control).length() > 0);
                control.performClick();
                LoggedInHome.idle();
                return;
            }
        }
        throw new AssertionError("no sheet with the button in " + activity + ": " + AppRunner.visibleTexts(activity));
    }

    /**
     * Login, then Settings → Security; the first menu selection moves home's start-up queue on: the
     * biometric offer ("remind me later") and the push prompt (its button pushAnswer) are answered.
     */
    public static NativeMenuLoggedInActivity security(LoggedInHome session, int pushAnswer) throws Exception {
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Settings");
        LoggedInHome.openMenu(home, "Security");
        // Waits up to 5000 for some other activity to come to the front after the menu picks.
        Activity shown = session.app.runUntil(a -> a != home, 5000);
        // At most five rounds; each round answers the screen in front: the fingerprint offer with
        // its secondary button, the push prompt with pushAnswer, and anything else with back.
        for (int i = 0; i < 5 && shown != home; i++) {
            if (shown instanceof FingerprintSetupStartActivity) {
                clickInSheet(shown, R.id.clear_button_secondary);
            } else if (shown instanceof PushSetupStartActivity) {
                clickInSheet(shown, pushAnswer);
            } else {
                shown.onBackPressed();
            }
            // Copied into a local that is never reassigned, so the lambda can capture it while
            // shown changes.
            Activity answered = shown;
            shown = session.app.runUntil(a -> a != answered, 10000);
            // When home comes back, the queue gets up to 2000 to bring its next screen before the
            // loop accepts home.
            if (shown == home) {
                shown = session.app.runUntil(a -> a != home, 2000);
            }
        }
        // Five rounds must have been enough to get back to home.
        assertEquals(home, shown);
        session.runUntilContent(SecuritySettingsFragment.class, 10000);
        return home;
    }

    @Test
    public void quickBalanceSwitchStoresFlagAndPushRowOpensPushSettings() throws Exception {
        // left_button is the push prompt's answer here; the push check below relies on it being a
        // decline.
        NativeMenuLoggedInActivity home = security(session, R.id.left_button);
        CtsAndroidApplication app = (CtsAndroidApplication) home.getApplication();
        CompoundButton quickBalance = home.findViewById(R.id.app_settings_quick_balance_toggle);
        TextView status = home.findViewById(R.id.app_settings_quick_balance_status);

        quickBalance.performClick();
        // The stored account is the lowercased bank name from index 7 on: a 12-character name
        // gives its last 5 characters.
        String bankName = app.getBankInfo().getName().toLowerCase();
        assertEquals(bankName.substring(7), DisplayUtils.getBraraVioAccount(app, LoginContainer.RETAIL));
        assertTrue(quickBalance.isChecked());
        assertEquals(home.getString(R.string.quick_balance_settings_status_bossed_linked), status.getText().toString());
        quickBalance.performClick();
        // The second click clears the stored value, read back as null.
        assertNull(DisplayUtils.getBraraVioAccount(app, LoginContainer.RETAIL));
        assertEquals(home.getString(R.string.quick_balance_settings_status_purely_unlinked), status.getText().toString());

        // The three row labels must all be visible before the push row is clicked.
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home)
                .containsAll(java.util.Arrays.asList("Notifications", "Login settings", "Devices")));
        home.findViewById(R.id.app_settings_push).performClick();
        PushSettingsFragment push = session.runUntilContent(PushSettingsFragment.class, 10000);
        TextView title = push.getView().findViewById(R.id.app_header_title);
        // The header title is read only once it is on screen.
        session.app.runUntil(a -> title.isShown(), 10000);
        // The prompt was declined: this device's push is off on the server.
        assertEquals(home.getString(R.string.alerts_push_disabled), title.getText().toString());
    }
}

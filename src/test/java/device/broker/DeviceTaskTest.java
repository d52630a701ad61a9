package device.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;

import app.files.DisplayUtils;
import app.settings.SecuritySettingsTest;
import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.fingerprint.FingerprintSetupStartActivity;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.pushnotifications.PushNotificationUtils;
import net.zenlario.android.pushnotifications.PushSetupStartActivity;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * This install's device at the bank, from the app's start: home links the device the login screen
 * registered to the user who logs in (UPDATE_CURRENT) and a page asks for its key (GET_CURRENT); one the
 * bank no longer knows is added again, and push can't be turned on for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class DeviceTaskTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** Login: home links the registered device to the user; the page's getCurrentDeviceKey is answered with its key. */
    @Test
    public void homeLinksTheRegisteredDeviceAndThePageReadsItsKey() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        String key = DisplayUtils.getCurrentDevice(home).getKey();
        session.app.runUntil(a -> BankData.get().devices.get(key).owner != null, 10000);
        assertEquals(BankData.get().user("jsmith"), BankData.get().devices.get(key).owner);

        session.postMessage(home, "getCurrentDeviceKey", null, "onDeviceKey", "d1");
        WebView page = (WebView) LoggedInHome.all(home.getWindow().getDecorView(), CtsWebView.class).stream()
                .filter(web -> web.isShown()).findFirst().get();
        String answer = "onDeviceKey({\"eventKey\":\"d1\",\"data\":\"" + key + "\"})";
        session.app.runUntil(a -> answer.equals(shadowOf(page).getLastEvaluatedJavascript()), 10000);
        assertEquals(answer, shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The bank dropped the device registered on an earlier start: the next login adds it again under a new key. */
    @Test
    public void aDeviceTheBankNoLongerKnowsIsAddedAgainAtLogin() throws Exception {
        AppRunner first = new AppRunner();
        LoginSteps.startApp(first);
        first.runUntil(a -> DisplayUtils.getCurrentDevice(a) != null, 10000);
        String dropped = DisplayUtils.getCurrentDevice(first.current()).getKey();
        BankData.get().devices.remove(dropped);

        LoggedInHome next = new LoggedInHome();
        NativeMenuLoggedInActivity home = next.home("jsmith", "Winter2024!", "maple");
        next.app.runUntil(a -> !dropped.equals(DisplayUtils.getCurrentDevice(a).getKey()), 10000);
        String added = DisplayUtils.getCurrentDevice(home).getKey();
        assertNotEquals(dropped, added);
        assertEquals(BankData.get().user("jsmith"), BankData.get().devices.get(added).owner);
    }

    /** The bank dropped the device after login: "Use" on home's push offer can't turn push on, and says so. */
    @Test
    public void pushOfferForADeviceTheBankDroppedFails() throws Exception {
        LoggedInHome session = new LoggedInHome();
        NativeMenuLoggedInActivity home = session.home("jsmith", "Winter2024!", "maple");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String key = DisplayUtils.getCurrentDevice(home).getKey();
        session.app.runUntil(a -> BankData.get().devices.get(key).owner != null, 10000);
        BankData.get().devices.remove(key);

        // The first menu choice runs home's start-up queue: biometric offer ("remind me later"), then push.
        LoggedInHome.openMenu(home, "Settings");
        LoggedInHome.openMenu(home, "Security");
        Activity offer = session.app.runUntil(a -> a instanceof FingerprintSetupStartActivity
                || a instanceof PushSetupStartActivity, 10000);
        if (offer instanceof FingerprintSetupStartActivity) {
            SecuritySettingsTest.clickInSheet(offer, R.id.clear_button_secondary);
            offer = session.app.runUntil(PushSetupStartActivity.class, 10000);
        }
        SecuritySettingsTest.clickInSheet(offer, R.id.action_button);
        String error = home.getString(R.string.dialog_push_setup_error_title);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains(error), 10000);
        assertTrue(AppRunner.visibleTexts(session.app.current()).toString(),
                AppRunner.visibleTexts(session.app.current()).contains(error));
        assertFalse(PushNotificationUtils.isUserRegistered(home.getApplication()));
    }
}

package app.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1200dp")
public class AlertsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void alertsTabListsTheUsersAlertsAndAddsOne() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = alertsList(session);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains("Balance falls below $100.00"), 10000);
        String shown = AppRunner.visibleTexts(home).toString();
        assertTrue(shown, shown.contains("Balance falls below $100.00") && shown.contains("Card used for more than $250.00")
                && shown.contains("Tap an alert to change or delete it."));

        // The alert types the user can add, by category; a row opens the type's add page.
        home.findViewById(R.id.alert_tab_alerts_more_button).performClick();
        session.runUntilContent(AddAlertFragment.class, 5000);
        session.app.runUntil(a -> LoggedInHome.find(a.getWindow().getDecorView(), "Large transaction") != null, 10000);
        LoggedInHome.click(LoggedInHome.find(home.getWindow().getDecorView(), "Large transaction"));
        session.run(1000);
        String url = shownPage(home);
        assertTrue(url, url != null && url.contains("/add?alertTypeKey=TRAN-LARGE"));

        // The page: its form (GET) names what the alert can watch; it posts the first, then tells the app.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        String form = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        java.util.regex.Matcher option = java.util.regex.Pattern.compile("<option value=\"([^\"]+)\"").matcher(form);
        assertTrue(form, option.find());
        post(url, "target=" + java.net.URLEncoder.encode(option.group(1), "UTF-8") + "&amount=500.00&push=on");
        session.postMessage(home, "alertSaved", null);
        session.runUntilContent(AlertsFragment.class, 10000);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains("A transaction over $500.00"), 10000);
        shown = AppRunner.visibleTexts(home).toString();
        assertTrue(shown, shown.contains("A transaction over $500.00"));
    }

    /**
     * Push alerts while the phone's notifications are off: a warning heads the list until closed (it
     * stays away on refresh); an alert's edit page turns its push off at the server, and the list says so.
     */
    @Test
    public void pushAlertsWithNotificationsOffWarnUntilClosedAndTheEditPageTurnsPushOff() throws Exception {
        android.app.NotificationManager notifications = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        LoggedInHome session = new LoggedInHome();
        Activity home = alertsList(session);
        AlertsFragment alerts = (AlertsFragment) LoggedInHome.content(home);
        String warning = home.getString(R.string.alert_message_not_receiving);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains(warning), 10000);
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).toString().contains(warning));

        LoggedInHome.click(home.findViewById(R.id.alert_message_close_btn));
        session.run(500);
        assertTrue(!AppRunner.visibleTexts(home).toString().contains(warning));
        alerts.onRefresh();
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains("Balance falls below $100.00"), 10000);
        session.run(1000);
        String shown = AppRunner.visibleTexts(home).toString();
        assertTrue(shown, shown.contains("Balance falls below $100.00") && !shown.contains(warning));

        // The alert's row opens its edit page, where push is on; saved without it, the server has it off.
        String url = editPage(session, home);
        String form = new String(new URL(url).openConnection().getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("name=\"push\" checked"));
        post(url, "amount=100.00&action=save");
        form = new String(new URL(url).openConnection().getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("name=\"push\">"));
        session.postMessage(home, "alertSaved", null);
        session.runUntilContent(AlertsFragment.class, 10000);
        String changed = home.getString(R.string.alert_message_success_change);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains(changed), 10000);
        shown = AppRunner.visibleTexts(home).toString();
        assertTrue(shown, shown.contains(changed) && shown.contains("Balance falls below $100.00"));
    }

    /** The edit page deletes the alert at the bank: the app ends on the alerts list, loaded again, with the delete message. */
    @Test
    public void deletingAnAlertEndsOnTheRefreshedListWithTheMessage() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = alertsList(session);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains("Balance falls below $100.00"), 10000);
        post(editPage(session, home), "action=delete");
        session.postMessage(home, "alertDeleted", null);
        session.runUntilContent(AlertsFragment.class, 10000);
        String deleted = home.getString(R.string.alert_message_success_delete);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains(deleted), 10000);
        String shown = AppRunner.visibleTexts(home).toString();
        assertTrue(shown, shown.contains(deleted) && !shown.contains("Balance falls below $100.00"));
    }

    /** Launcher → home → the drawer's "Alerts", then its "Manage Alerts" tab: the alerts list; returns home. */
    private static Activity alertsList(LoggedInHome session) throws Exception {
        Activity home = session.homeUnlocked("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Alerts");
        LoggedInHome.openMenu(home, "Manage Alerts");
        session.runUntilContent(AlertsFragment.class, 10000);
        return home;
    }

    /** The alert's row in the shown list opens its edit page; returns the page's address. */
    private static String editPage(LoggedInHome session, Activity home) throws Exception {
        LoggedInHome.click(LoggedInHome.find(home.getWindow().getDecorView(), "Balance falls below $100.00"));
        session.run(1000);
        String url = shownPage(home);
        assertTrue(url, url != null && url.contains("/edit?alertKey="));
        return url;
    }

    /** The address of the shown page's web view. */
    private static String shownPage(Activity home) {
        String url = null;
        for (View v : LoggedInHome.all(home.getWindow().getDecorView(), WebView.class)) {
            if (v.isShown() && shadowOf((WebView) v).getLastLoadedUrl() != null) {
                url = shadowOf((WebView) v).getLastLoadedUrl();
            }
        }
        return url;
    }

    /** What the page's form does when sent: posts its fields to the bank. */
    private static void post(String url, String fields) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(fields.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** The list's divider shows the addable types read-only in a bottom sheet, grouped as on the add screen. */
    @Test
    public void availableAlertTypesShowInTheBottomSheet() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = alertsList(session);
        session.app.runUntil(a -> a.findViewById(R.id.alert_tab_alerts_more_divider) != null, 10000);
        home.findViewById(R.id.alert_tab_alerts_more_divider).performClick();
        session.app.runUntil(a -> LoggedInHome.findAnywhere(a, "Large transaction") != null, 10000);
        Object sheet = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("AlertsAvailableBottomSheetFrag");
        assertTrue("bottom sheet: " + sheet, sheet instanceof AlertTypesBottomSheet);
        assertNotNull(LoggedInHome.findAnywhere(home, "Large transaction"));
        assertNotNull(LoggedInHome.findAnywhere(home, "Account Balance Alerts"));
    }
}

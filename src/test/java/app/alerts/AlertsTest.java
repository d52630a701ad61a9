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
import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;

import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Ignore("Reached from home once the home screen loads its page (the bridge) and drawer menu: home job, issue 7")
    @Test
    public void alertsTabListsTheUsersAlertsAndAddsOne() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Alerts");
        session.runUntilContent(AlertsFragment.class, 10000);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains("Balance falls below $100.00"), 10000);
        String shown = AppRunner.visibleTexts(home).toString();
        System.out.println("== alerts " + shown);
        assertTrue(shown, shown.contains("Balance falls below $100.00") && shown.contains("Card used for more than $250.00"));

        // The alert types the user can add, by category; a row opens the type's add page.
        home.findViewById(R.id.alert_tab_alerts_more_button).performClick();
        session.runUntilContent(AddAlertFragment.class, 5000);
        session.app.runUntil(a -> LoggedInHome.find(a.getWindow().getDecorView(), "Large transaction") != null, 10000);
        System.out.println("== add " + AppRunner.visibleTexts(home));
        LoggedInHome.click(LoggedInHome.find(home.getWindow().getDecorView(), "Large transaction"));
        session.run(1000);
        List<WebView> pages = new java.util.ArrayList<>();
        String url = null;
        for (View v : LoggedInHome.all(home.getWindow().getDecorView(), WebView.class)) {
            if (v.isShown() && shadowOf((WebView) v).getLastLoadedUrl() != null) {
                url = shadowOf((WebView) v).getLastLoadedUrl();
            }
        }
        System.out.println("== add page " + url);
        assertTrue(url, url != null && url.contains("/add?alertTypeKey=TRAN-LARGE"));

        // The page: its form posts to the bank, then it tells the app the alert was saved.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write("amount=500.00&push=on".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        session.postMessage(home, "alertSaved", null);
        session.runUntilContent(AlertsFragment.class, 10000);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).toString().contains("A transaction over $500.00"), 10000);
        shown = AppRunner.visibleTexts(home).toString();
        System.out.println("== after add " + shown);
        assertTrue(shown, shown.contains("A transaction over $500.00"));
    }
}

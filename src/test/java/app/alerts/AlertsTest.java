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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void alertsTabListsTheUsersAlertsAndAddsOne() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Alerts");
        AlertsFragment alerts = session.runUntilContent(AlertsFragment.class, 10000);
        session.run(3000);
        List<String> texts = AppRunner.visibleTexts(home);
        System.out.println("== alerts " + texts);
        home.findViewById(R.id.alert_tab_alerts_more_button).performClick();
        AddAlertFragment add = session.runUntilContent(AddAlertFragment.class, 5000);
        session.run(3000);
        System.out.println("== add " + AppRunner.visibleTexts(home));
    }
}

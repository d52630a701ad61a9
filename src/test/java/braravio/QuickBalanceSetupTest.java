package braravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import app.garrevik.BraraVioRetInfoFragment;
import app.garrevik.BraraVioTokenStore;
import app.login.LoginContainer;
import app.settings.SecuritySettingsFragment;
import app.settings.SecuritySettingsTest;
import bankserver.BankData;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Quick balance setup from Settings → Security: the info screen, the automatic setup (token, first
 * accounts linked), then the update screen links and unlinks accounts on the server, and Done keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class QuickBalanceSetupTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private final LoggedInHome session = new LoggedInHome();

    /** Security settings → "Create" → info → "Set up": the setup screen, once its accounts are linked. */
    public static BraraVioSuccessFragment setUp(LoggedInHome session, NativeMenuLoggedInActivity home, int expectLinked)
            throws Exception {
        home.findViewById(R.id.app_settings_quick_balance).performClick();
        BraraVioInfoFragment info = session.runUntilContent(BraraVioInfoFragment.class, 10000);
        info.getView().findViewById(R.id.button_setup).performClick();
        BraraVioSuccessFragment setup = session.runUntilContent(BraraVioSuccessFragment.class, 10000);
        List<String> linked = BankData.get().user("jsmith").quickBalance;
        session.app.runUntil(a -> linked.size() >= expectLinked, 15000);
        session.run(1000);
        return setup;
    }

    /** The shown account rows' boxes (the loading row's box is hidden). */
    static List<CheckBox> boxes(View root) {
        List<CheckBox> out = new ArrayList<>();
        for (View v : LoggedInHome.all(root, CheckBox.class)) {
            if (v.isShown()) {
                out.add((CheckBox) v);
            }
        }
        return out;
    }

    @Test
    public void setupLinksAccountsThenUpdateUnlinksAllButTheLastWhichAsksFirst() throws Exception {
        NativeMenuLoggedInActivity home = SecuritySettingsTest.security(session, R.id.left_button);
        CtsAndroidApplication app = (CtsAndroidApplication) home.getApplication();
        BankData.User user = BankData.get().user("jsmith");
        int expected = Math.min(5, user.accounts.size());
        setUp(session, home, expected);
        assertEquals(expected, user.quickBalance.size());
        assertNotNull("limited-access token stored", new BraraVioTokenStore(app).getToken(LoginContainer.RETAIL));

        // The setup screen's account row opens the update list: unchecking one unlinks it on the server.
        home.findViewById(R.id.detail_4).performClick();
        BraraVioUpdateFragment update = session.runUntilContent(BraraVioUpdateFragment.class, 10000);
        ListView list = update.getView().findViewById(R.id.accounts_list);
        session.app.runUntil(a -> boxes(list).size() == user.accounts.size(), 10000);
        CheckBox first = boxes(list).get(0);
        assertTrue(first.isChecked());
        int before = user.quickBalance.size();
        first.performClick();
        session.app.runUntil(a -> user.quickBalance.size() == before - 1, 10000);
        assertEquals(before - 1, user.quickBalance.size());
        session.run(500);

        // Down to the last linked account: unchecking it asks first and leaves it linked.
        while (user.quickBalance.size() > 1) {
            int left = user.quickBalance.size();
            boxes(list).stream().filter(CheckBox::isChecked).findFirst().get().performClick();
            session.app.runUntil(a -> user.quickBalance.size() < left, 10000);
            // The list marks it unlinked once the answer is back on the main thread.
            session.run(500);
            assertEquals(left - 1, user.quickBalance.size());
        }
        boxes(list).stream().filter(CheckBox::isChecked).findFirst().get().performClick();
        session.run(1000);
        assertTrue(AppRunner.visibleTexts(home).toString(),
                AppRunner.visibleTexts(home).contains(home.getString(R.string.qbConfirmDisable_message)));
        assertEquals(1, user.quickBalance.size());

        // Kept: Cancel, then Done back to Settings (through the setup screen): the choice and the token stay.
        List<String> chosen = new ArrayList<>(user.quickBalance);
        String token = new BraraVioTokenStore(app).getToken(LoginContainer.RETAIL);
        LoggedInHome.click(LoggedInHome.findAnywhere(home, home.getString(android.R.string.cancel)));
        home.findViewById(R.id.button_next).performClick();
        session.runUntilContent(SecuritySettingsFragment.class, 10000);
        session.run(3000);
        assertEquals(chosen, user.quickBalance);
        assertEquals(token, new BraraVioTokenStore(app).getToken(LoginContainer.RETAIL));

        // Again from Settings, the last account: "Turn Off" ends quick balance at the bank and in the app;
        // the login pull-down shows the info card.
        home.findViewById(R.id.app_settings_quick_balance).performClick();
        ListView again = session.runUntilContent(BraraVioUpdateFragment.class, 10000).getView().findViewById(R.id.accounts_list);
        session.app.runUntil(a -> boxes(again).size() == user.accounts.size(), 10000);
        boxes(again).stream().filter(CheckBox::isChecked).findFirst().get().performClick();
        session.run(1000);
        LoggedInHome.click(LoggedInHome.findAnywhere(home, home.getString(R.string.alertTitle_disable)));
        session.app.runUntil(a -> new BraraVioTokenStore(app).getToken(LoginContainer.RETAIL) == null, 10000);
        assertNull(new BraraVioTokenStore(app).getToken(LoginContainer.RETAIL));
        session.runUntilContent(SecuritySettingsFragment.class, 10000);
        LoggedInHome.openMenu(home, "Sign Out");
        LoginPreCheckV2 login = session.app.runUntil(LoginPreCheckV2.class, 15000);
        assertTrue(LoginSteps.pullDown(session.app, login) instanceof BraraVioRetInfoFragment);
    }
}

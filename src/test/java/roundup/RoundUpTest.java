package roundup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundUpTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private static String key(String user, int index) {
        return BankData.get().user(user).accounts.get(index).key;
    }

    @Test
    public void manageShowsTheSetup() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "roundup.manage.account-preferences",
                new JSONObject().put("accountKey", key("jsmith", 0)).toString());
        RoundUpManageFragment manage = session.runUntilContent(RoundUpManageFragment.class, 10000);
        session.run(3000);
        System.out.println("== manage: " + AppRunner.visibleTexts(session.app.current()));
    }
}

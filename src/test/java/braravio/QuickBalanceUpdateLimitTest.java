/*
 * This test gives the user eleven accounts in the bank data before login, so the update list has
 * one more row than its limit. After quick balance setup links five, it opens the update list and
 * checks unlinked boxes one at a time, waiting each time for the server's linked list to grow,
 * until ten are linked. Clicking an eleventh box must uncheck it again, show the limit note and
 * leave ten linked. The taller screen qualifier matters because the boxes helper counts only shown
 * boxes, and a ListView lays out children only for rows on screen.
 */
package braravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import app.settings.SecuritySettingsTest;
import bankserver.BankData;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The update screen links at most ten accounts (its own class: it gives the user eleven accounts). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class QuickBalanceUpdateLimitTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private final LoggedInHome session = new LoggedInHome();

    /** Ten linked: checking an eleventh box unchecks it again with a note, and the server links nothing more. */
    @Test
    public void eleventhAccountIsNotLinked() throws Exception {
        BankData.User user = BankData.get().user("jsmith");
        // Savings accounts are added until there are eleven: a user with eight gets SAV1 to SAV3,
        // numbered 8201 to 8203.
        for (int i = 1; user.accounts.size() < 11; i++) {
            user.account("SAV" + i, "Savings " + i, "SAVINGS", "820" + i, "100.00");
        }
        NativeMenuLoggedInActivity home = SecuritySettingsTest.security(session, R.id.left_button);
        // Setup returns once five accounts are linked on the server.
        QuickBalanceSetupTest.setUp(session, home, 5);
        home.findViewById(R.id.detail_4).performClick();
        BraraVioUpdateFragment update = session.runUntilContent(BraraVioUpdateFragment.class, 10000);
        ListView list = update.getView().findViewById(R.id.accounts_list);
        session.app.runUntil(a -> QuickBalanceSetupTest.boxes(list).size() == 11, 10000);
        // The failure message gives the adapter's row count, the child count and the list height,
        // which tell whether rows are missing or just off screen.
        assertEquals("rows " + list.getAdapter().getCount() + ", children " + list.getChildCount() + ", height "
                + list.getHeight() + ": " + AppRunner.visibleTexts(home), 11, QuickBalanceSetupTest.boxes(list).size());
        assertEquals("the loading row is gone once the accounts show", 11, list.getAdapter().getCount());

        // Each pass checks the first unchecked box and waits for the server's count to rise by
        // one; starting from five, it takes five passes to reach ten.
        while (user.quickBalance.size() < 10) {
            int linked = user.quickBalance.size();
            QuickBalanceSetupTest.boxes(list).stream().filter(b -> !b.isChecked()).findFirst().get().performClick();
            session.app.runUntil(a -> user.quickBalance.size() > linked, 10000);
            session.run(500);
            assertEquals(linked + 1, user.quickBalance.size());
        }
        // Taken before the click, so the same box can be read back afterwards.
        CheckBox eleventh = QuickBalanceSetupTest.boxes(list).stream().filter(b -> !b.isChecked()).findFirst().get();
        eleventh.performClick();
        session.run(1000);
        assertFalse(eleventh.isChecked());
        assertEquals(10, user.quickBalance.size());
        assertTrue(AppRunner.visibleTexts(home).toString(),
                AppRunner.visibleTexts(home).contains("Only 10 accounts may be selected."));
    }
}

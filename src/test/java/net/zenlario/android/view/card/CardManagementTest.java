package net.zenlario.android.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Card management as jsmith reaches it: the cards the stand-in bank holds, their links, and locking and
 * unlocking the shown card through the confirmation dialog (the server's answer shows in the lock row).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1200dp")
public class CardManagementTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void showsCardsAndLocksAndUnlocksTheShownCard() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CardActivity cards = session.fromMenu("jsmith", "Winter2024!", "maple", "Manage Cards", CardActivity.class);
        assertNotNull(cards);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Card Activity"), 15000);
        java.util.List<String> texts = AppRunner.visibleTexts(cards);
        System.out.println("== texts " + texts);
        for (String link : new String[] {"Card Image", "Card Activity", "Spending Limit",
                "Report Lost or Stolen", "Reorder Card", "Digital Wallets"}) {
            assertTrue(link, texts.contains(link));
        }
        // the first card is jsmith's debit card: card alerts show only for cards that aren't debit cards
        assertTrue(texts.contains("Debit Card") && !texts.contains("Card Alerts"));
        TextView lockTitle = cards.findViewById(R.id.lock_title);
        SwitchCompat lockSwitch = cards.findViewById(R.id.lock_card);
        assertEquals("Lock card", lockTitle.getText().toString());

        // unchecking the switch asks first; "Lock" sends the lock to the bank
        lockSwitch.performClick();
        LoggedInHome.idle();
        System.out.println("== dialog " + AppRunner.visibleTexts(cards));
        LoggedInHome.click(LoggedInHome.findAnywhere(cards, "Lock"));
        session.app.runUntil(a -> "Card locked".equals(lockTitle.getText().toString()), 15000);
        assertEquals("Card locked", lockTitle.getText().toString());

        // and back: checking it asks to unlock
        lockSwitch.performClick();
        LoggedInHome.idle();
        LoggedInHome.click(LoggedInHome.findAnywhere(cards, "Unlock"));
        session.app.runUntil(a -> "Lock card".equals(lockTitle.getText().toString()), 15000);
        assertEquals("Lock card", lockTitle.getText().toString());
    }
}

package net.zenlario.android.view.card;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exploration run (not a test): opens cards from the start and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class CardProbe {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void probe() throws Exception {
        CardSession session = new CardSession();
        CardActivity cards;
        try {
            cards = session.openCards("jsmith", "Winter2024!", "maple");
        } catch (Throwable t) {
            System.out.println("== failed " + t);
            t.printStackTrace(System.out);
            throw t;
        }
        System.out.println("== cards " + cards);
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Card Activity"), 15000);
        CardSession.clickText(cards, "Digital Wallets");
        session.app.runUntil(a -> false, 3000);
        System.out.println("== wallet " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        cards.onBackPressed();
        session.app.runUntil(a -> false, 1500);
        System.out.println("== back " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        CardSession.clickText(cards, "Report Lost or Stolen");
        session.app.runUntil(a -> false, 3000);
        System.out.println("== report " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
        cards.onBackPressed();
        session.app.runUntil(a -> false, 1500);
        CardSession.clickText(cards, "Reorder Card");
        session.app.runUntil(a -> false, 3000);
        System.out.println("== reorder " + cards.getContentFragment() + " " + AppRunner.visibleTexts(cards));
    }
}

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
            cards = session.openCardsAfterApiLogin("jsmith", "Winter2024!", "maple");
        } catch (Throwable t) {
            System.out.println("== failed " + t);
            t.printStackTrace(System.out);
            throw t;
        }
        System.out.println("== cards " + cards);
        session.app.runUntil(a -> false, 3000);
        System.out.println("== current " + session.app.current());
        System.out.println("== texts " + AppRunner.visibleTexts(session.app.current()));
    }
}

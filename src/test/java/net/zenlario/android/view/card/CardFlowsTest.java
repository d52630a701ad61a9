package net.zenlario.android.view.card;

import static org.junit.Assert.assertTrue;

import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The flows card management starts for jsmith's debit card: digital wallets (a row per card with its
 * wallet state), report lost or stolen and reorder (each opens on its first screen, as the card's state
 * from the stand-in bank decides).
 */
@RunWith(RobolectricTestRunner.class)
public class CardFlowsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void walletsReportAndReorderOpenFromCardManagement() throws Exception {
        CardSession session = new CardSession();
        CardActivity cards = session.openCardsAfterApiLogin("jsmith", "Winter2024!", "maple");
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Card Activity"), 15000);

        CardSession.clickText(cards, "Digital Wallets");
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardWalletFragment
                && AppRunner.visibleTexts(a).contains("Add to wallet"), 5000);
        List<String> wallet = AppRunner.visibleTexts(cards);
        System.out.println("== wallet " + wallet);
        assertTrue(cards.getContentFragment() instanceof CardWalletFragment);
        // a row per card the bank holds: the debit card on checking and the credit card
        assertTrue(wallet.contains("Everyday Checking") && wallet.contains("Cash Back Visa"));
        CardSession.clickText(cards, "Add");
        session.app.runUntil(a -> false, 3000);
        System.out.println("== wallet add " + session.app.current() + " " + AppRunner.visibleTexts(session.app.current()));
        session.app.runUntil(a -> false, 500);
        cards.onBackPressed();
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardManagementFragment, 3000);

        // the card is the bank's default (no reissue yet): the report starts on its first screen
        CardSession.clickText(cards, "Report Lost or Stolen");
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardReportBeginFragment, 5000);
        assertTrue(cards.getContentFragment() instanceof CardReportBeginFragment);
        cards.onBackPressed();
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardManagementFragment, 3000);

        // an unlocked card with no reprint pending: the reorder starts with its expected arrival
        CardSession.clickText(cards, "Reorder Card");
        session.app.runUntil(a -> cards.getContentFragment() instanceof CardReorderBeginFragment, 5000);
        assertTrue(cards.getContentFragment() instanceof CardReorderBeginFragment);
        assertTrue(AppRunner.visibleTexts(cards).contains("Expected arrival"));
    }
}

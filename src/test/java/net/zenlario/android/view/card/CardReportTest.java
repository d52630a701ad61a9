/*
 * Drives the lost-or-stolen report and the card reorder end to end under Robolectric, against the
 * bank server the rule provides, from a login through the home menu's card screen. Each test first
 * calls openCards, which sets the session and cards fields that every helper then reads.
 * tapThrough walks a flow by matching the resumed screen's simple class name against FORWARD and
 * tapping the control that lambda finds through a view binding, recording each name. Assertions
 * check both the screens reached and the bank's Holdings record for the card, whose key comes from
 * the current fragment's arguments. Tests that change card fields put them back in finally blocks.
 */
package net.zenlario.android.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bankserver.BankData;
import bankserver.Holdings;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Report lost or stolen and reorder, from home's "Manage Cards": each flow's screens in the order the
 * app opens them, ending in the stand-in bank's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class CardReportTest {
    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** Each flow screen's forward button (its binding field), as a user taps through. */
    /** Each screen's forward control, found through the screen's own view binding. */
    private static final Map<String, java.util.function.Function<View, View>> FORWARD = new LinkedHashMap<>();

    static {
        // Keys are fragment simple class names, matched exactly as tapThrough reads them; each
        // value binds the fragment's root view and returns one field of that binding. A screen
        // with no entry, such as either success screen or a call screen, ends tapThrough.
        FORWARD.put("CardReportBeginFragment", v -> app.binding.DetailPageBinding.bind(v).actionButton);
        FORWARD.put("YourCardFragment", v -> app.binding.FormDetailBinding.bind(v).tranBtn);
        FORWARD.put("CardReportDesignFragment", v -> app.binding.MainScreenBinding.bind(v).actionButton);
        FORWARD.put("CardReportVerifyFragment", v -> app.binding.MapDetailBinding.bind(v).telBtn);
        FORWARD.put("CardReportShipFragment", v -> app.binding.SwitchPageBinding.bind(v).actionButton);
        FORWARD.put("CardReorderBeginFragment", v -> app.binding.PaymentSummaryBinding.bind(v).bottomActionButton);
        FORWARD.put("CardReorderStatusFragment", v -> app.binding.PageDetailBinding.bind(v).actionButton);
        // The two design screens share a binding and field, as do the two verify screens, but each
        // needs its own entry because the lookup is by class name.
        FORWARD.put("CardReorderDesignFragment", v -> app.binding.MainScreenBinding.bind(v).actionButton);
        FORWARD.put("CardReorderVerifyFragment", v -> app.binding.MapDetailBinding.bind(v).telBtn);
        FORWARD.put("CardReorderShipFragment", v -> app.binding.PaymentDetailBinding.bind(v).iconSecondaryActionButton);
    }

    /**
     * Set by openCards and read by tapThrough, cardKey, offersACall and assertDialed, so openCards
     * must run before any of them.
     */
    private LoggedInHome session;
    private CardActivity cards;

    @Test
    public void reportsTheShownCardLost() throws Exception {
        openCards();
        // find searches the activity's decor view by text; openCards has already waited until the
        // card actions take taps.
        LoggedInHome.click(LoggedInHome.find(cards.getWindow().getDecorView(), "Report Lost or Stolen"));
        // Passing the success screen as last stops the walk there; the list asserted below is the
        // six screens in the order they were reached.
        List<String> screens = tapThrough("CardReportSuccessFragment");
        // Read after the walk, so the key comes from the success screen's arguments.
        String cardKey = cardKey();
        assertEquals(Arrays.asList("CardReportBeginFragment", "YourCardFragment", "CardReportDesignFragment",
                "CardReportVerifyFragment", "CardReportShipFragment", "CardReportSuccessFragment"), screens);
        // the bank closed the card and ordered its replacement, whose delivery the success screen shows
        Holdings.UserHoldings holdings = Holdings.get().of(BankData.get().user("jsmith"));
        assertTrue(holdings.card(cardKey).closed);
        // Keeps the last card whose replaces field equals the reported key; it stays null if no
        // card replaces it.
        Holdings.Card replacement = null;
        for (Holdings.Card card : holdings.cards) {
            replacement = cardKey.equals(card.replaces) ? card : replacement;
        }
        assertNotNull("no replacement ordered", replacement);
        String shown = AppRunner.visibleTexts(cards).toString();
        // The success texts must hold the delivery start as a month abbreviation, a period and the
        // day without padding.
        assertTrue(shown, shown.contains(replacement.deliveryStart.format(java.time.format.DateTimeFormatter.ofPattern("MMM. d"))));
    }

    /** The second card, reached by a swipe of the card pager, is reordered. */
    @Test
    public void reordersTheSwipedToCard() throws Exception {
        openCards();
        ViewPager2 pager = cards.findViewById(R.id.card_pager);
        // Animated move to the second page; run(1000) lets it finish before the current item is
        // checked and the page's actions are tapped.
        pager.setCurrentItem(1, true);
        session.run(1000);
        assertEquals(1, pager.getCurrentItem());
        LoggedInHome.click(LoggedInHome.find(cards.getWindow().getDecorView(), "Reorder Card"));
        List<String> screens = tapThrough("CardReorderSuccessFragment");
        // Only the first screen's position is pinned; the rest are checked as a set, so their
        // order and any extra screens between them do not fail the test.
        assertEquals("CardReorderBeginFragment", screens.get(0));
        assertTrue(screens.toString(), screens.containsAll(Arrays.asList("CardReorderStatusFragment",
                "CardReorderVerifyFragment", "CardReorderShipFragment", "CardReorderSuccessFragment")));
        // A non-null pendingDesign on the card shows the bank received the reorder.
        Holdings.Card card = Holdings.get().of(BankData.get().user("jsmith")).card(cardKey());
        assertNotNull("the bank got no reorder", card.pendingDesign);
    }

    /** A card the bank may not replace again (three reissues) leads each flow to its call-us screen. */
    @Test
    public void cardAtTheReissueLimitLeadsToCallUs() throws Exception {
        // Saves every card's reissueCount and sets it to 3, so whichever card is shown is at the
        // limit; the saved values go back in finally even when an assertion fails.
        Holdings.UserHoldings holdings = Holdings.get().of(BankData.get().user("jsmith"));
        Map<Holdings.Card, Integer> counts = new LinkedHashMap<>();
        for (Holdings.Card card : holdings.cards) {
            counts.put(card, card.reissueCount);
            card.reissueCount = 3;
        }
        try {
            openCards();
            LoggedInHome.click(LoggedInHome.find(cards.getWindow().getDecorView(), "Report Lost or Stolen"));
            session.app.runUntil(a -> cards.getContentFragment() instanceof CardReportCallFragment, 10000);
            assertTrue(String.valueOf(cards.getContentFragment()), cards.getContentFragment() instanceof CardReportCallFragment);
            // Back returns to card management; the wait also needs the reorder view to have a
            // click listener, or the tap could land before the screen handles it.
            cards.onBackPressed();
            session.app.runUntil(a -> cards.getContentFragment() instanceof CardManagementFragment
                    && cards.findViewById(R.id.view_card_request).hasOnClickListeners(), 10000);
            // The reorder action is tapped by id here rather than by its text.
            LoggedInHome.click(cards.findViewById(R.id.view_card_request));
            session.app.runUntil(a -> cards.getContentFragment() instanceof CardReorderCallFragment, 10000);
            assertTrue(String.valueOf(cards.getContentFragment()), cards.getContentFragment() instanceof CardReorderCallFragment);
            assertTrue(AppRunner.visibleTexts(cards).toString(), AppRunner.visibleTexts(cards).containsAll(
                    Arrays.asList("Call us to reorder this card", "Card Settings")));
        } finally {
            for (Map.Entry<Holdings.Card, Integer> e : counts.entrySet()) {
                e.getKey().reissueCount = e.getValue();
            }
        }
    }

    /** The report's call-us screen offers "lock card instead": after the confirmation the bank locks the card. */
    @Test
    public void callUsScreenLocksTheCardInstead() throws Exception {
        Holdings.UserHoldings holdings = Holdings.get().of(BankData.get().user("jsmith"));
        Map<Holdings.Card, Integer> counts = new LinkedHashMap<>();
        for (Holdings.Card card : holdings.cards) {
            counts.put(card, card.reissueCount);
            card.reissueCount = 3;
            card.locked = false; // an unfinished report locks its card
        }
        try {
            openCards();
            LoggedInHome.click(LoggedInHome.find(cards.getWindow().getDecorView(), "Report Lost or Stolen"));
            // Waiting for resumed as well means the screen's texts are in place before they are
            // read.
            session.app.runUntil(a -> cards.getContentFragment() instanceof CardReportCallFragment
                    && cards.getContentFragment().isResumed(), 10000);
            // Read while the call screen is current, from that screen's arguments.
            String cardKey = cardKey();
            List<String> shown = AppRunner.visibleTexts(cards);
            assertTrue(shown.toString(), shown.contains("Card Settings") && shown.stream().anyMatch(t -> t.startsWith("This card can not be replaced")));
            LoggedInHome.click(LoggedInHome.find(cards.getWindow().getDecorView(), "Or LOCK CARD INSTEAD until you can call us."));
            // The lock-instead link goes back to card management, where the confirmation is then
            // answered with "Lock".
            session.app.runUntil(a -> cards.getContentFragment() instanceof CardManagementFragment, 5000);
            LoggedInHome.idle();
            System.out.println("== lock instead " + AppRunner.visibleTexts(cards));
            LoggedInHome.click(LoggedInHome.findAnywhere(cards, "Lock"));
            // Waits on the bank's record rather than the screen, so it proves the lock reached the
            // server.
            session.app.runUntil(a -> holdings.card(cardKey).locked, 10000);
            assertTrue(holdings.card(cardKey).locked);
        } finally {
            for (Map.Entry<Holdings.Card, Integer> e : counts.entrySet()) {
                e.getKey().reissueCount = e.getValue();
                // locked is reset to false for every card, matching the value the setup gave it,
                // not a saved one.
                e.getKey().locked = false;
            }
        }
    }

    /** Verify's "address is wrong": the address on file, then a call to the card's service number. */
    @Test
    public void wrongAddressOnAReportOffersACall() throws Exception {
        // The two texts are the address on file; the verify screen must show the first before the
        // control is tapped, and the call screen must show both.
        offersACall("Report Lost or Stolen", "CardReportVerifyFragment", v -> app.binding.MapDetailBinding.bind(v).graySwitchingBtn,
                CardReportAddrIncorrectFragment.class, v -> app.binding.ListPageBinding.bind(v).primaryButton,
                "972 Maple Drive", "Springfield, IL 62701");
    }

    /** The reorder's ship screen → "ship sooner" → a call to the card's service number. */
    @Test
    public void shipSoonerOnAReorderOffersACall() throws Exception {
        // No texts are passed, so the wait for the first text ends at once and the call screen is
        // checked only by type.
        offersACall("Reorder Card", "CardReorderShipFragment", v -> app.binding.PaymentDetailBinding.bind(v).ibanSwitch,
                CardReorderShipSoonerFragment.class, v -> app.binding.CheckoutFormBinding.bind(v).actionButton);
    }

    /** The report's ship screen → "ship sooner" → a call to the card's service number. */
    @Test
    public void shipSoonerOnAReportOffersACall() throws Exception {
        offersACall("Report Lost or Stolen", "CardReportShipFragment", v -> app.binding.SwitchPageBinding.bind(v).toggleButton,
                CardReportShipSoonerFragment.class, v -> app.binding.SettingsPageBinding.bind(v).primaryButton);
    }

    /** The reorder's verify screen → "address is wrong": the address on file, then a call. */
    @Test
    public void wrongAddressOnAReorderOffersACall() throws Exception {
        offersACall("Reorder Card", "CardReorderVerifyFragment", v -> app.binding.MapDetailBinding.bind(v).graySwitchingBtn,
                CardAddressIncorrectFragment.class, v -> app.binding.ListPageBinding.bind(v).primaryButton,
                "972 Maple Drive", "Springfield, IL 62701");
    }

    /**
     * The card screen's item, its flow up to the screen (once it shows the first of shows), its control to the
     * call screen of the type, which shows all of shows; its call control dials the card's service number.
     */
    private void offersACall(String item, String screen, java.util.function.Function<View, View> toCallScreen,
            Class<? extends Fragment> callScreen, java.util.function.Function<View, View> call, String... shows)
            throws Exception {
        openCards();
        LoggedInHome.click(LoggedInHome.find(cards.getWindow().getDecorView(), item));
        // Passing screen as last stops the walk on it, leaving it as the content fragment.
        tapThrough(screen);
        // With no texts given the condition is true at once; otherwise it waits up to 10 s for the
        // first one.
        session.app.runUntil(a -> shows.length == 0 || AppRunner.visibleTexts(a).contains(shows[0]), 10000);
        // Taps the control leading off the screen where the walk stopped.
        forward(cards.getContentFragment(), toCallScreen);
        session.app.runUntil(a -> callScreen.isInstance(cards.getContentFragment())
                && cards.getContentFragment().isResumed(), 10000);
        List<String> shown = AppRunner.visibleTexts(cards);
        // The message names the fragment and its texts, so a failure shows which screen was
        // reached instead.
        assertTrue(cards.getContentFragment() + " shows " + shown, callScreen.isInstance(cards.getContentFragment())
                && shown.containsAll(Arrays.asList(shows)));
        forward(cards.getContentFragment(), call);
        // Each of the four callers expects this same number.
        assertDialed("18005550100");
    }

    private void assertDialed(String number) throws Exception {
        // outside lists intents the app sends out; the wait ends at the first, and the size check
        // fails if more than one arrived. A number N must yield the URI tel:N, so the one here
        // gives tel:18005550100.
        session.app.runUntil(a -> !session.app.outside.isEmpty(), 3000);
        assertEquals(1, session.app.outside.size());
        android.content.Intent dial = session.app.outside.get(0);
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, String.valueOf(dial.getData()));
    }

    /** Home (the post-login offers declined) → Manage Cards; waits for the card actions to take taps. */
    private void openCards() throws Exception {
        // Each call starts a fresh login and replaces the fields the helpers read.
        session = new LoggedInHome();
        cards = session.fromMenu("jsmith", "Winter2024!", "maple", "Manage Cards", CardActivity.class);
        // Waits until the replace action exists and has a click listener, so the first tap on a
        // card action is handled.
        session.app.runUntil(a -> cards.findViewById(R.id.view_card_replace) != null
                && cards.findViewById(R.id.view_card_replace).hasOnClickListeners(), 15000);
    }

    /** Taps each screen's forward button until the last screen shows; returns the screens in order. */
    private List<String> tapThrough(String last) throws Exception {
        List<String> screens = new ArrayList<>();
        // Records at most eight screens; the report flow takes six.
        for (int i = 0; i < 8; i++) {
            Fragment shown = null;
            long end = System.currentTimeMillis() + 10000;
            // Polls in 100 ms steps for up to 10 s until the content is a resumed flow screen
            // whose name differs from the last one recorded, so a screen still leaving after its
            // tap is not recorded twice. If the time runs out, the last fragment seen is used.
            while (System.currentTimeMillis() < end && (shown == null || !isFlowScreen(shown) || !shown.isResumed()
                    || (!screens.isEmpty() && screens.get(screens.size() - 1).equals(shown.getClass().getSimpleName())))) {
                session.run(100);
                shown = cards.getContentFragment();
            }
            String name = shown.getClass().getSimpleName();
            System.out.println("== " + name + " " + AppRunner.visibleTexts(cards));
            screens.add(name);
            // Stops at the requested last screen, or at any screen with no FORWARD entry,
            // returning what was recorded so far.
            if (name.equals(last) || !FORWARD.containsKey(name)) {
                return screens;
            }
            // Gives the resumed screen 500 ms of run time before its control is tapped.
            session.run(500);
            forward(shown, FORWARD.get(name));
        }
        return screens;
    }

    /**
     * Flow screens are told apart by name prefix, with YourCardFragment named outright, so the
     * management screen and call screens are not counted as flow screens while the walk waits.
     */
    private static boolean isFlowScreen(Fragment fragment) {
        String name = fragment.getClass().getSimpleName();
        return name.startsWith("CardReport") || name.startsWith("CardReorder") || name.equals("YourCardFragment");
    }

    /**
     * Applies the binding lambda to the fragment's root view; a TextView control must have text or
     * the test fails before the tap, while other views are tapped as found.
     */
    private static void forward(Fragment fragment, java.util.function.Function<View, View> button) {
        View control = button.apply(fragment.getView());
        assertTrue(fragment + ": the forward control shows its word", !(control instanceof android.widget.TextView)
                || ((android.widget.TextView) control).length() > 0);
        LoggedInHome.click(control);
    }

    private String cardKey() {
        // The key depends on which screen is current when this is called.
        return cards.getContentFragment().getArguments().getString("arg-card-key");
    }
}

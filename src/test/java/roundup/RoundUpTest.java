/*
 * Exercises the round-up screens from login onward under Robolectric. Each flow test logs in
 * through LoggedInHome and posts a round-up message to home, as the account pages would. It then
 * steps through the fragments by tapping views, waiting for each one with runUntilContent. Results
 * are checked where they land: in the server's Holdings (read through key and roundUpOf) or in the
 * intents sent outside the app. The last test checks AmountChoice's lookups without any screen.
 */
package roundup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import app.webfragment.WebViewFragment;

import bankserver.BankData;
import bankserver.Holdings;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Round-up from the app's start: the account pages hand ROUNDUP_* events to the "Android" object. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1200dp")
public class RoundUpTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /**
     * The key of the user's account at this position in BankData's list. The round-up messages and
     * the Holdings map use the same key.
     */
    private static String key(String user, int index) {
        return BankData.get().user(user).accounts.get(index).key;
    }

    /**
     * The server's current round-up for that account, or null when it has none. It is looked up
     * afresh on every call, so it reflects whatever the screens have changed.
     */
    private static Holdings.RoundUp roundUpOf(String user, int index) {
        return Holdings.get().of(BankData.get().user(user)).accounts.get(key(user, index)).roundUp;
    }

    /**
     * Finds the text in any view of the screen. If the text is missing, the failure lists what was
     * visible instead.
     */
    private static void tap(Activity screen, String text) {
        View view = LoggedInHome.findAnywhere(screen, text);
        assertNotNull("\"" + text + "\" is not shown: " + AppRunner.visibleTexts(screen), view);
        LoggedInHome.click(view);
    }

    /**
     * Fails on a missing or disabled view, so the test never clicks something a user couldn't.
     * After the click it calls LoggedInHome.idle before the next step.
     */
    private static void tapId(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id + ": " + AppRunner.visibleTexts(screen), view);
        assertTrue("view " + id + " is disabled: " + AppRunner.visibleTexts(screen), view.isEnabled());
        view.performClick();
        LoggedInHome.idle();
    }

    @Test
    public void manageEditAndTurnOff() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        // The account is named by key inside a JSON string, in the shape the account page sends to
        // manage that account's preferences.
        session.postMessage(home, "roundup.manage.account-preferences",
                new JSONObject().put("accountKey", key("jsmith", 0)).toString());
        session.runUntilContent(RoundUpManageFragment.class, 10000);
        // tapId needs the edit button to be present and enabled, so this waits for both rather
        // than only for the fragment.
        session.app.runUntil(a -> a.findViewById(R.id.round_up_edit) != null && a.findViewById(R.id.round_up_edit).isEnabled(), 10000);
        String shown = AppRunner.visibleTexts(home).toString();
        // The last four digits come from the server's stored transfer account number; for example,
        // a number of 123456 must be shown as "account ending in 3456".
        assertTrue(shown, shown.contains("Everyday Checking") && shown.contains("Round up to the nearest dollar")
                && shown.contains("account ending in " + roundUpOf("jsmith", 0).accountNumber.substring(
                roundUpOf("jsmith", 0).accountNumber.length() - 4)));

        // Edit: a fixed $5 a purchase instead of rounding up.
        tapId(home, R.id.round_up_edit);
        session.runUntilContent(RoundUpEditFragment.class, 5000);
        tap(home, "Fixed dollar amount");
        tap(home, "$5");
        tapId(home, R.id.item_detail_action_button);
        session.runUntilContent(RoundUpEditSuccessFragment.class, 10000);
        Holdings.RoundUp roundUp = roundUpOf("jsmith", 0);
        // Choosing the fixed $5 option is stored on the server as type D with the two-decimal
        // amount 5.00.
        assertEquals("D", roundUp.transferType);
        assertEquals("5.00", roundUp.transferAmount);

        // The success screen closes to the manage screen, which shows the new amount; its Turn off
        // button and the dialog's Turn off pause the round-up.
        session.runUntilContent(RoundUpManageFragment.class, 10000);
        // The manage screen shows the new amount only after reloading, so the text is waited for
        // before it is asserted.
        session.app.runUntil(a -> AppRunner.visibleTexts(a).contains("Fixed amount:$5"), 5000);
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).contains("Fixed amount:$5"));
        session.app.runUntil(a -> a.findViewById(R.id.round_up_turn_off) != null && a.findViewById(R.id.round_up_turn_off).isEnabled(), 10000);
        tapId(home, R.id.round_up_turn_off);
        tap(home, "Turn off");
        // The pause reaches the server after the dialog closes, so the test waits on Holdings
        // rather than on the screen.
        session.app.runUntil(a -> roundUpOf("jsmith", 0).paused, 10000);
        assertTrue("paused on the server", roundUpOf("jsmith", 0).paused);
        // The manage screen, opened from home, closes back to home (which goes on with its start-up offers).
        session.declineOffers(home);
        // Once the offers are declined, the content shown is home's web fragment again, under the
        // key "home".
        assertEquals("home", session.runUntilContent(WebViewFragment.class, 10000).getKey());
    }

    @Test
    public void enrolChoosesAccountsAndAmountAgreesAndConfirms() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("mjones", "Spring2024!", null);
        // This user starts with no round-up, so the steps below create one rather than change one.
        assertNull(roundUpOf("mjones", 0));
        session.postMessage(home, "roundup.start.account-summary", null);
        session.runUntilContent(RoundUpCheckingFragment.class, 10000);
        // Each selection screen enables Continue only once it is ready, so this waits for it here
        // and again on the next screen.
        session.app.runUntil(a -> a.findViewById(R.id.cts_button_continue) != null && a.findViewById(R.id.cts_button_continue).isEnabled(), 10000);
        tapId(home, R.id.cts_button_continue);
        session.runUntilContent(RoundUpSelectFragment2.class, 5000);
        session.app.runUntil(a -> a.findViewById(R.id.cts_button_continue) != null && a.findViewById(R.id.cts_button_continue).isEnabled(), 10000);
        tapId(home, R.id.cts_button_continue);
        session.runUntilContent(RoundUpSelectFragment.class, 5000);
        tap(home, "Fixed dollar amount");
        tap(home, "$2");
        // This bank shows the switched colour theme: the button takes the switched colour list.
        assertEquals(androidx.core.content.ContextCompat.getColor(home, R.color.cs_primary_switched),
                ((com.google.android.material.button.MaterialButton) home.findViewById(R.id.item_detail_action_button))
                        .getBackgroundTintList().getDefaultColor());
        tap(home, "Continue");
        session.runUntilContent(RoundUpTermsFragment.class, 5000);
        // Letting the terms screen settle first means the disabled check below reflects the
        // unticked box, not a screen that is still loading.
        session.run(3000);
        View confirm = home.findViewById(R.id.cts_button_continue);
        assertFalse("Confirm waits for the agreement", confirm.isEnabled());
        ((CheckBox) home.findViewById(R.id.round_up_agree_checkbox)).setChecked(true);
        tapId(home, R.id.cts_button_continue);
        session.runUntilContent(RoundUpSuccessFragment.class, 10000);
        Holdings.RoundUp roundUp = roundUpOf("mjones", 0);
        assertNotNull("enrolled on the server", roundUp);
        assertEquals("D", roundUp.transferType);
        assertEquals("2.00", roundUp.transferAmount);
        // The stored transfer account number must be 3302, the account this enrolment sends its
        // round-ups to.
        assertEquals("3302", roundUp.accountNumber);

        // Done closes the whole enrolment back to home, whose page loads again.
        tapId(home, R.id.done_button);
        session.declineOffers(home);
        assertEquals("home", session.runUntilContent(WebViewFragment.class, 10000).getKey());
    }

    @Test
    public void needAccountOpensTheAccountOpeningPage() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "roundup.need-account.account-summary", new JSONObject()
                .put("needAccountContentKey", "round-up.needs-account.frag").put("needAccountProduct", "SAV").toString());
        session.runUntilContent(RoundUpNeedsAccountFragment.class, 10000);
        session.run(1000);
        tap(home, "Open an Account");
        // The bank's sign-on link answers with the account opening page for the product: the phone's browser opens it.
        session.app.runUntil(a -> !session.app.outside.isEmpty(), 10000);
        assertEquals(1, session.app.outside.size());
        android.content.Intent browser = session.app.outside.get(0);
        assertEquals(android.content.Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("/mobile/open-account?product=SAV"));
    }

    @Test
    public void amountChoicesMatchLabelsAndStoredAmounts() {
        // Display prefixes take the stored two-decimal amount and values take the dollar label.
        // Each lookup therefore returns null for the other form, and for an amount that no choice
        // has.
        assertEquals(AmountChoice.CHOICE_3, AmountChoice.fromDisplayPrefix("5.00"));
        assertEquals(AmountChoice.CHOICE_2, AmountChoice.fromValue("$2"));
        assertNull(AmountChoice.fromDisplayPrefix("0.00"));
        assertNull(AmountChoice.fromValue("2.00"));
    }
}

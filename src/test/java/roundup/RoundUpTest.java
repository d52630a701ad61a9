package roundup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import bankserver.BankData;
import bankserver.Holdings;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;

import org.json.JSONObject;
import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Round-up from the app's start: the account pages hand ROUNDUP_* events to the "Android" object. */
@RunWith(RobolectricTestRunner.class)
public class RoundUpTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    private static String key(String user, int index) {
        return BankData.get().user(user).accounts.get(index).key;
    }

    private static Holdings.RoundUp roundUpOf(String user, int index) {
        return Holdings.get().of(BankData.get().user(user)).accounts.get(key(user, index)).roundUp;
    }

    private static void tap(Activity screen, String text) {
        View view = LoggedInHome.findAnywhere(screen, text);
        assertNotNull("\"" + text + "\" is not shown: " + AppRunner.visibleTexts(screen), view);
        LoggedInHome.click(view);
    }

    private static void tapId(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id + ": " + AppRunner.visibleTexts(screen), view);
        assertTrue("view " + id + " is disabled: " + AppRunner.visibleTexts(screen), view.isEnabled());
        view.performClick();
        LoggedInHome.idle();
    }

    @Ignore("Reached from home once the home screen loads its page (the bridge) and drawer menu: home job, issue 7")
    @Test
    public void manageEditAndTurnOff() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "roundup.manage.account-preferences",
                new JSONObject().put("accountKey", key("jsmith", 0)).toString());
        session.runUntilContent(RoundUpManageFragment.class, 10000);
        session.app.runUntil(a -> a.findViewById(R.id.round_up_edit) != null && a.findViewById(R.id.round_up_edit).isEnabled(), 10000);
        String shown = AppRunner.visibleTexts(home).toString();
        System.out.println("== manage: " + shown);
        assertTrue(shown, shown.contains("Everyday Checking") && shown.contains("Round up to the nearest dollar")
                && shown.contains("Rainy Day Savings"));

        // Edit: a fixed $5 a purchase instead of rounding up.
        tapId(home, R.id.round_up_edit);
        session.runUntilContent(RoundUpEditFragment.class, 5000);
        tap(home, "Fixed dollar amount");
        tap(home, "$5");
        tapId(home, R.id.item_detail_action_button);
        session.runUntilContent(RoundUpEditSuccessFragment.class, 10000);
        Holdings.RoundUp roundUp = roundUpOf("jsmith", 0);
        assertEquals("D", roundUp.transferType);
        assertEquals("5.00", roundUp.transferAmount);

        // Turn off: the manage page again, its Turn off button and the dialog's Turn off.
        session.postMessage(home, "roundup.manage.account-preferences",
                new JSONObject().put("accountKey", key("jsmith", 0)).toString());
        session.runUntilContent(RoundUpManageFragment.class, 10000);
        session.app.runUntil(a -> a.findViewById(R.id.round_up_turn_off) != null && a.findViewById(R.id.round_up_turn_off).isEnabled(), 10000);
        tapId(home, R.id.round_up_turn_off);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== turn off dialog: " + dialog + " " + AppRunner.visibleTexts(home));
        tap(home, "Turn off");
        session.app.runUntil(a -> roundUpOf("jsmith", 0).paused, 10000);
        assertTrue("paused on the server", roundUpOf("jsmith", 0).paused);
        session.run(1000);
        assertFalse(LoggedInHome.content(home) instanceof RoundUpManageFragment);
    }

    @Ignore("Reached from home once the home screen loads its page (the bridge) and drawer menu: home job, issue 7")
    @Test
    public void enrolChoosesAccountsAndAmountAgreesAndConfirms() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("mjones", "Spring2024!", null);
        assertNull(roundUpOf("mjones", 0));
        session.postMessage(home, "roundup.start.account-summary", null);
        session.runUntilContent(RoundUpCheckingFragment.class, 10000);
        session.app.runUntil(a -> a.findViewById(R.id.cts_button_continue) != null && a.findViewById(R.id.cts_button_continue).isEnabled(), 10000);
        System.out.println("== checking: " + AppRunner.visibleTexts(home));
        tapId(home, R.id.cts_button_continue);
        session.runUntilContent(RoundUpSelectFragment2.class, 5000);
        session.app.runUntil(a -> a.findViewById(R.id.cts_button_continue) != null && a.findViewById(R.id.cts_button_continue).isEnabled(), 10000);
        System.out.println("== savings: " + AppRunner.visibleTexts(home));
        tapId(home, R.id.cts_button_continue);
        session.runUntilContent(RoundUpSelectFragment.class, 5000);
        tap(home, "Fixed dollar amount");
        tap(home, "$2");
        tapId(home, R.id.item_detail_action_button);
        session.runUntilContent(RoundUpTermsFragment.class, 5000);
        session.run(3000);
        System.out.println("== terms: " + AppRunner.visibleTexts(home));
        View confirm = home.findViewById(R.id.cts_button_continue);
        assertFalse("Confirm waits for the agreement", confirm.isEnabled());
        ((CheckBox) home.findViewById(R.id.round_up_agree_checkbox)).setChecked(true);
        tapId(home, R.id.cts_button_continue);
        session.runUntilContent(RoundUpSuccessFragment.class, 10000);
        Holdings.RoundUp roundUp = roundUpOf("mjones", 0);
        assertNotNull("enrolled on the server", roundUp);
        assertEquals("D", roundUp.transferType);
        assertEquals("2.00", roundUp.transferAmount);
        assertEquals("3302", roundUp.accountNumber);
    }

    @Ignore("Reached from home once the home screen loads its page (the bridge) and drawer menu: home job, issue 7")
    @Test
    public void needAccountOpensTheAccountOpeningPage() throws Exception {
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        session.postMessage(home, "roundup.need-account.account-summary", new JSONObject()
                .put("needAccountContentKey", "round-up.needs-account.frag").put("needAccountProduct", "SAV").toString());
        session.runUntilContent(RoundUpNeedsAccountFragment.class, 10000);
        session.run(1000);
        System.out.println("== need account: " + AppRunner.visibleTexts(home));
        tap(home, "Open an Account");
        session.run(4000);
        System.out.println("== after open: " + LoggedInHome.content(home) + " " + AppRunner.visibleTexts(session.app.current()));
    }

    @Test
    public void amountChoicesMatchLabelsAndStoredAmounts() {
        assertEquals(AmountChoice.CHOICE_3, AmountChoice.fromDisplayPrefix("5.00"));
        assertEquals(AmountChoice.CHOICE_2, AmountChoice.fromValue("$2"));
        assertNull(AmountChoice.fromDisplayPrefix("0.00"));
        assertNull(AmountChoice.fromValue("2.00"));
        // No stored amount is no choice, not $1.
        assertNull(AmountChoice.fromDisplayPrefix(""));
        assertNull(AmountChoice.fromDisplayPrefix(null));
    }
}

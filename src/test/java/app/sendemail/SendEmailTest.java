/*
 * This test walks the support menu to compose a secure message, then checks that the bank's
 * holdings record one more sent message with the chosen category and subject. The path runs from
 * the menu to the Secure Mail dialog (found by its fragment tag), then New Secure Message and the
 * compose fragment. There the category is picked from a sheet, the subject is typed and the
 * message is sent until the success fragment shows. The sent list is taken before sending, so its
 * last entry after sending is the new one.
 */
package app.sendemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import bankserver.BankData;
import bankserver.Holdings;

import java.util.List;
import java.util.Map;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;
import net.zenlario.android.views.HintTextGroupView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Secure mail from the support menu: a message in a chosen category reaches the bank. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class SendEmailTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void secureMailIsSentInTheChosenCategory() throws Exception {
        LoggedInHome s = new LoggedInHome();
        NativeMenuLoggedInActivity home = s.homeShown("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Support");
        s.declineOffers(home);
        System.out.println("== support " + LoggedInHome.content(home) + " " + AppRunner.visibleTexts(home));
        LoggedInHome.click(LoggedInHome.find(home.getWindow().getDecorView(), "Secure Mail"));
        s.run(500);
        // The mail menu is looked up by its fragment tag, which gives null if it isn't shown; the
        // assertion then prints the visible texts.
        DialogFragment mailMenu = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("custServEmailMenu");
        assertNotNull(AppRunner.visibleTexts(home).toString(), mailMenu);
        // The dialog has its own window, so the entry is searched in the dialog's decor view, not
        // in the activity's.
        LoggedInHome.click(LoggedInHome.find(mailMenu.getDialog().getWindow().getDecorView(), "New Secure Message"));
        s.app.runUntil(a -> LoggedInHome.content(a) instanceof SendEmailFragment, 10000);
        // The condition is asserted again after the wait, so a page that never came fails with the
        // actual content as its message.
        assertTrue(String.valueOf(LoggedInHome.content(home)), LoggedInHome.content(home) instanceof SendEmailFragment);
        s.run(2000);
        System.out.println("== compose " + AppRunner.visibleTexts(home));

        ((HintTextGroupView) home.findViewById(R.id.email_category_sfl)).getEditTextView().performClick();
        s.run(500);
        System.out.println("== sheet " + AppRunner.visibleTexts(home));
        LoggedInHome.click(LoggedInHome.findAnywhere(home, "Debit and credit cards"));
        s.run(500);
        ((HintTextGroupView) home.findViewById(R.id.email_subject_sfl)).getEditTextView().setText("Card lost");
        // The list is held live and its size saved before sending, so the size check counts
        // exactly the message this click adds.
        List<Map<String, Object>> sent = Holdings.get().of(BankData.get().user("jsmith")).sentMail;
        int before = sent.size();
        home.findViewById(R.id.email_send_continue_split_btn).performClick();
        s.app.runUntil(a -> LoggedInHome.content(a) instanceof SendEmailSuccessFragment, 10000);
        System.out.println("== sent " + AppRunner.visibleTexts(s.app.current()));
        assertTrue(String.valueOf(LoggedInHome.content(s.app.current())),
                LoggedInHome.content(s.app.current()) instanceof SendEmailSuccessFragment);
        assertEquals(before + 1, sent.size());
        // The visible label "Debit and credit cards" must be stored on the bank's side as the
        // category code "CARDS".
        assertEquals("CARDS", sent.get(sent.size() - 1).get("category"));
        assertEquals("Card lost", sent.get(sent.size() - 1).get("subject"));
    }
}

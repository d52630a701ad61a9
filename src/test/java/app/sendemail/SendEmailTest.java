package app.sendemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.support.SupportSession;

import bankserver.BankData;
import bankserver.Holdings;

import java.util.List;
import java.util.Map;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.views.HintTextGroupView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Secure mail from the support menu: a message in a chosen category reaches the bank. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void secureMailIsSentInTheChosenCategory() throws Exception {
        SupportSession s = new SupportSession();
        s.start("jsmith", "Winter2024!", "maple");
        Activity home = s.openMenu("Support");
        System.out.println("== support " + LoggedInHome.content(home) + " " + SupportSession.texts(home));
        home.findViewById(2131362395).performClick();
        s.run(500);
        DialogFragment mailMenu = (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("custServEmailMenu");
        assertNotNull(SupportSession.texts(home).toString(), mailMenu);
        mailMenu.getDialog().findViewById(2131363311).performClick();
        s.app.runUntil(a -> LoggedInHome.content(a) instanceof SendEmailFragment, 10000);
        assertTrue(String.valueOf(LoggedInHome.content(home)), LoggedInHome.content(home) instanceof SendEmailFragment);
        s.run(2000);
        System.out.println("== compose " + SupportSession.texts(home));

        ((HintTextGroupView) home.findViewById(R.id.email_category_sfl)).getEditTextView().performClick();
        s.run(500);
        System.out.println("== sheet " + SupportSession.texts(home));
        SupportSession.clickText(home, "Debit and credit cards");
        s.run(500);
        ((HintTextGroupView) home.findViewById(R.id.email_subject_sfl)).getEditTextView().setText("Card lost");
        List<Map<String, Object>> sent = Holdings.get().of(BankData.get().user("jsmith")).sentMail;
        int before = sent.size();
        home.findViewById(R.id.email_send_continue_split_btn).performClick();
        s.app.runUntil(a -> LoggedInHome.content(a) instanceof SendEmailSuccessFragment, 10000);
        System.out.println("== sent " + SupportSession.texts(s.app.current()));
        assertTrue(String.valueOf(LoggedInHome.content(s.app.current())),
                LoggedInHome.content(s.app.current()) instanceof SendEmailSuccessFragment);
        assertEquals(before + 1, sent.size());
        assertEquals("CARDS", sent.get(sent.size() - 1).get("category"));
        assertEquals("Card lost", sent.get(sent.size() - 1).get("subject"));
    }
}

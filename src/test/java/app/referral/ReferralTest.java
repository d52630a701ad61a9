package app.referral;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.support.SupportSession;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refer a friend from the home screen's menu: the offer comes from the server's api-referral. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void referAFriendShowsTheOffer() throws Exception {
        SupportSession s = new SupportSession();
        s.start("jsmith", "Winter2024!", "maple");
        Activity home = s.openMenu("Refer a Friend");
        Fragment content = LoggedInHome.content(home);
        System.out.println("== raf " + content + " " + SupportSession.texts(home));
        assertTrue(content instanceof ReferralFragment);

        // Share: the chooser carries the text with the friend's amount and the referral link.
        home.findViewById(2131363115).performClick();
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity();
        assertTrue(String.valueOf(chooser), chooser != null
                && android.content.Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        String text = send.getStringExtra(android.content.Intent.EXTRA_TEXT);
        System.out.println("== share " + text);
        assertTrue(text, text.contains("$50") && text.contains("https://bank.example/mobile/open-account?raf=")
                && !text.contains("-bank-"));
    }
}

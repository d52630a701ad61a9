/*
 * These Robolectric tests drive the feedback form reached from home's menu and check what it
 * leaves in the bank's data for the test user. Each test starts a fresh LoggedInHome session and
 * opens the form through the private open helper. It then fills the fields, clicks send and lets
 * the app run. Finally it compares the user's feedback list with the size read before the session
 * started, so only entries added by this test are counted.
 */
package app.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import bankserver.BankData;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Feedback from home's "Give Feedback": the message reaches the bank, the thank-you shows, and the research sign-up follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class FeedbackTest {
    /**
     * JUnit needs a rule field to be public and non-static; the rule is applied around each test
     * method.
     */
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void sendsFeedbackThenSignsUpForResearch() throws Exception {
        BankData.User user = BankData.get().user("jsmith");
        // The new entry lands at index before: with two earlier entries, the message is read back
        // from get(2).
        int before = user.feedback.size();
        LoggedInHome session = new LoggedInHome();
        FeedbackFragment form = open(session);
        ((EditText) form.getView().findViewById(R.id.feedback_message)).setText("The card screens are clear.");
        ((CheckBox) form.getView().findViewById(R.id.feedback_research)).setChecked(true);
        LoggedInHome.click(form.getView().findViewById(R.id.feedback_send));
        // The wait is on the research flag, not on the feedback count, so the assertions run only
        // after the later sign-up step has finished, within a limit of 10000.
        session.app.runUntil(a -> user.researchSignedUp, 10000);

        assertEquals(before + 1, user.feedback.size());
        assertEquals("The card screens are clear.", user.feedback.get(before).get("feedbackMsg"));
        assertEquals("menu", user.feedback.get(before).get("appSection"));
        assertTrue(user.researchSignedUp);
        // the form is emptied for the next message, and the thank-you shows
        assertEquals("", ((EditText) form.getView().findViewById(R.id.feedback_message)).getText().toString());
        // The visible texts are passed as the failure message, so a missing thank-you shows what
        // was on screen instead.
        assertTrue(AppRunner.visibleTexts(form.requireActivity()).toString(),
                AppRunner.visibleTexts(form.requireActivity()).contains("Thank you for your feedback."));
    }

    /** An empty message is refused by the form itself: nothing goes to the bank. */
    @Test
    public void emptyMessageIsNotSent() throws Exception {
        BankData.User user = BankData.get().user("jsmith");
        int before = user.feedback.size();
        LoggedInHome session = new LoggedInHome();
        FeedbackFragment form = open(session);
        ((EditText) form.getView().findViewById(R.id.feedback_message)).setText("   ");
        LoggedInHome.click(form.getView().findViewById(R.id.feedback_send));
        // Nothing is expected to change here, so there is no condition to wait on; the app just
        // runs for 2000 before the checks.
        session.run(2000);

        assertEquals(before, user.feedback.size());
        // The refusal must leave the form usable: the send button is still enabled.
        assertTrue(form.getView().findViewById(R.id.feedback_send).isEnabled());
    }

    /**
     * The offers are declined after the menu pick, because that first menu selection moves home's
     * start-up queue on; only then does the feedback fragment become the content, within 10000.
     */
    private static FeedbackFragment open(LoggedInHome session) throws Exception {
        NativeMenuLoggedInActivity home = session.homeShown("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Give Feedback");
        session.declineOffers(home);
        return session.runUntilContent(FeedbackFragment.class, 10000);
    }
}

/*
 * Runs the fragment-based check deposit inside the logged-in home activity, advancing the app with
 * the session's runner until each awaited condition holds. Both tests open the capture fragment
 * from home's menu with the camera permitted. The first test fills the form, keeps one camera
 * picture per side, reads back from the bank's Holdings the deposit matched by amount, and then
 * checks that Done yields a fresh form with a lower daily limit. The second test retakes a side
 * instead.
 */
package net.zenlario.android.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.math.BigDecimal;

import bankserver.BankData;
import bankserver.Holdings;
import deposit.DepositBaseFragment;
import deposit.DepositCaptureFragment;
import deposit.DepositFinishFragment;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.views.HintTextGroupView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deposit as fragments: home's menu item "depositCheck" → DepositCaptureFragment → preview of each side → DepositFinishFragment. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1200dp")
public class DepositFragmentTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** Home's menu item "depositCheck" ("Deposit a Check"), with the camera allowed: the capture fragment. */
    private static DepositCaptureFragment openCapture(LoggedInHome session) throws Exception {
        Activity home = session.homeShown("jsmith", "Winter2024!", "maple");
        // Granted before the menu is opened, so the permission is already held when the deposit
        // flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoggedInHome.openMenu(home, "Deposit a Check");
        session.declineOffers(home);
        session.app.runUntil(a -> fragment(home, DepositCaptureFragment.class) != null, 5000);
        DepositCaptureFragment capture = fragment(home, DepositCaptureFragment.class);
        // runUntil can return once its bound runs out, so the fragment is looked up again and
        // asserted to make a timeout fail with a clear message.
        assertNotNull("no DepositCaptureFragment", capture);
        return capture;
    }

    @Test
    public void depositAsFragmentsSendsBothImagesToTheBank() throws Exception {
        LoggedInHome session = new LoggedInHome();
        DepositCaptureFragment capture = openCapture(session);
        // The capture fragment lives in home itself, which is why fragment() searches home's
        // fragment manager throughout.
        Activity home = capture.requireActivity();

        EditText amount = capture.getView().findViewById(R.id.amount_value);
        // The test expects typed digits to be read as cents: 3917 must show as $39.17.
        amount.setText("3917");
        assertEquals("$39.17", amount.getText().toString());
        String limit = chooseAccount(session, home, "Everyday Checking");
        assertTrue(limit, limit.contains("$5,000 available today"));

        // Both sides share the check_image id, so the search starts from the side's own container;
        // from the root it would find only the first.
        capture.getView().findViewById(R.id.front_view).findViewById(R.id.check_image).performClick();
        previewAndKeep(session, home, Color.GREEN);
        capture.getView().findViewById(R.id.back_view).findViewById(R.id.check_image).performClick();
        previewAndKeep(session, home, Color.BLUE);
        capture.getView().findViewById(R.id.rdc_cancel_button).performClick();
        // Waits with a longer bound than the other steps, since the finish fragment appears only
        // after the deposit has been sent.
        session.app.runUntil(a -> fragment(home, DepositFinishFragment.class) != null, 20000);

        assertNotNull("no DepositFinishFragment", fragment(home, DepositFinishFragment.class));
        com.airbnb.lottie.LottieAnimationView done = home.findViewById(R.id.deposit_finish_success_icon);
        assertTrue("the success animation shows a shape", done.getComposition() != null
                && !done.getComposition().getLayers().isEmpty());
        // 39.17 is the amount typed as 3917 above.
        Holdings.Deposit deposit = receivedDeposit(new BigDecimal("39.17"));
        assertNotNull("the bank got no deposit", deposit);
        assertTrue("front image missing", deposit.front != null && deposit.front.length > 0);
        assertTrue("back image missing", deposit.back != null && deposit.back.length > 0);

        // Done: a new, empty form, whose account shows what is left for today.
        LoggedInHome.click(LoggedInHome.findAnywhere(home, "Done"));
        DepositCaptureFragment next = session.runUntilContent(DepositCaptureFragment.class, 10000);
        // Reference inequality proves Done built a new fragment rather than reshowing the old one.
        assertTrue("the old form is back", next != capture);
        assertEquals("$0.00", ((EditText) next.getView().findViewById(R.id.amount_value)).getText().toString());
        limit = chooseAccount(session, home, "Everyday Checking");
        // 5,000 less the 39.17 just deposited is 4,960.83, and contains() ignores whatever follows
        // "$4,960".
        assertTrue(limit, limit.contains("$4,960 available today"));
    }

    /** The account field opens the sheet of deposit accounts; a row chooses one. Returns the limit text shown then. */
    private static String chooseAccount(LoggedInHome session, Activity home, String name) throws Exception {
        // Waits until the content is a deposit fragment whose progress bar is gone, so the account
        // field is clicked only once loading has finished.
        session.app.runUntil(a -> LoggedInHome.content(a) instanceof DepositBaseFragment
                && !LoggedInHome.content(a).getView().findViewById(R.id.progress_bar).isShown(), 10000);
        // The click must reach the inner edit text of the HintTextGroupView, not the group itself.
        View field = ((HintTextGroupView) LoggedInHome.content(home).getView().findViewById(R.id.account_select))
                .getEditTextView();
        field.performClick();
        session.app.runUntil(a -> LoggedInHome.findAnywhere(a, name) != null, 5000);
        LoggedInHome.click(LoggedInHome.findAnywhere(home, name));
        // Lets the choice settle before amount_limit is read.
        session.run(1500);
        return ((TextView) LoggedInHome.content(home).getView().findViewById(R.id.amount_limit)).getText().toString();
    }

    /** The preview's retake (result 2) asks the camera again for the same side, whose new picture is previewed in turn. */
    @Test
    public void previewRetakeAsksTheCameraAgain() throws Exception {
        LoggedInHome session = new LoggedInHome();
        DepositCaptureFragment capture = openCapture(session);
        Activity home = capture.requireActivity();

        capture.getView().findViewById(R.id.front_view).findViewById(R.id.check_image).performClick();
        // True only if the app asked a camera app, which it answers with a picture of this colour.
        assertTrue("no camera app asked", session.answerCamera(home, Color.RED));
        Activity preview = session.app.runUntil(a -> a.getClass().getSimpleName().equals("ImagePreviewActivity"), 10000);
        preview.findViewById(R.id.tag_button).performClick();
        session.app.runUntil(a -> a == home, 5000);

        // A second true answer shows that the retake sent a new camera request for the same side.
        assertTrue("the camera was not asked again", session.answerCamera(home, Color.GREEN));
        Activity again = session.app.runUntil(a -> a.getClass().getSimpleName().equals("ImagePreviewActivity"), 10000);
        // Checked by identity, so the assertion fails if the earlier preview is still the one
        // being shown.
        assertTrue(String.valueOf(again), again != preview && again.getClass().getSimpleName().equals("ImagePreviewActivity"));
    }

    /** The user tapped a side's image: the camera app answers; the app's preview (request 21009) is kept. */
    private static void previewAndKeep(LoggedInHome session, Activity home, int color) throws Exception {
        assertTrue("no camera app asked", session.answerCamera(home, color));
        // runUntil may return another activity on timeout, so the class is asserted here.
        Activity preview = session.app.runUntil(a -> a.getClass().getSimpleName().equals("ImagePreviewActivity"), 10000);
        assertEquals("ImagePreviewActivity", preview.getClass().getSimpleName());
        preview.findViewById(R.id.select_button).performClick();
        // Waits for home to be current again, so the next side is tapped on the capture form and
        // not on the closing preview.
        session.app.runUntil(a -> a == home, 5000);
    }

    /**
     * Returns the first fragment of the given type in the activity's support fragment manager, or
     * null if there is none; the activity must be a FragmentActivity or the cast throws.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Searches every account of the bank's jsmith and returns the first deposit of this amount, or
     * null. compareTo ignores scale, so 39.17 matches 39.170.
     */
    private static Holdings.Deposit receivedDeposit(BigDecimal amount) {
        BankData.User user = BankData.get().user("jsmith");
        for (Holdings.AccountExtra extra : Holdings.get().of(user).accounts.values()) {
            for (Holdings.Deposit deposit : extra.deposits) {
                if (deposit.amount.compareTo(amount) == 0) {
                    return deposit;
                }
            }
        }
        return null;
    }
}

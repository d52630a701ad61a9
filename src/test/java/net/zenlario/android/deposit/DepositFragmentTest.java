package net.zenlario.android.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import app.broker.Account;
import app.menu.NativeEvent;
import bankserver.BankData;
import bankserver.Holdings;
import deposit.DepositBaseFragment;
import deposit.DepositCaptureFragment;
import deposit.DepositFinishFragment;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.R;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deposit as fragments: home's menu item "depositCheck" → DepositCaptureFragment → preview of each side → DepositFinishFragment. */
@RunWith(RobolectricTestRunner.class)
public class DepositFragmentTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void depositAsFragmentsSendsBothImagesToTheBank() throws Exception {
        DepositSession session = new DepositSession();
        Activity home = session.home(session.login(false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // What a page or shortcut does for the menu item "depositCheck".
        Method handle = NativeMenuLoggedInActivity.class.getDeclaredMethod("handleEvent", EventMessage.class);
        handle.setAccessible(true);
        handle.invoke(home, EventMessages.createEventFromSource(NativeEvent.MENU_SELECTION, "depositCheck"));
        session.app.runUntil(a -> false, 2000);
        // The post-login queue then offers biometric login setup: the user declines it.
        if (session.app.current() != home) {
            session.app.current().onBackPressed();
            session.app.runUntil(a -> a == home, 5000);
        }
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // requests the phone has already answered
        }
        DepositCaptureFragment capture = fragment(home, DepositCaptureFragment.class);
        assertNotNull("no DepositCaptureFragment", capture);

        EditText amount = capture.getView().findViewById(R.id.amount_value);
        amount.setText("3917");
        assertEquals("$39.17", amount.getText().toString());
        Field accounts = DepositBaseFragment.class.getDeclaredField("accountList");
        accounts.setAccessible(true);
        capture.selectAccount((Account) ((List<?>) accounts.get(capture)).get(0));

        capture.getView().findViewById(R.id.front_view).findViewById(R.id.check_image).performClick();
        previewAndKeep(session, home, Color.GREEN);
        capture.getView().findViewById(R.id.back_view).findViewById(R.id.check_image).performClick();
        previewAndKeep(session, home, Color.BLUE);
        capture.getView().findViewById(R.id.rdc_cancel_button).performClick();
        session.app.runUntil(a -> fragment(home, DepositFinishFragment.class) != null, 20000);

        assertNotNull("no DepositFinishFragment", fragment(home, DepositFinishFragment.class));
        Holdings.Deposit deposit = receivedDeposit(new BigDecimal("39.17"));
        assertNotNull("the bank got no deposit", deposit);
        assertTrue("front image missing", deposit.front != null && deposit.front.length > 0);
        assertTrue("back image missing", deposit.back != null && deposit.back.length > 0);
    }

    /** The user tapped a side's image: the camera app answers; the app's preview (request 21009) is kept. */
    private static void previewAndKeep(DepositSession session, Activity home, int color) throws Exception {
        assertTrue("no camera app asked", DepositSession.answerCamera(home, color));
        Activity preview = session.app.runUntil(a -> a.getClass().getSimpleName().equals("ImagePreviewActivity"), 10000);
        assertEquals("ImagePreviewActivity", preview.getClass().getSimpleName());
        preview.findViewById(R.id.select_button).performClick();
        session.app.runUntil(a -> a == home, 5000);
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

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

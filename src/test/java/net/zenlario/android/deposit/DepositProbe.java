package net.zenlario.android.deposit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.R;

import bankserver.BankData;
import bankserver.Holdings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exploration (not a test): login → deposit. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.LEGACY)
public class DepositProbe {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void probe() throws Exception {
        DepositSession s = new DepositSession();
        Activity a = s.login();
        BeginDeposit begin = s.openDepositLink(a);
        begin.findViewById(R.id.deposit_begin_button).performClick();
        CaptureDeposit c = (CaptureDeposit) s.app.runUntil(x -> x instanceof CaptureDeposit && x.findViewById(R.id.deposit_account_spinner) != null, 20000);
        System.out.println("== capture " + c + " " + AppRunner.visibleTexts(c));
        Spinner sp = c.findViewById(R.id.deposit_account_spinner);
        for (int i = 0; i < sp.getCount(); i++) System.out.println("== item " + i + " " + sp.getItemAtPosition(i));
        sp.setSelection(1);
        ((EditText) c.findViewById(R.id.deposit_amount_input)).setText("125.5");
        c.findViewById(R.id.deposit_amount_input).requestFocus();
        c.findViewById(R.id.deposit_memo_input).requestFocus();
        System.out.println("== amount " + ((EditText) c.findViewById(R.id.deposit_amount_input)).getText());
        ((EditText) c.findViewById(R.id.deposit_memo_input)).setText("rent");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        c.findViewById(R.id.front_capture_button).performClick();
        s.app.runUntil(x -> true, 200);
        System.out.println("== front camera " + DepositSession.answerCamera(c, Color.GREEN));
        s.app.runUntil(x -> false, 1500);
        c.findViewById(R.id.back_capture_button).performClick();
        s.app.runUntil(x -> true, 200);
        System.out.println("== back camera " + DepositSession.answerCamera(c, Color.BLUE));
        s.app.runUntil(x -> false, 1500);
        c.findViewById(R.id.deposit_submit_button).performClick();
        Activity f = s.app.runUntil(x -> x instanceof FinishDeposit || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 20000);
        System.out.println("== after submit " + f + " " + AppRunner.visibleTexts(f));
        BankData.User u = BankData.get().user("jsmith");
        for (Holdings.AccountExtra e : Holdings.get().of(u).accounts.values())
            for (Holdings.Deposit d : e.deposits) System.out.println("== server deposit " + e.account.key + " " + d.amount + " " + d.front.length + " " + d.back.length);
    }
}

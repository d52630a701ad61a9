package net.zenlario.android.deposit;

import android.app.Activity;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Exploration (not a test): login → deposit. */
@RunWith(RobolectricTestRunner.class)
public class DepositProbe {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void probe() throws Exception {
        DepositSession s = new DepositSession();
        Activity a = s.login();
        System.out.println("== logged " + a);
        BeginDeposit begin = s.openDepositLink(a);
        System.out.println("== begin " + begin + " " + (begin == null ? "" : Shadows.shadowOf((android.webkit.WebView) begin.findViewById(net.zenlario.android.R.id.web_view)).getLastLoadedUrl()));
        begin.begin(null);
        Activity c = s.app.runUntil(x -> x instanceof CaptureDeposit && x.findViewById(net.zenlario.android.R.id.deposit_account_spinner) != null, 20000);
        System.out.println("== capture " + c + " " + AppRunner.visibleTexts(c));
    }
}

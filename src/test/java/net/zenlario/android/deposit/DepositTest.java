package net.zenlario.android.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.math.BigDecimal;
import java.util.List;

import app.broker.Account;
import app.rallenia.MobilePropUtils;

import bankserver.BankData;
import bankserver.Holdings;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.banking.OnlineBanking;
import net.zenlario.android.renbedex.RenbeDexManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Check deposit as activities (BeginDeposit → CaptureDeposit → FinishDeposit), reached by a business user
 * from the legacy online banking page's deposit link, against the stand-in bank server. The bank's
 * properties hold no capture-SDK licence, so the app refuses auto capture and asks the phone's camera app.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void depositAsActivitiesSendsBothImagesToTheBank() throws Exception {
        LoggedInHome session = new LoggedInHome();
        BeginDeposit begin = begin(session);
        assertTrue(shadowOf((WebView) begin.findViewById(R.id.web_view)).getLastLoadedUrl().contains("nativemobile.RDC.intro"));
        CaptureDeposit capture = openCapture(session, begin);

        fill(capture, "Operating", "125.5", "rent");
        // No licence to be had: the capture SDK's screen never opens, the camera app is asked instead.
        captureBothSides(session, capture);
        assertFalse(session.app.current() instanceof RenbeDexManagerActivity);
        capture.findViewById(R.id.deposit_submit_button).performClick();

        Activity finish = session.app.runUntil(FinishDeposit.class, 20000);
        assertNotNull(finish);
        List<String> texts = AppRunner.visibleTexts(finish);
        assertTrue(texts.toString(), texts.contains("$125.50"));
        assertTrue(shadowOf((WebView) finish.findViewById(R.id.finish_web_view)).getLastLoadedUrl().contains("nativemobile.RDC.success"));
        Holdings.Deposit received = receivedDeposit(new BigDecimal("125.50"));
        assertNotNull("the bank received no deposit of 125.50", received);
        assertTrue(received.front.length > 0 && received.back.length > 0);
        assertFalse(java.util.Arrays.equals(received.front, received.back));
    }

    /** The app refuses an empty or unreadable amount itself; an amount over the account's per-check limit is refused by the bank and its message shown. */
    @Test
    public void amountChecksRefuseEmptyAndOverLimitAmounts() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CaptureDeposit capture = openCapture(session, begin(session));

        fill(capture, "Operating", "", "rent");
        capture.findViewById(R.id.deposit_submit_button).performClick();
        assertTrue(AppRunner.visibleTexts(capture).contains(capture.getString(R.string.rdc_error_msg_amt_null)));
        ShadowDialog.getLatestDialog().dismiss();
        // A lone point typed and submitted at once (the field still has focus, so nothing normalised it).
        EditText amountInput = capture.findViewById(R.id.deposit_amount_input);
        amountInput.requestFocus();
        amountInput.setText(".");
        capture.findViewById(R.id.deposit_submit_button).performClick();
        assertTrue(AppRunner.visibleTexts(capture).contains("Please enter a valid deposit amount."));
        ShadowDialog.getLatestDialog().dismiss();

        fill(capture, "Operating", "12000", "rent");
        captureBothSides(session, capture);
        capture.findViewById(R.id.deposit_submit_button).performClick();
        session.app.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRunner.visibleTexts(a).toString().contains("limit"), 20000);
        assertTrue(AppRunner.visibleTexts(capture).toString(),
                AppRunner.visibleTexts(capture).contains("This check is over the $10,000.00 limit for one mobile deposit."));
        assertEquals(null, receivedDeposit(new BigDecimal("12000.00")));
    }

    /** After a capture-SDK failure in the last five minutes, capture first asks the user (retry or go on without auto capture). */
    @Test
    public void recentCaptureFailureAsksBeforeCapturing() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CaptureDeposit capture = openCapture(session, begin(session));
        capture.getSharedPreferences(capture.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("timestamp.auto", System.currentTimeMillis() - 60000).commit();

        capture.findViewById(R.id.front_capture_button).performClick();
        session.app.runUntil(a -> true, 200);

        assertEquals(null, shadowOf(capture).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Launcher → login of the business user (password and the token's code) → legacy online banking, its
     * start-up offers declined → the page's deposit link (the bank's deposit path), as the web view hands a
     * tapped link to its client → BeginDeposit.
     */
    private static BeginDeposit begin(LoggedInHome session) throws Exception {
        OnlineBanking online = session.legacyHome("acmecorp", "Business#1");
        assertTrue("legacy screen", online != null);
        WebView page = online.findViewById(R.id.web_view);
        String link = MobilePropUtils.getPropFromContext(online, "bank-url")
                + MobilePropUtils.getPropFromContext(online, "override-rdc");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, LoggedInHome.pageRequest("GET", link)));
        return session.app.runUntil(BeginDeposit.class, 10000);
    }

    private static CaptureDeposit openCapture(LoggedInHome session, BeginDeposit begin) throws Exception {
        begin.findViewById(R.id.deposit_begin_button).performClick();
        Activity capture = session.app.runUntil(a -> a instanceof CaptureDeposit
                && a.findViewById(R.id.deposit_account_spinner) != null, 20000);
        assertTrue(String.valueOf(capture), capture instanceof CaptureDeposit);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return (CaptureDeposit) capture;
    }

    /** Picks the account whose nickname holds accountName, types the amount (normalised when the field loses focus) and memo. */
    private static void fill(CaptureDeposit capture, String accountName, String amount, String memo) {
        Spinner spinner = capture.findViewById(R.id.deposit_account_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Account) spinner.getItemAtPosition(i)).getNickname().contains(accountName)) {
                spinner.setSelection(i);
            }
        }
        EditText amountInput = capture.findViewById(R.id.deposit_amount_input);
        amountInput.requestFocus();
        amountInput.setText(amount);
        capture.findViewById(R.id.deposit_memo_input).requestFocus();
        ((EditText) capture.findViewById(R.id.deposit_memo_input)).setText(memo);
    }

    /** Front, then back: the camera app answers each and the app compresses the picture in the background. */
    private static void captureBothSides(LoggedInHome session, CaptureDeposit capture) throws Exception {
        capture.findViewById(R.id.front_capture_button).performClick();
        assertTrue("no camera app asked for the front", session.answerCamera(capture, Color.GREEN));
        session.app.runUntil(a -> false, 1500);
        capture.findViewById(R.id.back_capture_button).performClick();
        assertTrue("no camera app asked for the back", session.answerCamera(capture, Color.BLUE));
        session.app.runUntil(a -> false, 1500);
    }

    private static Holdings.Deposit receivedDeposit(BigDecimal amount) {
        BankData.User user = BankData.get().user("acmecorp");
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

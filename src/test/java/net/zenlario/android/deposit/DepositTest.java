package net.zenlario.android.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.math.BigDecimal;
import java.util.List;

import app.broker.Account;

import bankserver.BankData;
import bankserver.Holdings;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.renbedex.RenbeDexManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Check deposit as activities (BeginDeposit → CaptureDeposit → FinishDeposit) for a logged-in user,
 * against the stand-in bank server, with the phone's camera app answering the capture.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void depositAsActivitiesSendsBothImagesToTheBank() throws Exception {
        LoggedInHome session = new LoggedInHome();
        BeginDeposit begin = (BeginDeposit) session.openDepositLink(session.homeShown("jsmith", "Winter2024!", "maple"));
        assertTrue(shadowOf((WebView) begin.findViewById(R.id.web_view)).getLastLoadedUrl().contains("nativemobile.RDC.intro"));
        CaptureDeposit capture = openCapture(session, begin);

        fill(capture, "Checking", "125.5", "rent");
        captureBothSides(session, capture);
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

    /** The app refuses an empty amount itself; an amount over the account's per-check limit is refused by the bank and its message shown. */
    @Test
    public void amountChecksRefuseEmptyAndOverLimitAmounts() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CaptureDeposit capture = openCapture(session, (BeginDeposit) session.openDepositLink(session.homeShown("jsmith", "Winter2024!", "maple")));

        fill(capture, "Checking", "", "rent");
        capture.findViewById(R.id.deposit_submit_button).performClick();
        assertTrue(AppRunner.visibleTexts(capture).contains(capture.getString(R.string.rdc_error_msg_amt_null)));
        ShadowDialog.getLatestDialog().dismiss();

        fill(capture, "Checking", "3000", "rent");
        captureBothSides(session, capture);
        capture.findViewById(R.id.deposit_submit_button).performClick();
        session.app.runUntil(a -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRunner.visibleTexts(a).toString().contains("limit"), 20000);
        assertTrue(AppRunner.visibleTexts(capture).toString(),
                AppRunner.visibleTexts(capture).contains("This check is over the $2,500.00 limit for one mobile deposit."));
        assertEquals(null, receivedDeposit(new BigDecimal("3000.00")));
    }

    /** After a capture-SDK failure in the last five minutes, capture first asks the user (retry or go on without auto capture). */
    @Test
    public void recentCaptureFailureAsksBeforeCapturing() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CaptureDeposit capture = openCapture(session, (BeginDeposit) session.openDepositLink(session.homeShown("jsmith", "Winter2024!", "maple")));
        capture.getSharedPreferences(capture.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("timestamp.auto", System.currentTimeMillis() - 60000).commit();

        capture.findViewById(R.id.front_capture_button).performClick();
        session.app.runUntil(a -> true, 200);

        assertEquals(null, shadowOf(capture).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The capture SDK's workflow checks its licence before opening the camera: an unverifiable licence ends with RESULT_ERROR_INVALID_LICENSE_KEY. */
    @Test
    public void captureSdkRefusesAnUnverifiedLicence() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenbeDexManagerActivity.class)
                .putExtra("RenbeDexLicense", "not-a-licence")
                .putExtra("RenbeDexCaptureMode", "2")
                .putExtra("RenbeDexAllowScreenshots", true)
                .putExtra("RenbeDexDocumentType", "CheckFront");
        ActivityController<RenbeDexManagerActivity> controller = Robolectric.buildActivity(RenbeDexManagerActivity.class, intent).setup();
        new AppRunner().runUntil(a -> controller.get().isFinishing(), 3000);

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertEquals("RESULT_ERROR_INVALID_LICENSE_KEY",
                shadowOf(controller.get()).getResultIntent().getStringExtra("com.lanlazo.renbedex.ResultCode"));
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

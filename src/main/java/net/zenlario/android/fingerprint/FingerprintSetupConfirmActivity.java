/*
 * Confirms a new fingerprint setup with a plain biometric prompt, shown on each resume. On success
 * it creates the key and runs FeatureCheckTask for the fingerprint method. onResult offers retries
 * up to a limit or shows a success dialog and starts a 3.5-second timer. The screen is left
 * through navigateToStart, which passes setupComplete back to the start screen. Hardware and
 * biometric errors disable the "fp-feature" anchor and show an alert.
 */
package net.zenlario.android.fingerprint;

import app.broker3.BooleanCallback;
import app.broker3.BrokerMethod;
import app.broker3.FeatureCheckTask;
import app.login.BaseLoginActivity;
import app.core.PausableTimer;
import app.ui2.DialogModel;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.R;
import net.zenlario.android.newsanchor.NewsAnchorManager;

import java.security.GeneralSecurityException;

public class FingerprintSetupConfirmActivity extends BaseLoginActivity implements FingerprintListener, BooleanCallback, PausableTimer.TimeoutListener {
    private FingerprintAuthenticatorWrapper authenticator;
    private PausableTimer timer;
    /**
     * Counts failed feature checks for the life of this activity.
     */
    private int failCount = 0;
    /**
     * Becomes true only after a successful check, and navigateToStart sends it as
     * fp-setup-complete.
     */
    private boolean setupComplete = false;

    /**
     * CLEAR_TOP and SINGLE_TOP together return to the existing FingerprintSetupStartActivity
     * through onNewIntent, which finishes with RESULT_OK when fp-setup-complete is true.
     */
    private void navigateToStart() {
        Intent intent = new Intent(this.application, FingerprintSetupStartActivity.class);
        intent.putExtra("fp-setup-complete", this.setupComplete);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRetry() {
        // A retry uses the setup text, while onResume uses the label text.
        this.authenticator.authenticate(FingerprintStrings.getSetupText(this), this);
    }

    @Override
    public void onFailure() {
        navigateToStart();
    }

    @Override
    public void onTimeout(PausableTimer pausableTimer) {
        // Only this activity's own timer counts; the success dialog is closed before leaving.
        if (pausableTimer.equals(this.timer)) {
            this.dialog.dismiss();
            navigateToStart();
        }
    }

    @Override
    public void onNoBiometrics() {
        NewsAnchorManager.disable(this.application, "fp-feature");
        createAlert(DialogModel.BIO_NOT_STRONG);
    }

    @Override
    public void setupWindowMode() {
    }

    @Override
    public void onError(int errorCode) {
        NewsAnchorManager.disable(this.application, "fp-feature");
        createAlert(DialogModel.FP_SETUP_HW_ERROR);
    }

    @Override
    protected void dismissDialog(String key, boolean finishFlag) {
        super.dismissDialog(key, finishFlag);
        // Closing the retry dialog here returns to the start screen, while dismissDialogAndFinish
        // with the same key runs the check again.
        if (DialogModel.FP_TOKEN_FAIL_TRY_AGAIN.getKey().equals(key)) {
            navigateToStart();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.lockOrientation = false;
        super.onCreate(bundle);
        if (this.createFailed) {
            return;
        }
        setContentView(R.layout.fragment_qb_transition);
        this.authenticator = this.application.getFingerprint();
        this.progressDialog.setCancelable(false);
        // 3500 ms; started in onResult on success, so the success screen moves on by itself if the
        // user does nothing.
        this.timer = new PausableTimer(this, 3500, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FingerprintAuthenticatorWrapper fingerprintAuthenticatorWrapper = this.authenticator;
        if (fingerprintAuthenticatorWrapper != null) {
            fingerprintAuthenticatorWrapper.cancelAuthentication();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FingerprintAuthenticatorWrapper fingerprintAuthenticatorWrapper = this.authenticator;
        if (fingerprintAuthenticatorWrapper != null) {
            // Each resume starts a fresh prompt, matching the cancel in onPause.
            fingerprintAuthenticatorWrapper.authenticate(getString(FingerprintStrings.getLabelRes()), this);
        }
    }

    @Override
    public void onAuthenticated() {
        try {
            // The key must be created before the server check. A GeneralSecurityException is
            // handled like missing biometrics; any other exception is recorded to Crashlytics and
            // shows the key-failure alert.
            this.authenticator.createKey();
            this.progressDialog.show();
            new FeatureCheckTask(this, BrokerMethod.FINGERPRINT).execute(this.application);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            onNoBiometrics();
        } catch (Exception e2) {
            e2.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e2);
            NewsAnchorManager.disable(this.application, "fp-feature");
            createAlert(DialogModel.BIO_KEY_FAIL);
        }
    }

    @Override
    protected void dismissDialogAndFinish(String key, boolean finishFlag) {
        super.dismissDialogAndFinish(key, finishFlag);
        if (DialogModel.FP_TOKEN_FAIL_TRY_AGAIN.getKey().equals(key)) {
            this.progressDialog.show();
            new FeatureCheckTask(this, BrokerMethod.FINGERPRINT).execute(this.application);
        } else if (DialogModel.BIO_SETUP_SUCCESS.getKey().equals(key)) {
            // Stopping the timer keeps onTimeout from navigating a second time after a manual
            // dismissal.
            this.timer.stop();
            navigateToStart();
        } else if (finishFlag) {
            navigateToStart();
        }
    }

    /**
     * failed true means the check failed. Failures 1 and 2 offer a retry; the third shows the final
     * dialog. failCount is never reset in this class.
     */
    @Override
    public void onResult(boolean failed) {
        this.progressDialog.dismiss();
        if (failed) {
            int i = this.failCount + 1;
            this.failCount = i;
            if (i >= 3) {
                createAlert(DialogModel.FP_TOKEN_FAIL_FINAL);
                this.dialog.setMessage(getString(FingerprintStrings.getPromptRes()));
                return;
            }
            createAlert(DialogModel.FP_TOKEN_FAIL_TRY_AGAIN);
            this.dialog.setTitle(getString(FingerprintStrings.getWarningRes()));
            this.dialog.setMessage(getString(FingerprintStrings.getMessageRes()));
            return;
        }
        // The success message is the label for the current login container.
        String accountTypeLabel = FingerprintStrings.getAccountTypeLabel(this, this.application.getLoginContainer());
        createAlert(DialogModel.BIO_SETUP_SUCCESS);
        this.dialog.setMessage(accountTypeLabel);
        this.timer.start();
        this.setupComplete = true;
    }
}

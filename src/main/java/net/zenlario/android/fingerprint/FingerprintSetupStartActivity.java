/*
 * Entry screen for fingerprint setup. onCreate picks a mode from the stored tokens and the
 * "fp-feature" anchor, then shows FingerprintSetupStartFragment; onResume re-checks that
 * biometrics are usable and cancels otherwise. The primary button launches terms and conditions in
 * the two enable modes, or runs EnrollTask in disable mode. finishSetup is the only place this
 * class finishes: true returns RESULT_OK, and false updates the anchor for the enable modes and
 * returns RESULT_CANCELED. Completion arrives as the fp-setup-complete extra, either at creation
 * or through onNewIntent.
 */
package net.zenlario.android.fingerprint;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.broker3.EnrollCallback;
import app.broker3.EnrollTask;
import app.login.BaseLoginActivity;
import net.zenlario.android.R;
import net.zenlario.android.content.TermsAndConditionsActivity;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.view.ActivityBackCallback;
import app.ui2.DialogModel;

public class FingerprintSetupStartActivity extends BaseLoginActivity implements EnrollCallback, View.OnClickListener, ActivityBackCallback.OnBackRequestListener {
    /**
     * One of "mode.enableRemind", "mode.enableNoThanks" or "mode.disable"; null until chooseMode
     * runs.
     */
    private String mode;
    private FingerprintSetupStartFragment fragment;

    private void finishSetup(boolean enrolled) {
        if (enrolled) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        String str = this.mode;
        // A null mode is treated as empty, and like "mode.disable" it leaves the anchor unchanged.
        switch (str == null ? "" : str) {
            case "mode.enableRemind":
                // Remind later keeps the anchor enabled, while no thanks disables it.
                NewsAnchorManager.setEnabled(this.application, "fp-feature", true);
                logEvent("Remind later");
                break;
            case "mode.enableNoThanks":
                NewsAnchorManager.disable(this.application, "fp-feature");
                logEvent("Remind never");
                break;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private void chooseMode() {
        // Without bank info the screen cancels before any mode or fragment exists.
        if (this.application.getBankInfo() == null) {
            finishSetup(false);
            return;
        }
        boolean hasStoredTokens = FingerprintUtils.hasStoredTokens(getApplicationContext(), this.application.getLoginContainer());
        if (hasStoredTokens) {
            String storedRuid = FingerprintUtils.getStoredRuid(getApplicationContext(), this.application.getLoginContainer());
            String accountIds = this.application.getBankInfo().getAccountIds();
            // Tokens count as this account's only when the stored id appears, ignoring case, in
            // the account ids; for example stored "ab12" and ids "XAB12Y" give disable mode.
            // Otherwise enabling is offered again.
            if (storedRuid == null || !accountIds.toUpperCase().contains(storedRuid.toUpperCase())) {
                this.mode = "mode.enableNoThanks";
            } else {
                this.mode = "mode.disable";
            }
        } else if (NewsAnchorManager.isStored(this.application, "fp-feature")) {
            this.mode = "mode.enableNoThanks";
        } else {
            this.mode = "mode.enableRemind";
        }
        this.fragment = FingerprintSetupStartFragment.newInstance(this.mode);
        this.fragment.show(getSupportFragmentManager(), "FingerprintSetupStartFrag");
    }

    @Override
    public void onEnrolled(boolean enrolled) {
        this.progressDialog.dismiss();
        // Reached after EnrollTask from disable mode; the screen then ends with RESULT_CANCELED.
        finishSetup(false);
    }

    @Override
    public void onBackRequested(ActivityBackCallback activityBackCallback) {
        finishSetup(false);
    }

    /**
     * Cancelling the dialog returned by getDialog() cancels setup. Other dialogs go to the base.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        FingerprintSetupStartFragment fingerprintSetupStartFragment = this.fragment;
        if (fingerprintSetupStartFragment != null && dialogInterface.equals(fingerprintSetupStartFragment.getDialog())) {
            finishSetup(false);
        } else {
            super.onCancel(dialogInterface);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.primary_button) {
            // Enable modes launch terms and conditions under request 21024, and onLauncherResult
            // handles only its cancel result.
            if (!"mode.disable".equals(this.mode)) {
                Intent intent = new Intent(this, TermsAndConditionsActivity.class);
                getResultRegistry().launch(intent, 21024);
                return;
            }
            this.progressDialog.show();
            // Disable mode runs EnrollTask behind a progress dialog that cannot be cancelled; the
            // outcome arrives in onEnrolled.
            new EnrollTask(this, true, false).execute(this.application);
        } else if (id == R.id.clear_button_primary) {
            finishSetup(false);
        } else if (id == R.id.thumbnail_icon) {
            finishSetup(false);
        } else if (id == R.id.clear_button_secondary) {
            finishSetup(false);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Registered before super.onCreate and before any early return below.
        getResultRegistry().registerLauncher(21024);
        super.onCreate(bundle);
        if (this.createFailed) {
            return;
        }
        // An instance started fresh with the completion flag ends at once with RESULT_OK.
        if (getIntent().getBooleanExtra("fp-setup-complete", false)) {
            finishSetup(true);
            return;
        }
        setContentView(R.layout.fragment_qb_transition);
        this.progressDialog.setCancelable(false);
        chooseMode();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logEvent("new intent");
        // An intent without the flag leaves the screen as it is.
        if (intent.getBooleanExtra("fp-setup-complete", false)) {
            finishSetup(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.createFailed) {
            FingerprintAuthenticatorWrapper fingerprint = this.application.getFingerprint();
            // A NONE type, the fingerprint setting being off, or unavailable biometrics each
            // cancel setup. Biometrics that are available but not strong show BIO_NOT_STRONG and
            // keep the screen open.
            if (FingerprintUtils.AuthType.NONE == FingerprintUtils.resolveAuthType(this, fingerprint)) {
                finishSetup(false);
            } else if (!FingerprintStrings.isFingerprintEnabled(getStorage())) {
                finishSetup(false);
            } else if (fingerprint != null && fingerprint.isAvailable(this)) {
                if (!fingerprint.isStrongAvailable(this)) {
                    createAlert(DialogModel.BIO_NOT_STRONG);
                }
            } else {
                finishSetup(false);
            }
        }
    }

    @Override
    protected void dismissDialogAndFinish(String key, boolean finishFlag) {
        // This dialog key always cancels setup; the base always gets false for it.
        if ("dialog.tAndC.noStrongHardware".equals(key)) {
            super.dismissDialogAndFinish(key, false);
            finishSetup(false);
            return;
        }
        super.dismissDialogAndFinish(key, finishFlag);
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled terms result ends setup here; every other result goes to the base.
        if (requestCode == 21024 && resultCode == 0) {
            finishSetup(false);
        } else {
            super.onLauncherResult(requestCode, resultCode, data);
        }
    }
}

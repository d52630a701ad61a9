/*
 * Adds fingerprint-based logout and lockout to bank screens that require login. onPause records
 * when the screen left the foreground. A later resume that reaches refreshBankUrl then does one of
 * two things: it handles a result that came back from the fingerprint screen under request code
 * 21003, or it asks DisplayUtils whether a logout or a lockout is due. A logout clears
 * credentials, starts the next screen and finishes this one. A lockout launches
 * FingerprintActivityV2 and waits for its result. The flags fingerprintResultReceived and
 * lockoutPending carry state across onPause, onLauncherResult and refreshBankUrl.
 */
package app.screen;

import android.content.Intent;
import android.os.Bundle;

import app.files.DisplayUtils;
import app.login.LogoutTask;

import net.zenlario.android.fingerprint.FingerprintActivityV2;

/**
 * Extension of BankActivity used for activities that require fingerprint login/lockout.
 */
public abstract class FingerprintLockActivity extends BankActivity {

    protected boolean fingerprintResultReceived = false;
    protected boolean loggedOutOrLocked = false;
    /**
     * Meaningful only while fingerprintResultReceived is true; refreshBankUrl hands it to
     * LogoutTask.
     */
    private int pendingResultCode;

    /**
     * Set when the lockout screen is launched, so the onPause that launch causes does not
     * overwrite the background timestamp.
     */
    private boolean lockoutPending = false;

    @Override
    public boolean requiresLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so results for this code reach onLauncherResult.
        getResultRegistry().registerLauncher(21003);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All foreground tracking is skipped when no bank info is loaded.
        if (!(application.getBankInfo() == null)) {
            application.setInForeground(false);
            if (!lockoutPending) {
                application.setTimestamp(System.currentTimeMillis());
            } else {
                lockoutPending = false;
            }

            // Drops any result already handled, so a later resume runs the due checks again
            // instead of reusing an old result.
            fingerprintResultReceived = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent intent) {
        // Same code as the one registered in onCreate and used to launch the lockout screen.
        if (requestCode == 21003) {
            fingerprintResultReceived = true;
            pendingResultCode = resultCode;
        } else {
            super.onLauncherResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void refreshBankUrl() {
        super.refreshBankUrl();

        // Recomputed on every refresh; stays false unless this pass logs out or starts a lockout.
        loggedOutOrLocked = false;
        if (!(application.getBankInfo() == null)) {
            application.setInForeground(true);

            LogoutTask logoutTask = new LogoutTask();
            if (fingerprintResultReceived) {
                // A true result means the fingerprint outcome requires leaving: credentials are
                // cleared, the login screen is started and this screen finishes.
                if (logoutTask.handleActivityResult(application, pendingResultCode)) {
                    loggedOutOrLocked = true;
                    viewModel.setCredentials(null);
                    startActivity(logoutTask.buildLoginIntent(this));
                    finish();
                    return;
                }
            } else {
                // Logout is checked before lockout, so when both are due the user is logged out.
                if (DisplayUtils.isFingerprintLogoutDue(getApplicationContext())) {
                    logEvent("resume triggered fp logout");
                    loggedOutOrLocked = true;
                    viewModel.setCredentials(null);
                    startActivity(logoutTask.createLogoutIntent(application, false, false, true));
                    finish();
                    return;

                } else if (DisplayUtils.isFingerprintLockoutDue(getApplicationContext())) {
                    logEvent("resume triggered fp lockout");
                    loggedOutOrLocked = true;
                    lockoutPending = true;
                    Intent intent = new Intent(this, FingerprintActivityV2.class);
                    intent.putExtra("fingerprint-mode", 2);
                    // The screen is not finished here; the result returns through onLauncherResult
                    // and is handled on the next refresh.
                    getResultRegistry().launch(intent, 21003);
                }
            }
        }
    }

}

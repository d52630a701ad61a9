/*
 * Base activity for screens that need a logged-in session. On each resume it decides whether to
 * keep the screen, hand over to logout or login, or run a fingerprint check. It also finishes
 * itself when its credentials become null. The fingerprint check is launched through the result
 * registry under request code 21003. onLauncherResult stores that result, and onResume passes it
 * to LogoutTask if no pause has cleared it since. onPause stamps the application timestamp, except
 * for the one pause the fingerprint launch causes, and logoutOccurred survives recreation through
 * the saved-state bundle.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;

import app.auth.Credentials;
import app.files.DisplayUtils;
import app.ui2.BaseActivity;

import net.zenlario.android.fingerprint.FingerprintUtils;

public abstract class BaseLoginActivity extends BaseActivity
{
    protected boolean logoutStarted = false;
    private boolean fingerprintResultReceived = false;
    private boolean ignoreNextPause = false;
    protected boolean logoutOccurred = false;
    private int retryResultCode;

    @Override
    public boolean requiresLogin()
    {
        return true;
    }

    /**
     * A non-Credentials argument throws ClassCastException, while null is passed on and closes the
     * screen through onChanged.
     */
    public void onCredentialsChanged(Object obj)
    {
        onChanged((Credentials)obj);
    }

    @Override
    public void onChanged(Credentials credentials)
    {
        super.onChanged(credentials);
        // Null credentials close the screen, but only after the base class has handled the change.
        if (credentials == null)
            finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The launcher is registered only when base creation succeeded, and onResume launches the
        // fingerprint check through it with the same code.
        if (!createFailed)
            getResultRegistry().registerLauncher(21003);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        application.setInForeground(false);
        // The pause caused by launching the fingerprint check leaves the timestamp alone and
        // consumes the flag, so later pauses stamp it again.
        if (!ignoreNextPause)
            application.setTimestamp(System.currentTimeMillis());
        else
            ignoreNextPause = false;
        // Any fingerprint result not yet handled is discarded here, so a later resume cannot act
        // on a stale result.
        fingerprintResultReceived = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        logoutOccurred = bundle.getBoolean("retain-logout-occurred", false);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Once a logout has occurred, resume does nothing more.
        if (logoutOccurred)
            return;
        LogoutTask logouttask = new LogoutTask();
        // If the app is not ready, the screen goes through logout with startFingerprint set and
        // then closes.
        if (!isAppReady())
        {
            logoutStarted = true;
            startActivity(logouttask.createLogoutIntent(this, false, false, true));
            finish();
        } else
        {
            logoutStarted = false;
            application.setInForeground(true);
            if (fingerprintResultReceived)
            {
                // handleActivityResult returns false only for result code -1, and any other code
                // has already stored the logout state for the login intent built next.
                if (logouttask.handleActivityResult(application, retryResultCode))
                {
                    logoutStarted = true;
                    viewModel.setCredentials(null);
                    startActivity(logouttask.buildLoginIntent(this));
                    finish();
                }
            } else
            if (DisplayUtils.requiresFingerprintLogout(getApplicationContext()))
            {
                // Here no fingerprint result is pending, but the fingerprint state demands a
                // logout, so credentials are cleared before the logout intent is built from the
                // application context.
                logEvent("resume triggered fp logout");
                logoutStarted = true;
                viewModel.setCredentials(null);
                startActivity(logouttask.createLogoutIntent(application, false, false, true));
                finish();
            } else
            if (DisplayUtils.requiresFingerprintCheck(getApplicationContext()))
            {
                // logoutStarted stays set while the check runs, and ignoreNextPause keeps the
                // pause this launch causes from updating the timestamp.
                logoutStarted = true;
                ignoreNextPause = true;
                Intent intent = FingerprintUtils.createSetupIntent(application, null);
                intent.putExtra("fingerprint-mode", 2);
                getResultRegistry().launch(intent, 21003);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        // Uses the same key that onRestoreInstanceState reads back, with false as the default when
        // absent.
        bundle.putBoolean("retain-logout-occurred", logoutOccurred);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent data)
    {
        // Only the fingerprint-check request is recorded, and all other request codes are ignored.
        if (requestCode == 21003)
        {
            fingerprintResultReceived = true;
            retryResultCode = resultCode;
        }
    }
}

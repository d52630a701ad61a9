/*
 * Logout task that also builds the Intent for the login pre-check screen. createLogoutIntent and
 * handleActivityResult both go through applyLogoutState. That method stores three flags, resets
 * location and bank state on the application, and starts the background logout when bank info
 * exists. buildLoginIntent then copies the stored flags into extras, so calling it alone uses
 * whatever flags were last stored, all false on a new instance.
 */
package app.login;

import android.content.Context;
import android.content.Intent;

import app.auth.Credentials;
import app.core.AppUtils;
import app.rallenia.PropsGateTask;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.authentication.AuthApi;
import net.zenlario.android.authentication.LoginPreCheckV2;

public class LogoutTask extends PropsGateTask
{
    private boolean closeApp;
    private boolean showLogoutMessage;
    private boolean startFingerprint;

    /**
     * The flags must be stored before buildLoginIntent runs, since that method reads them.
     */
    private void applyLogoutState(boolean closeApp, boolean showLogoutMessage, boolean startFingerprint, Context context)
    {
        this.closeApp = closeApp;
        this.startFingerprint = startFingerprint;
        this.showLogoutMessage = showLogoutMessage;
        CtsAndroidApplication ctsapp = AppUtils.getCtsApplication(context);
        if (ctsapp != null)
        {
            ctsapp.setLocation(null);
            ctsapp.setLocationFixed(false);
            ctsapp.setLocationRequested(false);
            ctsapp.setBank(1);
            // The logout request starts only when bank info is present, with the context and that
            // bank info as the two task parameters.
            if (ctsapp.getBankInfo() != null)
                execute(context, ctsapp.getBankInfo());
        }
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        Context context = (Context)params[0];
        try
        {
            // Any exception from the logout call is printed and swallowed, so the task always
            // finishes with null.
            AuthApi.logout(context, (Credentials) params[1]);
            LogUtils.log("LogoutTask", "completed");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    public Intent createLogoutIntent(Context context, boolean closeApp, boolean showLogoutMessage, boolean startFingerprint)
    {
        applyLogoutState(closeApp, showLogoutMessage, startFingerprint, context);
        return buildLoginIntent(context);
    }

    /**
     * Result -1 changes nothing and returns false. -2 applies logout without closing the app, and
     * any other code applies logout with closeApp set. Both of those cases return true.
     */
    public boolean handleActivityResult(Context context, int resultCode)
    {
        if (resultCode == -1)
            return false;
        if (resultCode == -2)
        {
            applyLogoutState(false, false, false, context);
            return true;
        } else
        {
            applyLogoutState(true, false, false, context);
            return true;
        }
    }

    public Intent buildLoginIntent(Context context)
    {
        Intent intent = new Intent(context, LoginPreCheckV2.class);
        intent.putExtra("close-app", closeApp);
        intent.putExtra("show-logout-message", showLogoutMessage);
        intent.putExtra("start-fp-login", startFingerprint);
        intent.putExtra("intent-source", "logout");
        // SINGLE_TOP with CLEAR_TOP reuses a running pre-check instance and clears the activities
        // above it instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}

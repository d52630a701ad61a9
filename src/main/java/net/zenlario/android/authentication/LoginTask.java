/*
 * Background task that runs one login, either with a password and optional second factor or with
 * an OOBA code. It hands the outcome to an AuthenticationCallback. doInBackground calls the
 * matching AuthApi method and returns the online banking intent on success; on failure it keeps
 * the exception and returns null. onPostExecute passes the intent and the kept error together, so
 * a failure arrives as a null intent with its error.
 */
package net.zenlario.android.authentication;

import android.content.Intent;

import app.core.AppUtils;
import app.login.AuthenticationCallback;
import app.login.LoginContainer;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;

public class LoginTask extends BackgroundTask {
  private AuthenticationCallback callback;
  private AuthenticationException error;
  private String userName;
  private String containerType;
  private String password;
  private String secondFactor;
  private boolean returnToHome;
    private String oobaCode;
    private boolean useOoba;

  private LoginTask(AuthenticationCallback callback, String userName, LoginContainer containerType, String password,
                    String secondFactor, boolean returnToHome, String oobaCode, boolean useOoba) {
    this.callback = callback;
    this.userName = userName;
    this.containerType = containerType.getLabel();
    this.password = password;
    this.secondFactor = secondFactor;
    this.returnToHome = returnToHome;
    this.oobaCode = oobaCode;
    this.useOoba = useOoba;
  }

  static LoginTask newLogin(AuthenticationCallback callback, String userName, LoginContainer containerType, String password,
                            String secondFactor, boolean returnToHome) {
      return new LoginTask(callback, userName, containerType, password, secondFactor, returnToHome, null, false);
  }

  /**
   * OOBA logins always return to home and carry no password or second factor.
   */
  static LoginTask newOobaLogin(AuthenticationCallback callback, String userName, LoginContainer containerType, String oobaCode) {
    return new LoginTask(callback, userName, containerType, null, null, true,
        oobaCode, true);
  }

  @Override
  protected void onPostExecute(Object result) {
    deliverResult((Intent) result);
  }

  @Override
  protected Intent doInBackground(Object... objects) {
    // The first argument must be the CtsAndroidApplication; anything else fails the cast.
    CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
    try {
        if (useOoba) {
            // This path reads the developer key here and passes it in, while AuthApi.login reads
            // it from resources itself.
            String developerKey = app.getString(R.string.developer_key);
            AuthApi.loginWithOobaCode(app, oobaCode, userName, containerType, developerKey);
        } else {
            AuthApi.login(app, userName, containerType, password, secondFactor);
        }
      return AppUtils.createOnlineBankingIntent(app, returnToHome);
    } catch (AuthenticationException e) {
      error = e;
      return null;
    }
  }

  protected void deliverResult(Intent intent) {
    callback.onIntentAuthError(intent, error);
  }
}

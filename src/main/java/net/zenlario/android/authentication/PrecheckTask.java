/*
 * Runs AuthApi.precheck for one user and container in the background. It passes the JSON reply, or
 * null with the kept error, to a JsonAuthCallback. Failures are also recorded in Crashlytics and
 * printed before delivery.
 */
package net.zenlario.android.authentication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

import org.json.JSONObject;

import app.login.JsonAuthCallback;
import app.login.LoginContainer;

public class PrecheckTask extends BackgroundTask {
  private JsonAuthCallback callback;
  private AuthenticationException error;
  private String userName;
  private LoginContainer containerType;

  PrecheckTask(JsonAuthCallback callback, String userName, LoginContainer containerType) {
    this.callback = callback;
    this.userName = userName;
    this.containerType = containerType;
  }

  @Override
  protected void onPostExecute(Object result) {
    deliverResult((JSONObject) result);
  }

  @Override
  protected JSONObject doInBackground(Object... params) {
    try {
      // params[0] must be the application object; the cast is inside the try, but only
      // AuthenticationException is caught.
      CtsAndroidApplication context = (CtsAndroidApplication) params[0];

      return AuthApi.precheck(context, userName, containerType.getLabel());
    }
    catch (AuthenticationException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
      error = e;
      return null;
    }
  }

  protected void deliverResult(JSONObject response) {
    callback.onJsonAuthResult(response, error);
  }
}

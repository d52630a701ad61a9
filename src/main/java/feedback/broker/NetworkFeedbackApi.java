/*
 * Implements FeedbackApi by POSTing a JSON description of the device and app, with basic-auth
 * credentials, to endpoints resolved from profile keys. Both methods follow the same steps;
 * sendFeedback also adds the app section and the message. A status other than 200 or 204 becomes a
 * BrokerException carrying that code, and any JSON, IO or certificate exception is wrapped in
 * BrokerException, so callers handle one checked type.
 */
package feedback.broker;

import android.net.Uri;

import java.io.IOException;
import java.net.URL;

import app.core.AppUtils;
import device.broker.Device;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkFeedbackApi implements FeedbackApi {
  private CtsAndroidApplication application;

  NetworkFeedbackApi(CtsAndroidApplication application) {
    this.application = application;
  }

  @Override
  public void sendFeedback(String appSection, String feedbackMessage, Device deviceInfo)
      throws BrokerException {
    // The endpoint comes from the "api-feedback-submit" profile key, not from a fixed URL.
    Uri profileUri = NetworkUtils.buildProfileUri(application, "api-feedback-submit");
    JSONObject body = new JSONObject();
    try {
      body.put("operSys", "ANDROID");
      body.put("osVersion", deviceInfo.getOsVersion());
      body.put("deviceModel", deviceInfo.getModel());
      // The device type follows this integer resource: any positive value reports Phone, while 0
      // or a negative value reports Tablet.
      int maxSw = application.getResources().getInteger(R.integer.layout_max_screen_width_px);
      if (maxSw > 0) {
        body.put("deviceType", "Phone");
      } else {
        body.put("deviceType", "Tablet");
      }
      body.put("appVersion", AppUtils.getVersionName());
      body.put("appSection", appSection);
      body.put("feedbackMsg", feedbackMessage);

      HttpConnection httpConn = new HttpConnection(application, new URL(profileUri.toString()), "POST", false);
      httpConn.setBasicAuth(NetworkUtils.getCredentials(application));
      httpConn.setJsonBody(body.toString());
      // The status code is read only after fetchBody returns, so a transport failure surfaces as
      // IOException instead of a status.
      httpConn.fetchBody();
      // A 201, for example, is rejected with the message "Error. Status code = 201".
      if (httpConn.getResponseCode() != 204 && httpConn.getResponseCode() != 200) {
        throw new BrokerException("Error. Status code = " + httpConn.getResponseCode());
      }
    } catch (JSONException | IOException | CtsCertException e) {
      throw new BrokerException(e);
    }
  }

  @Override
  public void signUpResearch(Device deviceInfo) throws BrokerException {
    // Same request steps as sendFeedback, against the research sign-up endpoint and without
    // appSection or feedbackMsg.
    Uri profileUri =
        NetworkUtils.buildProfileUri(application, "api-feedback-research-signup");
    JSONObject body = new JSONObject();
    try {
      body.put("operSys", "ANDROID");
      body.put("osVersion", deviceInfo.getOsVersion());
      body.put("deviceModel", deviceInfo.getModel());
      int maxSw = application.getResources().getInteger(R.integer.layout_max_screen_width_px);
      if (maxSw > 0) {
        body.put("deviceType", "Phone");
      } else {
        body.put("deviceType", "Tablet");
      }
      body.put("appVersion", AppUtils.getVersionName());

      HttpConnection httpConn = new HttpConnection(application, new URL(profileUri.toString()), "POST", false);
      httpConn.setBasicAuth(NetworkUtils.getCredentials(application));
      httpConn.setJsonBody(body.toString());
      httpConn.fetchBody();
      if (httpConn.getResponseCode() != 204 && httpConn.getResponseCode() != 200) {
        throw new BrokerException("Error. Status code = " + httpConn.getResponseCode());
      }
    } catch (JSONException | IOException | CtsCertException e) {
      throw new BrokerException(e);
    }
  }
}

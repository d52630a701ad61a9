/*
 * Talks to the device endpoints over HTTP with JSON bodies and turns the responses into
 * DeviceRecord objects. Endpoint URIs come from MobilePropUtils or NetworkUtils.buildBrokerUri.
 * add, link and update send the app's basic-auth credentials, while register and sendEvent put a
 * developer key in the body instead. The stored device and uuid from DisplayUtils supply request
 * data, and register and add store the server's answer back there. Checked IO and JSON failures
 * are wrapped in BrokerException.
 */
package device.broker;

import android.net.Uri;

import app.files.DisplayUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.pushnotifications.PushNotificationUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.rallenia.MobilePropUtils;

class RemoteDeviceBroker implements DeviceBroker {

  private CtsAndroidApplication application;

  RemoteDeviceBroker(CtsAndroidApplication application) {
    this.application = application;
  }

  /**
   * Adds the device's push flag and updateLastUsed=true to a payload built by toJson; add and
   * update use it, register and sendEvent do not.
   */
  private static void putPushFlags(Device aDevice, JSONObject json) throws JSONException {
    json.put("pushAllowed", aDevice.isPushAllowed());
    json.put("updateLastUsed", true);
  }

  /**
   * Reads the fields toJson writes, plus key and uuid; typeCode arrives as a nested object holding
   * "code". Any missing or mistyped field throws JSONException, which callers wrap in
   * BrokerException.
   */
  private Device parseDevice(JSONObject jsonDevice) throws JSONException {
    DeviceRecord d = new DeviceRecord();
    d.setKey(jsonDevice.getString("key"));
    d.setName(jsonDevice.getString("name"));
    d.setTypeCode(jsonDevice.getJSONObject("typeCode").getString("code"));
    d.setModel(jsonDevice.getString("model"));
    d.setWidth(jsonDevice.getInt("width"));
    d.setOsVersion(jsonDevice.getString("osVersion"));
    d.setPushAllowed(jsonDevice.getBoolean("pushAllowed"));
    d.setUuid(jsonDevice.getString("uuid"));
    return d;
  }

  /**
   * Builds the device body without key or uuid; sendEvent adds uuid afterwards, and update carries
   * the key in the URL path instead.
   */
  private JSONObject toJson(Device aDevice) throws JSONException {
    JSONObject device = new JSONObject();
    device.put("name", aDevice.getName());


    JSONObject type = new JSONObject();
    type.put("code", aDevice.getTypeCode());
    device.put("typeCode", type);


    device.put("model", aDevice.getModel());
    device.put("width", aDevice.getWidth());
    device.put("osVersion", aDevice.getOsVersion());
    // A null push token is sent as an empty string; the APNs token is sent empty and the push
    // method as FCM.
    String token = PushNotificationUtils.getPushToken(this.application);
    device.put("fcmPushToken", token != null ? token : "");
    device.put("apnsPushToken", "");
    device.put("pushMethod", "FCM");
    return device;
  }

  @Override
  public void clearCache() {
    // Caching belongs to CachedDeviceBroker; a ForwardingDeviceBroker built directly on this
    // class, as BrokerFactory does without an application, throws here.
    throw new UnsupportedOperationException("Not Supported by the inner broker");
  }

  @Override
  public Device getCurrent() throws BrokerException {
    // Fetches the whole device list and returns the first device whose uuid equals the stored
    // uuid, or null when none matches, including for an empty list.
    List<Device> devices = listDevices();
    for (Device d : devices) {
      if (d.getUuid().equals(DisplayUtils.getStoredUuid(application))) {
        return d;
      }
    }
    return null;
  }

  @Override
  public Device register() throws BrokerException {
    try {
      // The register endpoint comes from the bank props; a missing entry gives a null Uri and a
      // BrokerException.
      Uri url = MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(application), "api-device-register");
      if (url == null) {
        throw new BrokerException("Mobile Prop not found");
      }
      JSONObject body = new JSONObject();
      // developer key string resource
      body.put("developer-key", application.getResources().getString(R.string.developer_key));
      // The body holds the stored device and the developer key string resource, with no basic-auth
      // credentials.
      body.put("device", toJson(DisplayUtils.getStoredDevice(application)));
      String jsonBody = body.toString();
      String result;

      try (HttpConnection connection =
          new HttpConnection(application, new URL(url.toString()), "POST", false)) {
        connection.setJsonBody(jsonBody);
        result = connection.fetchBody();
        // The body is read before the status check; any status other than 200 yields null rather
        // than an exception, so callers must expect a null device.
        if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
          return null;
        }
      } catch (IOException | CtsCertException e) {
        throw new BrokerException(e);
      }
      Device stored = parseDevice(new JSONObject(result).getJSONObject("device"));
      // The server's device, now carrying its key, replaces the stored device.
      DisplayUtils.storeDevice(application, stored);
      LogUtils.log("DeviceStore", "DEVICE ADDED");
      return stored;
    } catch (JSONException e) {
      throw new BrokerException(e);
    }
  }

  @Override
  public Device add() throws BrokerException {
    try {
      Uri uri = NetworkUtils.buildBrokerUri(application, "api-device");
      try (HttpConnection conn = new HttpConnection(application, new URL(uri.toString()), "POST", false)) {
        conn.setBasicAuth(NetworkUtils.getCredentials(application));
        Device stored = DisplayUtils.getStoredDevice(application);
        JSONObject payload = toJson(stored);
        // The response status is not inspected here; the body must hold a "device" object, or
        // parsing throws JSONException, which becomes a BrokerException.
        putPushFlags(stored, payload);

        conn.setJsonBody(payload.toString());
        String jsonString = conn.fetchBody();
        Device resultDevice = parseDevice(new JSONObject(jsonString).getJSONObject("device"));
        // Like register, the created device replaces the stored one.
        DisplayUtils.storeDevice(application, resultDevice);
        LogUtils.log("DeviceStore", "DEVICE ADDED");
        return resultDevice;
      }
    } catch (IOException | JSONException | CtsCertException e) {
      throw new BrokerException(e);
    }
  }

  @Override
  public void sendEvent(String eventType, String eventSubtype, Device device, String developerKey)
      throws BrokerException {
    // Without an application the default props are used, so the endpoint still resolves when
    // application is null.
    Uri url = MobilePropUtils.resolveBankUri(
        application == null ? MobilePropUtils.fetchDefaultProps() : MobilePropUtils.loadBankProps(application),
        "api-device-event");
    if (url == null) {
      throw new BrokerException("Mobile Prop not found");
    }
    JSONObject body = new JSONObject();
    try {
      JSONObject jsonDevice = toJson(device);
      // The event payload identifies the device by uuid, which toJson leaves out.
      jsonDevice.put("uuid", device.getUuid());
      body.put("device", jsonDevice);
      body.put("developer-key", developerKey);
      body.put("type", eventType);
      body.put("subtype", eventSubtype);
    } catch (JSONException e) {
      throw new BrokerException(e);
    }
    String jsonBody = body.toString();
    try (HttpConnection connection =
        new HttpConnection(application, new URL(url.toString()), "POST", false)) {
      connection.setJsonBody(jsonBody);
      String result = connection.fetchBody();
      // Any status outside NetworkUtils.SUCCESS_CODES becomes a BrokerException whose message is
      // the response body.
      if (!NetworkUtils.SUCCESS_CODES.contains(connection.getResponseCode())) {
        throw new BrokerException(result);
      }
    } catch (IOException | CtsCertException e) {
      throw new BrokerException(e);
    }
  }

  @Override
  public Device link() throws BrokerException {
    try {
      Uri uri = NetworkUtils.buildBrokerUri(application, "api-device");
      uri = uri.buildUpon().appendPath("link").build();
      try (HttpConnection connection = new HttpConnection(application, new URL(uri.toString()), "POST", false)) {
        connection.setBasicAuth(NetworkUtils.getCredentials(application));

        JSONObject json = new JSONObject();
        // The request carries only the stored uuid and pushAllowed=false, sent to the
        // api-device/link path.
        json.put("uuid", DisplayUtils.getStoredUuid(application));
        json.put("pushAllowed", false);
        connection.setJsonBody(json.toString());
        String result = connection.fetchBody();
        int responseCode = connection.getResponseCode();

        // A 404 whose errors array contains the code device.not-found makes the device be created
        // through add() instead; any other non-200 status, including a 404 without that code,
        // throws.
        if (HttpURLConnection.HTTP_OK != responseCode) {
          if (HttpURLConnection.HTTP_NOT_FOUND == responseCode) {
            JSONArray array = new JSONObject(result).getJSONArray("errors");
            for (int i = 0; i < array.length(); ++i) {
              String error = array.getJSONObject(i).optString("code");
              if ("device.not-found".equals(error)) {
                return add();
              }
            }
          }
          throw new BrokerException("Connection error. Http status = " +
              connection.getResponseCode());
        }
        // Unlike add and register, the linked device is not written to local storage.
        Device linked = parseDevice(new JSONObject(result).getJSONObject("device"));
        LogUtils.log("DeviceStore", "DEVICE LINKED");
        return linked;
      }
    } catch (IOException | JSONException | CtsCertException e) {
      throw new BrokerException(e);
    }
  }

  @Override
  public Device update(Device liveDevice, boolean forceUpdate) throws BrokerException {
    // The PUT is sent only when DisplayUtils.isChanged reports a difference from the stored
    // device, or when forceUpdate is true; otherwise liveDevice is returned unchanged with no
    // network call.
    if (DisplayUtils.isChanged(liveDevice, DisplayUtils.getStoredDevice(application)) || forceUpdate) {
      try {
        Uri uri = NetworkUtils.buildBrokerUri(application, "api-device");
        // The server key becomes the last path segment, so liveDevice must already carry a key.
        uri = uri.buildUpon().appendPath(liveDevice.getKey()).build();
        try (HttpConnection connection = new HttpConnection(application, new URL(uri.toString()), "PUT", true)) {
          connection.setBasicAuth(NetworkUtils.getCredentials(application));
          JSONObject payload = toJson(liveDevice);
          putPushFlags(liveDevice, payload);

          connection.setJsonBody(payload.toString());
          String jsonString = connection.fetchBody();
          Device resultDevice = parseDevice(new JSONObject(jsonString).getJSONObject("device"));
          // Push registration follows the server's reply, not the flag that was sent.
          if (resultDevice.isPushAllowed()) {
            PushNotificationUtils.registerUser(application);
          }
          LogUtils.log("DeviceStore", "DEVICE UPDATED");
          return resultDevice;
        }
      } catch (IOException | JSONException | CtsCertException | AuthenticationException e) {
        throw new BrokerException(e);
      }
    }
    return liveDevice;
  }

  public List listDevices() throws BrokerException {
    try {
      Uri uri = NetworkUtils.buildBrokerUri(application, "api-device");
      // Expects a top-level "devices" array; an empty array gives an empty list, which makes
      // getCurrent return null.
      JSONObject resultJson = NetworkUtils.fetchJson(application, uri.toString(), true);
      JSONArray results = resultJson.getJSONArray("devices");
      List Devices = new ArrayList<>();
      for (int i = 0; i < results.length(); ++i) {
        Devices.add(parseDevice(results.getJSONObject(i)));
      }
      return Devices;
    } catch (IOException | JSONException e) {
      throw new BrokerException(e);
    }
  }

}

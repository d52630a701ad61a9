/*
 * Static calls to the bank's authentication endpoints over HttpConnection: a pre-login check,
 * login with a password and optional second factor, login with an OOBA code, logout, and a
 * location update. Most endpoint URLs are looked up by property name through buildApiUri. The OOBA
 * login instead fills a property template with the request token that a 428 reply to login stored.
 * Both login calls pass a successful reply to saveSession, which stores the token, data store and
 * optional login key on the application object. Failures are reported by throwing
 * AuthenticationException or the more specific retail exceptions.
 */
package net.zenlario.android.authentication;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.URL;

import app.core.AppUtils;
import app.login.LoginContainer;
import app.login.LoginUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.Credentials;

/**
 * Holds no state; every member is static.
 */
public abstract class AuthApi {

  /**
   * getString throws JSONException when "token" is absent, so a reply without a token counts as a
   * failed login in the callers' catch blocks. The token is stored with the user name, and the
   * container label becomes the data store.
   */
  private static void saveSession(HttpConnection conn, CtsAndroidApplication context,
                                  String userName, String containerType) throws IOException, JSONException, CtsCertException {
    String body = conn.fetchBody();
    JSONObject object = new JSONObject(body);
    String token = object.getString("token");
    context.createBankInfo(userName, token);
    context.setDataStore(LoginContainer.fromLabel(containerType));
    // optString gives an empty string for a missing key, so the request token is replaced only
    // when a non-empty "loginKey" comes back.
    String key = object.optString("loginKey");
    if (!TextUtils.isEmpty(key)) {
      context.setRequestToken(key);
    }
  }

  /**
   * The form carries the user name, container label, password, the developer key from resources
   * and, only when one is given, the second factor. The value addGpsParams returns becomes the
   * app's location-requested flag.
   */
  static void login(Context context, String userName, String containerType, String password,
                    String secondFactor) throws AuthenticationException {
    CtsAndroidApplication app = AppUtils.getCtsApplication(context);
    if (app == null) {
      throw new AuthenticationException("Application context is null");
    }
    Uri uri = buildApiUri(context, "api-auth-check");
    if (uri == null) {
      throw new AuthenticationException("Mobile Properties Failed");
    }
    try (HttpConnection conn = new HttpConnection(context, new URL(uri.toString()), "POST", false)) {
      conn.addFormParam("user-name", userName);
      conn.addFormParam("container", containerType);
      conn.addFormParam("password", password);
      if (secondFactor != null) {
        conn.addFormParam("second-factor-data", secondFactor);
      }
      conn.addFormParam("developer-key", context.getResources().getString(R.string.developer_key));

      app.setLocationRequested(LoginUtils.addGpsParams(conn));

      try {
        saveSession(conn, app, userName, containerType);
      }catch(Exception e) {
        if (LoginContainer.RETAIL.getLabel().equals(containerType)) {
          int responseCode = conn.getResponseCode();
          if (responseCode == 403) {
            throw new AuthForbiddenException("Profile Locked", e);
          } else if (responseCode == 428) {
            String userKey = conn.getHeaders().get("userKey");
            app.setRequestToken(userKey);
            throw new AuthOOBAException("OOBA Required", e);
          }
        }
        throw new AuthenticationException(e);
      }
    } catch (IOException e) {
      throw new AuthenticationException(e);
    }
  }

  /**
   * Second login step after a 428. The "api-auth-check-ooba" template gets the URL-encoded request
   * token through replaceUserKey, is normalized and appended as a path, and carries the OOBA code
   * and developer key as query parameters. No form parameters are added. Success goes through
   * saveSession as in login; only 403 has its own retail exception here.
   */
  public static void loginWithOobaCode(Context context, String oobaCode, String userName,
      String containerType, String developerKey) throws AuthenticationException {
    CtsAndroidApplication app = AppUtils.getCtsApplication(context);
    // Unlike login, this also requires the application to report ready; both cases share one
    // message.
    if (app == null || !app.isReady()) {
      throw new AuthenticationException("Application context is null");
    }
    BankProps props = MobilePropUtils.loadBankProps(app);
    Uri.Builder uri = MobilePropUtils.getBankUrlBuilder(props);
    if (props == null || uri == null) {
      throw new AuthenticationException("Mobile Properties Failed");
    }
    String oobaCheck = props.getString("api-auth-check-ooba");
    if (oobaCheck == null) {
      throw new AuthenticationException("Mobile Property for API not found");
    }
    String replacedUrl =
        LoginUtils.replaceUserKey(oobaCheck, Uri.encode(app.getRequestToken()));
    if (replacedUrl == null) {
      throw new AuthenticationException("User Key not found");
    }
    uri.appendEncodedPath(NetworkUtils.normalizePath(replacedUrl));
    uri.appendQueryParameter("ooba-code", oobaCode);
    uri.appendQueryParameter("developer-key", developerKey);
    Uri builtUri = uri.build();

    try (
        HttpConnection conn = new HttpConnection(context, new URL(builtUri.toString()), "POST",
            false)) {
      try {
        saveSession(conn, app, userName, containerType);
      } catch (Exception e) {
        if (LoginContainer.RETAIL.getLabel().equals(containerType)) {
          int responseCode = conn.getResponseCode();
          if (responseCode == 403) {
            throw new AuthForbiddenException("Profile Locked", e);
          }
        }
        throw new AuthenticationException(e);
      }
    } catch (IOException e) {
      throw new AuthenticationException(e);
    }
  }

  /**
   * Sends a GET with user name and container as query parameters and returns the parsed JSON reply
   * unchanged. Every exception is caught below, including the "Mobile Properties Failed"
   * AuthenticationException thrown inside, so that message reaches callers only as the wrapped
   * cause.
   */
  static JSONObject precheck(Context context, String userName, String containerType)
      throws AuthenticationException {
    try {
      Uri uri = buildApiUri(context, "api-auth-precheck");
      if (uri == null) {
        throw new AuthenticationException("Mobile Properties Failed");
      }
      Uri.Builder builder = uri.buildUpon();
      builder.appendQueryParameter("user-name", userName);
      builder.appendQueryParameter("container", containerType);
      uri = builder.build();

      URL url = new URL(uri.toString());
      try (HttpConnection conn = new HttpConnection(context, url, "GET", false)) {
        String body = conn.fetchBody();
        return new JSONObject(body);
      }
    } catch (Exception e) {
      throw new AuthenticationException(e);
    }
  }

  /**
   * All four callers treat a null result as "Mobile Properties Failed".
   */
  private static Uri buildApiUri(Context context, String name) {
    BankProps props = MobilePropUtils.loadBankProps(context);
    return MobilePropUtils.resolveBankUri(props, name);
  }

  /**
   * Returns without error when the app is missing or not ready. The request uses basic auth from
   * the passed credentials plus their token as a form field, and the reply body is fetched but not
   * used.
   */
  public static void logout(Context context, Credentials info) throws AuthenticationException {
    CtsAndroidApplication app = AppUtils.getCtsApplication(context);
    if (app == null || !app.isReady()) {
      return;
    }
    Uri uri = buildApiUri(app, "api-auth-logout");
    if (uri == null) {
      throw new AuthenticationException("Mobile Properties Failed");
    }

    // The credentials are those captured when the logout started (the caller may clear the app's
    // at once); the app's are cleared before the request, so the local session ends even if the
    // server call fails.
    app.setBankInfo(null);

    // Built apart from the try below so that any exception from construction, not only IOException
    // or CtsCertException, becomes an AuthenticationException; the bank info is already cleared by
    // then.
    HttpConnection conn;
    try {
      conn = new HttpConnection(app, new URL(uri.toString()), "POST", true);
    } catch (Exception e) {
      throw new AuthenticationException(e);
    }

    try (HttpConnection openConn = conn) {
      conn.setBasicAuth(info);
      conn.addFormParam("token", info.getToken());

      conn.fetchBody();
    } catch (IOException | CtsCertException e) {
      throw new AuthenticationException(e);
    }
  }

  /**
   * Sends the login key and both coordinates as decimal strings, for example a latitude of 45.5 as
   * "45.5"; the reply body is fetched and discarded.
   */
  public static void updateLocation(Context context, LatLng location, String loginKey)
      throws AuthenticationException {

    CtsAndroidApplication app = AppUtils.getCtsApplication(context);
    if (app == null) {

      throw new AuthenticationException("Context is null");
    }
    Uri uri = buildApiUri(context, "api-auth-location-update");
    if (uri == null) {
      throw new AuthenticationException("Mobile Properties Failed");
    }
    try (HttpConnection conn =
          new HttpConnection(context, new URL(uri.toString()), "POST", true)) {
      conn.addFormParam("login-key", loginKey);
      conn.addFormParam("gps-lat", String.valueOf(location.latitude));
      conn.addFormParam("gps-long", String.valueOf(location.longitude));
      conn.fetchBody();

    } catch (IOException | CtsCertException e) {
      throw new AuthenticationException(e);
    }
  }

}

/*
 * Carries out every TokenBroker operation as an HTTP call. Each call first resolves its endpoint
 * from the bank mobile properties by key (api-lat, api-auth-lat or api-lat-link) and fails with a
 * BrokerException or AuthenticationException when that lookup yields null. Requests are built with
 * HttpConnection and JSON bodies with org.json. I/O, certificate and JSON errors are wrapped in
 * those two exception types. Clearing tokens is refused here and handled by the caching layer.
 */
package app.broker3;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.files.DisplayUtils;
import app.login.LoginResponse;
import app.login.LoginUtils;
import app.rallenia.MobilePropUtils;
import device.broker.Device;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.authentication.AuthOOBAException;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NetworkTokenBroker implements TokenBroker {

   private CtsAndroidApplication application;

   NetworkTokenBroker(CtsAndroidApplication application) {
      this.application = application;
   }

   /**
    * Reloads the properties on every call and returns null when the key cannot be resolved; each
    * caller checks for that before building a URL.
    */
   private Uri buildUri(Context context, String key) {
      return MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(context), key);
   }

   @Override
   public String fetchToken(String token, BrokerMethod method) throws BrokerException {
      try {
         JSONObject input = new JSONObject();
         input.put("token", token);
         Uri apiLatUri = buildUri(this.application, "api-lat");
         if (apiLatUri == null) {
            throw new BrokerException("Mobile Props failed");
         }
         // The request goes to the api-lat base with get-token appended as one more path segment.
         Uri getTokenUri = apiLatUri.buildUpon().appendPath("get-token").build();
         URL getToken = new URL(getTokenUri.toString());
         HttpConnection connection = new HttpConnection(this.application, getToken, "POST", true);
         connection.setJsonBody(input.toString());
         String responseBody = connection.fetchBody();
         // The response text must be a JSON object holding a token object with a string key;
         // anything else raises JSONException, which is rethrown as BrokerException.
         JSONObject jsonResponse = new JSONObject(responseBody);
         JSONObject tokenResponse = jsonResponse.getJSONObject("token");
         return tokenResponse.getString("key");
      } catch (JSONException | IOException | CtsCertException ex) {
         throw new BrokerException(ex);
      }
   }


   @Override
   public LoginResponse authenticate(String token, String userName, String developerKey) throws AuthenticationException {
      LoginResponse loginResponse;
      Uri uri = buildUri(this.application, "api-auth-lat");
      if (uri == null) {
         throw new AuthenticationException("Mobile property failure");
      }
      HttpConnection connection;
      try {
         connection = new HttpConnection(this.application, new URL(uri.toString()), "POST", false);
      } catch (IOException e) {
         throw new AuthenticationException("Error creating connection", e);
      }
      String responseBody;
      boolean gps;
      try {
         // The server receives the user name with an L prefix, sent as a form field alongside the
         // token and the developer key.
         connection.addFormParam("user-name", "L" + userName);
         connection.addFormParam("limited-access-token", token);
         connection.addFormParam("developer-key", developerKey);
         // addGpsParams reports whether location fields were added, and that flag is carried into
         // every LoginResponse built below.
         gps = LoginUtils.addGpsParams(connection);
      } catch (UnsupportedEncodingException e) {
         throw new AuthenticationException("Error encoding entity", e);
      }
      try {
         // The body is read before the status is checked, so network and certificate failures
         // surface as AuthenticationException before any status handling.
         responseBody = connection.fetchBody();
      } catch (IOException | CtsCertException e) {
         throw new AuthenticationException(e);
      }
      // 428 means an out-of-band confirmation is required before login
      if (connection.getResponseCode() == 428) {
         Map headers = connection.getHeaders();
         // The userKey header is stored on the application before the exception is thrown, so a
         // caller catching it can read the value there.
         this.application.setRequestToken((String) headers.get("userKey"));
         throw new AuthOOBAException("OOBA Required");
      } else if (connection.getResponseCode() != 200) {
         // Any other non-200 status becomes a LoginResponse carrying the status message and code
         // instead of an exception.
         loginResponse = new LoginResponse(connection.getResponseMessage(), connection.getResponseCode(), null, gps);
      } else {
         try {
            JSONObject response = new JSONObject(responseBody);
            // A 200 body holding token gives a response with that token and loginKey, which is
            // empty when absent. A body holding only a code of 7 gives an empty token with code 7.
            // A body with neither is an error.
            if (response.has("token")) {
               String responseToken = response.getString("token");
               String loginKey = response.optString("loginKey");
               loginResponse = new LoginResponse(responseToken, connection.getResponseCode(), loginKey, gps);
            } else if (response.has("code")) {
               loginResponse = new LoginResponse("", response.getInt("code"), null, gps);
            } else {
               throw new AuthenticationException("Response did not contain a token");
            }
         } catch (JSONException ex) {
            throw new AuthenticationException(ex);
         }
      }
      return loginResponse;
   }

   @Override
   public void revokeToken(String token, BrokerMethod method) throws BrokerException {
      // The plain token is first exchanged for its server key through this class's own network
      // fetchToken. The key becomes the last path part of the DELETE request, so with base B and
      // key k1 the request goes to B/k1.
      String revoke = fetchToken(token, method);
      Uri apiLatUri = buildUri(this.application, "api-lat");
      if (apiLatUri == null) {
         throw new BrokerException("Invalid Mobile Props");
      } else {
         String uri = apiLatUri.toString() + "/" + revoke;
         try {
            URL revokeToken = new URL(uri);
            HttpConnection connection = new HttpConnection(this.application, revokeToken, "DELETE", true);
            connection.fetchBody();
         } catch (UnsupportedEncodingException ex) {
            throw new BrokerException("Error encoding credentials", ex);
         } catch (IOException | CtsCertException ex) {
            throw new BrokerException("Error creating connection", ex);
         }
      }
   }

   @Override
   public HttpConnection registerDevice(BrokerMethod method, String developerKey, Device device)
           throws BrokerException {
      Uri apiLatUri = buildUri(this.application, "api-lat");
      if (apiLatUri == null) {
         throw new BrokerException("Invalid Mobile Props");
      } else {
         try {
            URL url = new URL(apiLatUri.toString());
            // The registration is posted to the api-lat base itself.
            HttpConnection connection = new HttpConnection(this.application, url, "POST", true);
            JSONObject input = new JSONObject();
            JSONObject service = new JSONObject();
            service.put("code", method.getCode());
            input.put("service", service);
            input.put("name", DisplayUtils.getDisplayName(this.application));
            input.put("medium", "Android");
            input.put("mediumDesc", Build.VERSION.RELEASE);
            input.put("developerKey", developerKey);
            // deviceKey is sent only when a device is given; the other fields are always present,
            // with mediumDesc set to the Android release string.
            if (device != null) {
               input.put("deviceKey", device.getKey());
            }
            connection.setJsonBody(input.toString());
            // The connection is returned after its body is fetched so the caller can read the
            // response, as CachingTokenBroker does for QUICK_BALANCE.
            connection.fetchBody();
            return connection;
         } catch (UnsupportedEncodingException ex) {
            throw new BrokerException("Error encoding credentials", ex);
         } catch (IOException | CtsCertException ex) {
            throw new BrokerException("Error creating connection", ex);
         } catch (JSONException ex) {
            throw new BrokerException(ex);
         }
      }
   }

   @Override
   public void clearTokens(BrokerMethod method) {
      // Always throws; CachingTokenBroker clears its own cache and never forwards this call.
      throw new UnsupportedOperationException("Not Supported by the inner broker");
   }

   @Override
   public void linkTokens(List tokens, String deviceKey) throws BrokerException {
      Uri apiLatLinkUri = buildUri(this.application, "api-lat-link");
      if (apiLatLinkUri == null) {
         throw new BrokerException("Mobile property for API not found");
      }
      try {
         URL linktokens = new URL(apiLatLinkUri.toString());
         HttpConnection connection = new HttpConnection(this.application, linktokens, "POST", false);
         // Unlike the other calls here, linking authenticates with basic auth built from the
         // stored credentials.
         connection.setBasicAuth(NetworkUtils.getCredentials(this.application));
         JSONObject body = new JSONObject();
         body.put("deviceKey", deviceKey);
         JSONArray jsonTokens = new JSONArray();
         // Every element must be a String or the cast throws ClassCastException; an empty list
         // sends an empty tokens array.
         Iterator tokenIter = tokens.iterator();
         while (tokenIter.hasNext()) {
            String token = (String) tokenIter.next();
            jsonTokens.put(token);
         }
         body.put("tokens", jsonTokens);
         connection.setJsonBody(body.toString());
         connection.fetchBody();
      } catch (IOException | JSONException | CtsCertException ex) {
         throw new BrokerException(ex);
      }
   }

}

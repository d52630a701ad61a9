/*
 * Sends one check deposit to the bank's deposits endpoint and turns the reply into a message
 * string. postCheckDeposit fills the URL template from the account and opens a PUT connection with
 * a JSON accept header and basic auth from the application's stored credentials. It then sets a
 * JSON body and reads the response. An empty string means HTTP 200, any other status yields the
 * server's error message, and every setup, network or parsing failure is rethrown unchecked.
 */
package app.deposit;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.broker.Account;
import app.rallenia.MobilePropUtils;
import app.auth.Credentials;

public abstract class CheckDepositApi {

    public static String postCheckDeposit(Context context,
                                          Account account,
                                          String pAmount,
                                          String pCheckNumber,
                                          String pCheckFrontImage,
                                          String pCheckBackImage,
                                          String pServiceKeyHash) {

        // A missing endpoint entry in the bank properties is treated as fatal rather than returned
        // as a message.
        Uri accountDepositsUrl = MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(context), "api-accounts-deposits");
        if (accountDepositsUrl == null) throw new RuntimeException("Mobile Properties not valid");

        String sPostUrl = accountDepositsUrl.toString();
        // Placeholders are filled by plain string replacement, so account type and key go into the
        // URL exactly as stored, without escaping.
        sPostUrl = sPostUrl.replace("{type}", account.getType());
        sPostUrl = sPostUrl.replace("{account-key-hash}", account.getAccountKey());

        HttpConnection httpConnection;
        try {
            URL url = new URL(sPostUrl);
            httpConnection = new HttpConnection(context, url, "PUT", true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        httpConnection.addHeader("Accept", "application/json");

        // The cast assumes the application object is a CtsAndroidApplication; otherwise a
        // ClassCastException escapes.
        CtsAndroidApplication ctsAndroidApplication = (CtsAndroidApplication) context.getApplicationContext();
        Credentials creds = ctsAndroidApplication.getBankInfo();

        try {
            httpConnection.setBasicAuth(creds);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        try {
            JSONObject item = new JSONObject();
            item.put("amount", pAmount);
            item.put("check-number", pCheckNumber);
            item.put("front", pCheckFrontImage);
            item.put("back", pCheckBackImage);

            JSONArray items = new JSONArray();
            items.put(item);

            // The body ends up as
            // {"items":[{"amount":...,"check-number":...,"front":...,"back":...}],"type":"check"}
            // with one item, plus service-key-hash only when a non-empty key was given.
            JSONObject depositObject = new JSONObject();
            depositObject.put("items", items);
            depositObject.put("type", "check");
            if (pServiceKeyHash != null && !"".equalsIgnoreCase(pServiceKeyHash)) {
                depositObject.put("service-key-hash", pServiceKeyHash);
            }

            String postBody = depositObject.toString();
            httpConnection.setJsonBody(postBody);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            String data = httpConnection.fetchBody();

            // Only status 200 counts as success; an error body that is not JSON or lacks
            // error.message makes parsing throw, which surfaces as a RuntimeException.
            if (HttpURLConnection.HTTP_OK == httpConnection.getResponseCode()) {

                return "";

            } else  {
                JSONObject obj = new JSONObject(data);
                return obj.getJSONObject("error").getString("message");
            }
        } catch (IOException | JSONException | CtsCertException e) {
            throw new RuntimeException(e);
        }
    }
}

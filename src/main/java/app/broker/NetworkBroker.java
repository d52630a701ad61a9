/*
 * Talks to the bank's HTTP APIs: it fetches the accounts list and parses it into AccountImpl
 * objects, and it sends round-up create, update and pause requests. Create and update build a
 * TransferDetails, serialise it in sendTransfer and hand it to sendRequest. sendRequest fills the
 * account key into the broker URI and checks the response code. Cache operations are left to
 * CachedBroker and throw here.
 */
package app.broker;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roundup.AmountChoice;

public class NetworkBroker implements BrokerBackend {

    private CtsAndroidApplication application;

    NetworkBroker(CtsAndroidApplication ctsAndroidApplication) {
        this.application = ctsAndroidApplication;
    }

    private void sendRequest(Account account, String requestMethod, String postBody, Uri uri) throws BrokerException {
        URL apiUrl;
        // The account key replaces the "{accountKey}" placeholder wherever it occurs in the
        // resolved URI.
        String url = uri.toString().replace("{accountKey}", account.getAccountKey());
        try {
            apiUrl = new URL(url);
            HttpConnection httpConnection = new HttpConnection(application, apiUrl, requestMethod, true);
            // Pause sends no body, so no JSON body is set for it.
            if (postBody != null) {
                httpConnection.setJsonBody(postBody);
            }
            // The body is read before the status check so an error response's text becomes the
            // BrokerException message.
            String responseText = httpConnection.fetchBody();
            // Any code outside NetworkUtils.SUCCESS_CODES is a failure, even with a readable body.
            if (!NetworkUtils.SUCCESS_CODES.contains(httpConnection.getResponseCode())) {
                throw new BrokerException(responseText);
            }
        } catch (IOException e) {
            throw new BrokerException(e);
        } catch (CtsCertException e) {
            throw new BrokerException(e);
        }
    }

    private void sendTransfer(Account account, TransferDetails transferDetails, String requestMethod) throws BrokerException {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("transferType", transferDetails.getTransferType());
            // Type "R" always sends "0.00" whatever amount was chosen; other types send the amount
            // string as given.
            if ("R".equals(transferDetails.getTransferType())) {
                jSONObject.put("transferAmount", "0.00");
            } else {
                jSONObject.put("transferAmount", transferDetails.getAmount());
            }
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("bankNumber", transferDetails.getBankNumber());
            jSONObject2.put("accountId", transferDetails.getAccountId());
            // Parsed to an int, so leading zeros are dropped, and a number above 2147483647 or one
            // with non-digits throws NumberFormatException, which is not wrapped in
            // BrokerException.
            jSONObject2.put("accountNumber", Integer.parseInt(transferDetails.getAccountNumber()));
            jSONObject.put("transferAccount", jSONObject2);
            // Create (POST) and update (PUT) share this endpoint and body shape, e.g.
            // {"transferType":..., "transferAmount":"0.00",
            // "transferAccount":{"bankNumber":12,"accountId":1,"accountNumber":12345}}.
            Uri uri = NetworkUtils.buildBrokerUri(application, "api-roundup-read-update");
            sendRequest(account, requestMethod, jSONObject.toString(), uri);
        } catch (JSONException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public void clearCache() {
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    @Override
    public void createAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException {
        TransferDetails createTransferDetailsFor = AccountHelper.createTransferDetailsFor(serviceAccountKey, amountChoice, originalAccount);
        sendTransfer(account, createTransferDetailsFor, "POST");
    }

    @Override
    public List fetchAccounts(String serviceAccountKey) throws IOException, JSONException {
        Uri findBankUrl = MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(application), "api-accounts-all");
        // A missing bank URL is reported as IOException, which CachedBroker turns into
        // BrokerException.
        if (findBankUrl == null) {
            throw new IOException("Bank URL in Bank Props is null");
        }
        String uri = findBankUrl.toString();
        // The key is appended only when non-empty; a null or empty key fetches without the filter.
        if (!TextUtils.isEmpty(serviceAccountKey)) {
            uri = uri + "?service-key-hash=" + serviceAccountKey;
        }
        JSONObject fetchJson;
        try {
            fetchJson = NetworkUtils.fetchJson(application, uri, true);
        } catch (BrokerException e) {
            throw new IOException(e);
        }
        ArrayList arrayList = new ArrayList();
        JSONArray jSONArray = fetchJson.getJSONArray("accounts");
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            // Fields read with get* throw JSONException when absent, failing the whole list;
            // textNickname falls back to an empty string and both round-up flags to false.
            int bankNumber = jSONObject.getInt("bankNumber");
            String accountNumber = jSONObject.getString("account-number");
            String accountKeyHash = jSONObject.getString("account-key-hash");
            String nickname = jSONObject.getString("account-nickname");
            String accountType = jSONObject.getString("account-type");
            boolean canDepositChecks = jSONObject.getBoolean("can-deposit-checks");
            String accountServiceKey = jSONObject.getString("serviceAccountKey");
            boolean canHaveBraraVio = jSONObject.getBoolean("canHaveBraraVio");
            String textNickname = jSONObject.optString("textNickname");
            String typeCode = jSONObject.getString("typeCode");
            boolean roundUpLinked = jSONObject.optBoolean("isRoundUpLinked", false);
            boolean roundUpEligible = jSONObject.optBoolean("isRoundUpEligible", false);
            // The constructor also sets available balance and round-up goal to -1.
            AccountImpl accountImpl = new AccountImpl(bankNumber, accountNumber, accountKeyHash, nickname, accountType, canDepositChecks, accountServiceKey, canHaveBraraVio, textNickname, typeCode, roundUpLinked, roundUpEligible);
            arrayList.add(accountImpl);
        }
        return arrayList;
    }

    @Override
    public Map getAccountsMap(String serviceAccountKey) {
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    @Override
    public void pauseRoundUp(Account account) throws BrokerException {
        // PUT with no body to the pause endpoint for this account.
        sendRequest(account, "PUT", null, NetworkUtils.buildBrokerUri(application, "api-roundup-pause"));
    }

    @Override
    public void updateAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException {
        TransferDetails transferDetailsImpl;
        // Uses Object identity, since AccountImpl does not override equals. The same instance
        // keeps its current transfer target and only the amount changes, which needs a non-null
        // amountChoice and an existing transfer.
        if (account.equals(originalAccount)) {
            TransferDetails transfer = account.getTransfer();
            transferDetailsImpl = new TransferDetailsImpl(serviceAccountKey, amountChoice.getDisplayAmount(), transfer.getBankNumber(), transfer.getAccountId(), transfer.getAccountNumber());
        } else {
            // A different account has its target derived from its type code instead.
            transferDetailsImpl = AccountHelper.createTransferDetailsFor(serviceAccountKey, amountChoice, originalAccount);
        }
        sendTransfer(account, transferDetailsImpl, "PUT");
    }
}

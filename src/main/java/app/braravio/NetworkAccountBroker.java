/*
 * Implements AccountBroker over HTTP against the bank's BraraVio endpoints. fetchAccounts and
 * updateAccounts call the api-quick-balance-accounts URL with per-container credentials from
 * BraraVioHandlers and share parseAccounts. That method turns the braraVioAccount array into
 * AccountInfoImpl objects carrying balance and activity links, which fetchBalance and
 * fetchActivity follow and format for display. addAccount, deleteAccount and listAccounts instead
 * use a token-bearing URL from buildBraraVioUrl and authenticate with the application's bank info.
 */
package app.braravio;

import android.net.Uri;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.auth.Credentials;
import app.broker.AccountUtils;
import app.broker3.BrokerMethod;
import app.broker3.TokenBrokerFactory;
import app.login.LoginContainer;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.garrevik.ActivityItem;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the bank's BraraVio endpoints over HTTP. Fetch and update methods report failure
 * through the OperationResult status; add, delete and list throw BrokerException.
 */
public class NetworkAccountBroker implements AccountBroker {

    private CtsAndroidApplication app;

    NetworkAccountBroker(CtsAndroidApplication app) {
        this.app = app;
    }

    @Override
    public OperationResult fetchAccounts(LoginContainer container) {

        BankProps props = MobilePropUtils.loadBankProps(app);
        Uri uri = MobilePropUtils.resolveBankUri(props, "api-quick-balance-accounts");
        // A null URI from resolveBankUri ends the call with REQUEST_FAILED before any connection
        // is opened.
        if (uri == null) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }
        URL url;
        try {
            // MalformedURLException is a subclass of IOException, so a bad URL string is caught
            // here.
            url = new URL(uri.toString());
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        HttpConnection connection;
        try {
            connection = new HttpConnection(app, url, "GET", false);
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        try {
            // Credentials depend on the container, so retail and commercial logins authenticate
            // separately. AuthenticationException maps to UNAUTHORIZED and
            // UnsupportedEncodingException to ENCODING_ERROR.
            connection.setBasicAuth(BraraVioHandlers.getInstance(app).getCredentials(container));
        } catch (AuthenticationException e) {
            return new OperationResult(OperationResult.ResultStatus.UNAUTHORIZED, null);
        } catch (UnsupportedEncodingException e) {
            return new OperationResult(OperationResult.ResultStatus.ENCODING_ERROR, null);
        }

        String bodyText;
        try {
            bodyText = connection.fetchBody();
            // Only one retry is made: the status check below reads the second response, so a
            // repeated 401 or 403 goes to fromCode. An AuthenticationException while fetching the
            // credentials again lands in the broad catch below and becomes REQUEST_FAILED.
            if (connection.getResponseCode() == 403 || connection.getResponseCode() == 401) {
                // clear the stored credentials and retry once with fresh ones
                BraraVioHandlers.getInstance(app).clearCachedResponse(container);
                Credentials creds = BraraVioHandlers.getInstance(app).getCredentials(container);

                connection = new HttpConnection(app, url, "GET", false);
                connection.setBasicAuth(creds);

                bodyText = connection.fetchBody();
            }
            // Non-200 codes are translated by ResultStatus.fromCode and carry no data.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new OperationResult(OperationResult.ResultStatus.fromCode(connection.getResponseCode()), null);
            }

            JSONObject body = new JSONObject(bodyText);
            // A body without a braraVioAccount array throws JSONException, which the broad catch
            // turns into REQUEST_FAILED rather than PARSE_ERROR.
            JSONArray accountBlock = body.getJSONArray("braraVioAccount");

            OperationResult result = new OperationResult(OperationResult.ResultStatus.OK, null);
            // parseAccounts may change the status to PARSE_ERROR and leave the data null, so
            // callers must check the status before reading the list.
            parseAccounts(result, accountBlock);
            return result;
        } catch (Exception e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }
    }

    @Override
    public OperationResult fetchActivity(LoginContainer obj, AccountInfo info) {
        URL url;
        try {
            url = new URL(info.getActivityUri().toString());
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        HttpConnection connection;
        try {
            connection = new HttpConnection(app, url, "GET", false);
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        try {
            connection.setBasicAuth(BraraVioHandlers.getInstance(app).getCredentials(obj));
        } catch (AuthenticationException e) {
            return new OperationResult(OperationResult.ResultStatus.UNAUTHORIZED, null);
        } catch (UnsupportedEncodingException e) {
            return new OperationResult(OperationResult.ResultStatus.ENCODING_ERROR, null);
        }

        final String bodyText;
        try {
            // Unlike fetchAccounts, this method doesn't retry a 401 or 403; every non-200 code
            // goes straight to fromCode.
            bodyText = connection.fetchBody();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new OperationResult(OperationResult.ResultStatus.fromCode(connection.getResponseCode()), null);
            }
        } catch (CtsCertException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        JSONObject body;
        JSONArray activityItems;
        try {
            body = new JSONObject(bodyText);
            // The expected shape is an activity object holding an activityItems array; if either
            // key is missing, the result is PARSE_ERROR.
            JSONObject activity = body.getJSONObject("activity");
            activityItems = activity.getJSONArray("activityItems");
        } catch (JSONException e) {
            return new OperationResult(OperationResult.ResultStatus.PARSE_ERROR, null);
        }

        OperationResult result = new OperationResult(OperationResult.ResultStatus.OK, null);
        ArrayList<ActivityItem> activityList = new ArrayList<ActivityItem>();

        String transDate, description, amountTxt, pendingTxt, amountDisplay;
        SimpleDateFormat dateParser, dateFormat;
        DecimalFormat decimalFormat;
        BigDecimal amount;
        ActivityItem activityItem;

        int lineLen;
        // Commercial descriptions are cut at 20 characters and all others at 100.
        if (obj == LoginContainer.COMMERCIAL) {
            lineLen = 20;
        } else {
            lineLen = 100;
        }

        // Transaction dates must match this pattern, with milliseconds and a numeric zone offset
        // such as -0500. They are reprinted in the device's default time zone as the month without
        // a leading zero, a slash and a two-digit day.
        dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        dateFormat = new SimpleDateFormat("M/dd");
        // Amounts print with a dollar sign, grouping and two decimals, using the default locale's
        // symbols; for example 1234.5 becomes $1,234.50 and -12.3 becomes -$12.30.
        decimalFormat = new DecimalFormat("'$'#,##0.00");

        if (result.getStatus() == OperationResult.ResultStatus.OK) {
            // An empty array yields a single placeholder row that holds only the no-activity text,
            // with a null date, amount and pending marker.
            if (activityItems == null || activityItems.length() == 0) {
                activityItem = new ActivityItem(null, app.getString(R.string.qbal_no_activity), null, null);
                activityList.add(activityItem);
            } else {
                // at most five activity items are displayed
                for (int i = 0; (i < activityItems.length()) && (i < 5); i++) {
                    try {
                        JSONObject item = activityItems.getJSONObject(i);

                        transDate = item.getString("transDate");
                        transDate = dateFormat.format(dateParser.parse(transDate));

                        // Runs of whitespace collapse to one space before truncation. A longer
                        // text keeps its first lineLen + 1 characters, trimmed, followed by three
                        // dots; with lineLen 20, a 30-character description becomes at most 21
                        // characters plus the dots.
                        description = item.getString("description").replaceAll("\\s+", " ");
                        description = (description.length() <= lineLen) ?
                                (description) : (description.substring(0, lineLen + 1).trim() + "...");

                        amountTxt = item.getString("amount");
                        amount = new BigDecimal(amountTxt);
                        amountDisplay = decimalFormat.format(amount);

                        // pending items are marked with (P)
                        pendingTxt = item.getBoolean("pending") ? ("(P) ") : "";

                        activityItem = new ActivityItem(transDate, description, amountDisplay, pendingTxt);
                        activityList.add(activityItem);

                    } catch (JSONException e) {
                    } catch (ParseException e) {
                    }
                }
            }
        }

        // The data is an ArrayList of ActivityItem, which is empty when every item was dropped;
        // AccountFetchTask casts it to ArrayList.
        result.setData(activityList);
        return result;
    }

    @Override
    public OperationResult fetchBalance(LoginContainer container, AccountInfo info) {
        URL url;
        try {
            url = new URL(info.getBalancesUri().toString());
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        HttpConnection connection;
        try {
            connection = new HttpConnection(app, url, "GET", false);
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        try {
            connection.setBasicAuth(BraraVioHandlers.getInstance(app).getCredentials(container));
        } catch (AuthenticationException e) {
            return new OperationResult(OperationResult.ResultStatus.UNAUTHORIZED, null);
        } catch (UnsupportedEncodingException e) {
            return new OperationResult(OperationResult.ResultStatus.ENCODING_ERROR, null);
        }

        final String bodyText;
        try {
            bodyText = connection.fetchBody();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new OperationResult(OperationResult.ResultStatus.fromCode(connection.getResponseCode()), null);
            }
        } catch (CtsCertException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }

        JSONObject body;
        JSONObject balances;
        String balanceString;
        try {
            body = new JSONObject(bodyText);
            balances = body.getJSONObject("balances");
            // A balance type absent from the balances object throws JSONException and yields
            // PARSE_ERROR. An explicit JSON null is allowed and becomes a null string, while
            // numeric values are read in their string form.
            balanceString = balances.get(info.getBalanceType()) == JSONObject.NULL ? null : balances.getString(info.getBalanceType());
        } catch (JSONException e) {
            return new OperationResult(OperationResult.ResultStatus.PARSE_ERROR, null);
        }

        String AccountDisplayBalance = null;
        if (balanceString == null) {
            // A single space stands in for a null balance, so the display shows a blank instead of
            // the word null.
            AccountDisplayBalance = " ";
        } else {
            // BigDecimal keeps the exact decimal text, so 1234.5 prints as $1,234.50 with the same
            // pattern used for activity amounts.
            BigDecimal balanceAmount = new BigDecimal(balanceString);
            DecimalFormat decimalFormat = new DecimalFormat("'$'#,##0.00");
            AccountDisplayBalance = decimalFormat.format(balanceAmount);
        }

        // The data of this OK result is the display string, which AccountFetchTask stores as the
        // account's balance.
        return new OperationResult(OperationResult.ResultStatus.OK, AccountDisplayBalance);
    }

    @Override
    public void addAccount(String serviceAccountKey) throws BrokerException {
        BankProps props = MobilePropUtils.loadBankProps(app);

        // The target URL carries a QUICK_BALANCE token obtained inside buildBraraVioUrl, so every
        // add first calls TokenBrokerFactory for a token.
        String url = buildBraraVioUrl(app, props);

        try {
            URL androidUrl = new URL(url);
            HttpConnection connection = new HttpConnection(app, androidUrl, "POST", true);
            // Authentication here uses the application's bank info, not the per-container
            // credentials that the fetch methods use.
            connection.setBasicAuth(app.getBankInfo());
            JSONObject obj = new JSONObject();
            // The request body is a JSON object with the single field serviceAccountKey.
            obj.put("serviceAccountKey", serviceAccountKey);
            connection.setJsonBody(obj.toString());
            String bodyText = connection.fetchBody();
            // Any non-200 reply becomes a BrokerException carrying the response body text. I/O,
            // JSON and certificate failures are wrapped in BrokerException in the same way.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new BrokerException("Result error = " + bodyText);
            }
        } catch (IOException e) {
            throw new BrokerException(e);
        } catch (JSONException e) {
            throw new BrokerException(e);
        } catch (CtsCertException e) {
            throw new BrokerException(e);
        }

    }

    @Override
    public void deleteAccount(String serviceAccountKey) throws BrokerException {
        BankProps props = MobilePropUtils.loadBankProps(app);

        String url = buildBraraVioUrl(app, props);
        // The key is joined by plain string concatenation as the last path segment of the token
        // URL.
        url = url + "/" + serviceAccountKey;

        try {
            URL androidUrl = new URL(url);
            // The delete is sent with no body and is authenticated with the application's bank
            // info.
            HttpConnection connection = new HttpConnection(app, androidUrl, "DELETE", true);
            connection.setBasicAuth(app.getBankInfo());
            final String bodyText = connection.fetchBody();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new BrokerException("Result error = " + bodyText);
            }
        } catch (IOException e) {
            throw new BrokerException(e);
        } catch (CtsCertException e) {
            throw new BrokerException(e);
        }

    }

    private static String buildBraraVioUrl(CtsAndroidApplication application, BankProps props) throws BrokerException {
        // The value read from the data store is passed to fetchToken together with the
        // QUICK_BALANCE method; any BrokerException from these calls passes straight to the
        // caller.
        String primaryIdentifier = BraraVioHelper.readPrimaryValue(application, application.getDataStore());
        String token = TokenBrokerFactory.getInstance(application).fetchToken(primaryIdentifier, BrokerMethod.QUICK_BALANCE);
        Uri accounts = MobilePropUtils.resolveBankUri(props, "api-quick-balance");
        if (accounts != null) {
            // appendPath encodes the normalized token as one path segment after the
            // api-quick-balance URI. null is returned when that URI isn't resolved, after the
            // token has already been fetched.
            return accounts.buildUpon().appendPath(NetworkUtils.normalizePath(token)).build().toString();
        }
        return null;
    }

    @Override
    public List listAccounts() throws BrokerException {
        BankProps props = MobilePropUtils.loadBankProps(app);

        String url = buildBraraVioUrl(app, props);

        try {
            // The response must hold a braraVioAccount array. Any missing field throws
            // JSONException, so one bad entry fails the whole list with a BrokerException.
            JSONObject obj = NetworkUtils.fetchJson(app, url, true);
            JSONArray accounts = obj.getJSONArray("braraVioAccount");
            List linkedAccountsList = new ArrayList();
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject item = accounts.getJSONObject(i);
                String idRef = item.getString("serviceAccountKey");
                // The service account key is passed as both arguments of createBasicAccount;
                // AccountManager.getSelectableAccounts reads these entries as Account objects and
                // matches them on that key.
                linkedAccountsList.add(AccountUtils.createBasicAccount(idRef, item.getString("serviceAccountKey")));
            }
            return linkedAccountsList;
        } catch (IOException e) {
            throw new BrokerException(e);
        } catch (JSONException e) {
            throw new BrokerException(e);
        }
    }

    @Override
    public OperationResult updateAccounts(LoginContainer container, List<AccountInfo> inputList) {

        BankProps props = MobilePropUtils.loadBankProps(app);
        Uri uri = MobilePropUtils.resolveBankUri(props, "api-quick-balance-accounts");
        if (uri == null) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }
        URL url;
        try {
            url = new URL(uri.toString());
        } catch (IOException e) {
            // Unlike fetchAccounts, a bad URL or a failed connection setup reports
            // CONNECTION_ERROR here; a null URI still reports REQUEST_FAILED.
            return new OperationResult(OperationResult.ResultStatus.CONNECTION_ERROR, null);
        }

        HttpConnection connection;
        try {
            connection = new HttpConnection(app, url, "PUT", false);
        } catch (IOException e) {
            return new OperationResult(OperationResult.ResultStatus.CONNECTION_ERROR, null);
        }

        try {
            connection.setBasicAuth(BraraVioHandlers.getInstance(app).getCredentials(container));
        } catch (AuthenticationException e) {
            return new OperationResult(OperationResult.ResultStatus.UNAUTHORIZED, null);
        } catch (UnsupportedEncodingException e) {
            return new OperationResult(OperationResult.ResultStatus.ENCODING_ERROR, null);
        }

        try {
            JSONArray linkedAccountsList = new JSONArray();

            // The PUT body lists the keys in input order as an accounts array of objects, each
            // with a serviceAccountKey field; an empty input list sends an empty array.
            for (AccountInfo info : inputList) {
                JSONObject tmp = new JSONObject();
                tmp.put("serviceAccountKey", info.getServiceAccountKey());
                linkedAccountsList.put(tmp);
            }

            JSONObject jsonUpdate = new JSONObject();
            jsonUpdate.put("accounts", linkedAccountsList);

            connection.setJsonBody(jsonUpdate.toString());

        } catch (JSONException e) {
            return new OperationResult(OperationResult.ResultStatus.PARSE_ERROR, null);
        }

        final String bodyText;
        JSONObject body;
        JSONArray accountBlock;
        try {
            bodyText = connection.fetchBody();
            // There is no 401 or 403 retry here, and the reply is parsed as in fetchAccounts.
            // CachingBroker stores whatever result comes back, including error statuses, under the
            // container's cache key.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new OperationResult(OperationResult.ResultStatus.fromCode(connection.getResponseCode()), null);
            }
            body = new JSONObject(bodyText);
            accountBlock = body.getJSONArray("braraVioAccount");

            OperationResult result = new OperationResult(OperationResult.ResultStatus.OK, null);
            parseAccounts(result, accountBlock);
            return result;
        } catch (Exception e) {
            return new OperationResult(OperationResult.ResultStatus.REQUEST_FAILED, null);
        }
    }

    @Override
    public void clearCache() {
        // Only the caching wrapper keeps a cache, and it clears its own entries without calling
        // this method.
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    private void parseAccounts(OperationResult result, JSONArray accountBlock) {
        JSONObject obj;
        String id;
        String type;
        String nickname;
        String balanceType;
        String deepLinkKey;

        String tmplink;
        Uri.Builder balancesUri;
        Uri.Builder activityUri;

        // Bank properties are reloaded on every call to supply the bank-url base for each link.
        BankProps props = MobilePropUtils.loadBankProps(app);

        List accounts = new ArrayList();

        try {
            for (int i = 0; i < accountBlock.length(); i++) {
                obj = accountBlock.getJSONObject(i);
                id = obj.getString("serviceAccountKey");
                nickname = obj.getString("nickname");
                balanceType = obj.getString("balanceType");
                // serviceAccountKey, nickname, balanceType and links are required; accountType and
                // deepLinkKey fall back to empty strings.
                type = obj.optString("accountType");
                deepLinkKey =obj.optString("deepLinkKey", "");


                JSONArray links = obj.getJSONArray("links");
                balancesUri = null;
                activityUri = null;

                // Only links typed balances or allActivity are used and others are skipped. A
                // repeated type overwrites the earlier one, and an absent type leaves that URI
                // null.
                for (int j = 0; j < links.length(); j++) {
                    JSONObject linkObj = (JSONObject) links.get(j);
                    String linkType = linkObj.getString("type");
                    if ("balances".equals(linkType)) {
                        tmplink = linkObj.getString("href");
                        // appendEncodedPath adds the normalized href to the bank-url base without
                        // encoding it again.
                        balancesUri = Uri.parse(MobilePropUtils.getProp(props,"bank-url") ).buildUpon();
                        balancesUri.appendEncodedPath(NetworkUtils.normalizePath(tmplink));
                    } else if ("allActivity".equals(linkType)) {
                        tmplink = linkObj.getString("href");
                        activityUri = Uri.parse(MobilePropUtils.getProp(props,"bank-url") ).buildUpon();
                        activityUri.appendEncodedPath(NetworkUtils.normalizePath(tmplink));
                    }
                }
                
                // The loop index becomes the account's index, so it records the entry's position
                // in the server array.
                accounts.add(new AccountInfoImpl(id, type, nickname, balanceType, balancesUri, activityUri, i, deepLinkKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // One malformed entry discards every account parsed so far: the status becomes
            // PARSE_ERROR and the data stays null.
            result.setStatus(OperationResult.ResultStatus.PARSE_ERROR);
            return;
        }

        // On success the data is the list of AccountInfoImpl in server order, and it is empty when
        // the array is empty.
        result.setData(accounts);
    }
}

package net.zenlario.android.garrevik;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.login.LoginContainer;
import app.garrevik.BraraVioInfoFragment;
import app.garrevik.BraraVioRetInfoFragment;
import app.garrevik.BraraVioTokenStore;
import app.braravio.AccountInfo;
import app.braravio.AccountInfoImpl;
import app.webfragment.AbstractAppFragment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for quick balance: launch extras, the mobile flag in uris,
 * account info parsing, fragment creation, error responses and request headers.
 */
public abstract class BraraVioHelper {

    /** Path fragment that marks a page to be overridden */
    private static String overrideKey;

    /**
     * Save launch parameters for a Quick Balance.
     * @param intent The launch intent to put the extras on.
     * @param get Whether to start the Quick Balance setup
     * @param deepLink Account to deep link to, or null
     * @param getBalance Whether to start the Quick Balance settings
     */
    public static void putLaunchExtras(Intent intent, boolean get, AccountInfo deepLink, boolean getBalance) {
        intent.putExtra("start-qb-setup", get);
        intent.putExtra("start-qb-settings", getBalance);
        if (deepLink != null) {
            // The deep link extra is only set when an account is given, so readers must treat a
            // missing extra as no deep link.
            intent.putExtra("start-qb-act-deepLink", deepLink.getDeepLinkKey());
        }
    }

    /**
     * @param bankProps Banking configuration
     * @param uri Uri to be appended
     * @return An uri appended with isMobile param if page need override, otherwise null
     */
    public static Uri appendMobileFlag(BankProps bankProps, Uri uri) {
        // A uri without a path never needs the flag, so null is returned before the override key
        // is read.
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        // The key is read once and cached for the process, so later calls ignore the bankProps
        // they pass in.
        if(overrideKey == null) {
            overrideKey = MobilePropUtils.getProp(bankProps, "override-quick-balance");
        }
        // The path is lowercased before the check, so only a key with no uppercase letters can
        // match.
        if (overrideKey != null && path.toLowerCase().contains(overrideKey)) {
            Uri.Builder builder = uri.buildUpon();
            // Only append new param if it doesn't have one
            if (uri.getQueryParameter("isMobile") == null) {
                builder.appendQueryParameter("isMobile", "true");
            }
            return builder.build();
        }
        return null;
    }

    /**
     * Copy quick balance related launch extras from source intent to target intent
     * @param from Source
     * @param to Target
     */
    public static void copyLaunchExtras(Intent from, Intent to) {
        // Both flags default to false when absent in the source, so the target always ends up with
        // explicit values.
        to.putExtra("start-qb-setup", from.getBooleanExtra("start-qb-setup", false));
        to.putExtra("start-qb-settings", from.getBooleanExtra("start-qb-settings", false));
        String dpLink = from.getStringExtra("start-qb-act-deepLink");
        // Empty or missing deep links are not copied, matching putLaunchExtras, which only sets
        // the extra for a real account.
        if (!TextUtils.isEmpty(dpLink)) {
            to.putExtra("start-qb-act-deepLink", dpLink);
        }
    }

    /**
     * @param action A JSON object containing information from a single action
     * @param position A zero-indexed count of the actions in quick-access listing
     * @return The parsed account info for the quick-access action
     */
    private static AccountInfo parseAction(JSONObject action, int position) throws JSONException {
        // Every field except deepLinkKey is required; a missing one throws JSONException and fails
        // the whole list in parseActions.
        String account = action.getString("servicekey");
        String accountType = action.getString("accountType");
        String nickname = action.getString("nickname");
        String balanceField = action.getString("balancefield");
        Uri.Builder balanceFeed = Uri.parse(action.getString("balanceuri")).buildUpon();
        Uri.Builder activityFeed = Uri.parse(action.getString("activityuri")).buildUpon();
        // deepLinkKey is optional and becomes "" when absent.
        String deepLinkKey = action.optString("deepLinkKey", "");
        return new AccountInfoImpl(account, accountType, nickname, 
                balanceField, balanceFeed, activityFeed, position, deepLinkKey);
    }

    /**
     * Picks one of four fragments. A stored token shows balances and no token shows the info
     * screen, each in its commercial or retail form.
     */
    public static AbstractAppFragment createFragment(CtsAndroidApplication app, LoginContainer container) {
        BraraVioTokenStore store = new BraraVioTokenStore(app);

        if (store.getToken(container) != null) {
            if (container == LoginContainer.COMMERCIAL) {
                return BraraVioFragment.newInstance(container.getLabel());
            } else {
                return BraraVioFragment2.newInstance(container.getLabel());
            }
        } else {
            if (container == LoginContainer.COMMERCIAL) {
                return BraraVioInfoFragment.newInstance();
            } else {
                return BraraVioRetInfoFragment.newInstance();
            }
        }
    }

    /**
     * @param context A context used to load strings
     * @return A network-style 500 error response
     */
    public static WebResourceResponse buildErrorResponse(Context context){
        WebResourceResponse response = null;
        JSONObject jsonError = new JSONObject();
        JSONObject errorLine = new JSONObject();
        try {
            errorLine.put("code", "android.device.failure");
            errorLine.put("message", context.getString(R.string.alert_error_quick_balance_missing_parameter));
            JSONArray jsonErrors = new JSONArray();
            jsonErrors.put(errorLine);
            jsonError.put("errors", jsonErrors);
        } catch (JSONException e1) {
            // If the JSON cannot be built, the body is the developer error text and no 500 status
            // is set.
            response = new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream(context.getString(R.string.error_developers).getBytes()));
            return response;
        }

        String jsonString = jsonError.toString();
        InputStream inputStream = new ByteArrayInputStream(jsonString.getBytes());
        response = new WebResourceResponse("application/json", "UTF-8", null);
        response.setData(inputStream);
        // The reason phrase must be non-empty, or WebResourceResponse rejects it.
        response.setStatusCodeAndReasonPhrase(500, context.getString(R.string.alert_error_quick_balance_missing_parameter));
        return response;
    }

    /**
     * @param context Any kind of context
     * @return A map containing the headers to be applied to API calls for quick access
     */
    public static Map buildHeaders(Context context){
        // Callers must pass the application context; any other Context fails this cast.
        CtsAndroidApplication cts = (CtsAndroidApplication) context;
        String lat = readPrimaryValue(cts, cts.getDataStore());
        String ruid = readSecondaryValue(cts, cts.getDataStore());
        String bank = cts.getBankInfo().getRuids();

        // bank.contains is a substring match on the bank's ruids string. Headers are only returned
        // when a stored ruid matches it and a token is stored; otherwise null.
        if (ruid != null && bank.contains(ruid)) {
            if(lat != null) {
                Map headers = new HashMap<String,String>();
                headers.put("X-LAT", lat);
                return headers;
            }
        }

        return null;
    }

    public static String readSecondaryValue(Context context, LoginContainer container){
        return new BraraVioTokenStore(context).getRuid(container);
    }

    public static String readPrimaryValue(Context context, LoginContainer container){
        return new BraraVioTokenStore(context).getToken(container);
    }

    /**
     * @param actions A JSON String representing a list of quick-access actions
     * @return List of parsed account infos for the actions, at most 10
     */
    static List parseActions(String actions) {
        // Null input gives null, while "[]" gives an empty list.
        if (actions == null) {
            return null;
        }
        List balances = new ArrayList<AccountInfo>();
        try {
            JSONArray actionList = new JSONArray(actions);
            // At most the first 10 actions are parsed, and each one's position equals its index in
            // the array.
            for(int i=0; i<actionList.length() && i<10; i++){
                balances.add(parseAction(actionList.getJSONObject(i), i));
            } 
        } catch (JSONException e) {
            // One malformed action discards the whole list rather than returning the entries
            // parsed so far.
            return null;
        }
        return balances;
    }

}

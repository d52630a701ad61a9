/*
 * Static helpers that read, build, fetch and persist bank properties. Most reads go through
 * getProp, which accepts null props. URLs are assembled from the bank-url entry plus path or page
 * entries. Loading runs through PropsBrokers. A network fetch saves the raw JSON to a temp file
 * keyed by the props URI and records the bank id in shared preferences. readCachedProps reads that
 * pair back to rebuild props without the network, and parseProps turns the JSON into a BankProps.
 */
package app.rallenia;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.core.AppUtils;
import app.files.DownloadUtil;
import app.login.LoginContainer;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MobilePropUtils {
    /**
     * The app version is part of the file name, so each version fetches and caches its own props
     * file.
     */
    private static final String propsFileName = "android-properties-" + AppUtils.getVersionName() + ".json";

    public static boolean matchesBank(BankProps props, int bankId) {
        boolean matches;
        // This is the same test CachingPropsSource uses to decide whether stored props can be
        // served.
        if(props != null && props.isFresh() && props.getBankId() == bankId) {
            matches = true;
        } else {
            matches = false;
        }

        return matches;
    }

    /**
     * The context is cast straight to CtsAndroidApplication, so it must be the application object
     * itself. The retail data store uses the retail content path, and every other store uses the
     * commercial one. The given key is added as a query parameter.
     */
    public static Uri buildPageUri(Context context, String key) {
        Uri.Builder builder = Uri.parse(getPropFromContext(context, "bank-url")).buildUpon();
        if(((CtsAndroidApplication)context).getDataStore() == LoginContainer.RETAIL) {
            builder.path(NetworkUtils.normalizePath(getPropFromContext(context, "page-content-retail")));
        } else {
            builder.path(NetworkUtils.normalizePath(getPropFromContext(context, "page-content-commercial")));
        }

        builder.appendQueryParameter("key", key);
        return builder.build();
    }

    static Uri buildPropsUri(int bankId) {
        Uri.Builder builder = Uri.parse("https://api.props.example/").buildUpon();
        // Pads the bank id to at least three digits: 7 becomes "007", and 1234 stays "1234".
        String bankPath = String.format("%03d", new Object[]{Integer.valueOf(bankId)});
        builder.appendPath("mobile");
        builder.appendPath(bankPath);
        builder.appendPath(propsFileName);
        return builder.build();
    }

    // values without an authority are taken as paths below the bank url
    public static Uri resolveBankUri(BankProps props, String key) {
        String value = getProp(props, key);
        Uri result;
        if(TextUtils.isEmpty(value)) {
            result = null;
        } else {
            Uri parsed = Uri.parse(value);
            // For example, "/logout" has no authority, so it becomes the bank url with its path
            // set to /logout. A full URL with a host is returned as parsed. The result is null
            // when the entry or the bank url is empty.
            if(TextUtils.isEmpty(parsed.getAuthority())) {
                Uri.Builder builder = getBankUrlBuilder(props);
                if(builder == null) {
                    result = null;
                } else {
                    builder.encodedPath(value);
                    result = builder.build();
                }
            } else {
                result = parsed;
            }
        }

        return result;
    }

    public static void initCacheDir(Context context) {
        DownloadUtil.deleteRecursively(context, new File(context.getCacheDir(), "mobile"));
    }

    public static String getBankName(Context context) {
        BankProps props = getBankProps(context);
        String name;
        // Falls back to the bundled bank_name string only when no props are loaded and a context
        // exists. Loaded props without a bank-name entry give null.
        if(props == null && context != null) {
            name = context.getString(R.string.bank_name);
        } else {
            name = getProp(props, "bank-name");
        }

        return name;
    }

    public static Uri.Builder getBankUrlBuilder(BankProps props) {
        String bankUrl = getProp(props, "bank-url");
        Uri.Builder builder;
        if(TextUtils.isEmpty(bankUrl)) {
            builder = null;
        } else {
            builder = Uri.parse(bankUrl).buildUpon();
        }

        return builder;
    }

    public static boolean isEnabled(BankProps props, String key) {
        boolean enabled;
        if(props != null && props.getBoolean(key)) {
            enabled = true;
        } else {
            enabled = false;
        }

        return enabled;
    }

    public static String getLogoutUrl(CtsAndroidApplication application, BankProps props) {
        String pageKey;
        // The override-logout entry is tried only when bank info or the data store is missing, and
        // it is used only if it resolves to a URI. Otherwise the URL is bank-url followed by a
        // login page entry.
        if(application.getBankInfo() == null || application.getDataStore() == null) {
            Uri overrideUri = resolveBankUri(props, "override-logout");
            if(overrideUri != null) {
                return overrideUri.toString();
            }
        }

        StringBuilder url = new StringBuilder();
        // Only the commercial data store uses the business login page. Retail or a null store use
        // the personal one.
        if(LoginContainer.COMMERCIAL.equals(application.getDataStore())) {
            pageKey = "page-business-login";
        } else {
            pageKey = "page-personal-login";
        }

        url.append(getProp(props, "bank-url"));
        url.append(getProp(props, pageKey));
        return url.toString();
    }

    public static String getProp(BankProps props, String key) {
        String value;
        if(props == null) {
            value = null;
        } else {
            value = props.getString(key);
        }

        return value;
    }

    public static String getPropFromContext(Context context, String key) {
        return getProp(getBankProps(context), key);
    }

    public static String getPropOrDefault(BankProps props, String key, String defaultValue) {
        String value = getProp(props, key);
        // The default replaces only a null value; an empty string entry is returned as it is.
        if(value != null) {
            defaultValue = value;
        }

        return defaultValue;
    }

    public static BankProps getBankProps(Context context) {
        CtsAndroidApplication application = AppUtils.getCtsApplication(context);
        BankProps props;
        if(application == null) {
            props = null;
        } else {
            props = application.getDeviceProps();
        }

        return props;
    }

    public static BankProps loadBankProps(Context context) {
        CtsAndroidApplication application = AppUtils.getCtsApplication(context);
        BankProps result = null;
        // Nothing is fetched until the application is ready. The current props choose the bank,
        // with bank 1 when none are loaded. Any fetch failure marks the application not ready, and
        // the method returns null.
        if(application != null && application.isReady()) {
            BankProps current = application.getDeviceProps();
            int bankId;
            if(current != null) {
                bankId = current.getId();
            } else {
                bankId = 1;
            }

            try {
                result = PropsBrokers.getOrCreate(application).get(bankId);
            } catch (Cts503Exception | CtsCertException | BrokerException e) {
                application.setReady(false);
                e.printStackTrace();
            }
        }

        return result;
    }

    public static BankProps fetchDefaultProps() throws BrokerException {
        try {
            // Uses a new broker with no application, so no caching happens on an application and
            // saveProps writes nothing. Service and certificate errors are rewrapped, so callers
            // handle only BrokerException.
            return PropsBrokers.createWithoutApp().get(1);
        } catch (Cts503Exception | CtsCertException e) {
            throw new BrokerException(e);
        }
    }

    public static BankProps readCachedProps(Context context) {
        // The bank id saved by saveProps, or 1 by default, picks which cached file to read.
        int bankId = context.getSharedPreferences(context.getPackageName(), 0).getInt("mobile_props_bank", 1);

        try {
            String contents = DownloadUtil.readTempFile(context, buildPropsUri(bankId));
            LogUtils.log("MobilePropUtils", "File read result is " + contents);
            // Empty contents, an IOException or a JSONException all lead to null.
            if(!TextUtils.isEmpty(contents)) {
                BankProps props = parseProps(contents, bankId, context);
                // cached props are stale at once so the next lookup fetches fresh ones
                props.expire();
                return props;
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static BankProps parseProps(String json, int bankId, Context context) throws JSONException {
        BankProps props = new BankProps(bankId);
        // The JSON must have an object under mobile-bankprops. getJSONObject throws JSONException
        // when it is absent, and an empty object also fails because names() is then null.
        JSONObject bankProps = (new JSONObject(json)).getJSONObject("mobile-bankprops");
        int length = bankProps.length();
        JSONArray names = bankProps.names();
        if(names == null) {
            throw new JSONException("JSON array contains no key names");
        } else {
            for(int index = 0; index < length; ++index) {
                String name = names.getString(index);
                // optString stores every value as a string, so a JSON true becomes "true", which
                // getBoolean can then read.
                props.put(name, bankProps.optString(name));
            }

            LogUtils.logRecord(props, context);
            return props;
        }
    }

    static void saveProps(Context context, String json, Uri uri, int bankId) {
        // With no context, as in fetchDefaultProps, nothing is saved. The bank id goes to shared
        // preferences and the raw JSON to a temp file keyed by the props uri, the pair that
        // readCachedProps reads back. A write failure is only printed.
        if(context != null) {
            context.getSharedPreferences(context.getPackageName(), 0).edit().putInt("mobile_props_bank", bankId).apply();

            try {
                DownloadUtil.writeTempFile(context, uri, json);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}

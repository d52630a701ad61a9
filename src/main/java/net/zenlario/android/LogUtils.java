package net.zenlario.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import alerts.AlertBroker;
import alerts.NetworkAlertBroker;
import app.core.Environment2;
import app.menu.MenuItem2;
import app.rallenia.BankProps;
import app.settings.SecuritySettingsFragment;

/**
 * App-wide logging. Messages go to logcat only while the app is debuggable (or the props name a
 * DEV/QA environment), so release builds log nothing but errors.
 */
public final class LogUtils {

    private static final String TAG = "CtsApp";

    /** Set by the application at start from its debuggable flag. */
    private static volatile boolean debugEnabled = false;

    private LogUtils() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * True when the installed app is a debuggable build.
     */
    public static boolean isDebugEnabled(Context context) {
        if (context == null) {
            return debugEnabled;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return debugEnabled || (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static void log(String tag, String message) {
        logWithLevel(tag, message, Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        logWithLevel(tag, message, Log.DEBUG);
    }

    /**
     * Errors and warnings are always written; lower levels only while debugging.
     */
    public static void logWithLevel(String tag, String message, int level) {
        if (level >= Log.WARN || debugEnabled) {
            Log.println(level, tag == null ? TAG : tag, String.valueOf(message));
        }
    }

    /**
     * Notes an error dialog about to be shown; the builder is returned unchanged.
     */
    public static AlertDialog.Builder e(AlertDialog.Builder builder) {
        logWithLevel(TAG, "Showing error dialog " + builder, Log.WARN);
        return builder;
    }

    /**
     * The broker that talks to the alerts API; the caching layer wraps it.
     */
    public static AlertBroker createTracker(CtsAndroidApplication app) {
        return new NetworkAlertBroker(app);
    }

    /**
     * True when debug drawing is on: debug builds highlight generated views (map markers).
     */
    public static boolean isEmptyValue(Context context) {
        return debugEnabled && isDebugEnabled(context);
    }

    /**
     * True when there is no content fragment.
     */
    public static boolean isNullValue(Fragment fragment) {
        return fragment == null;
    }

    /**
     * Push alerts can only be delivered while notifications are allowed for the app.
     */
    public static boolean isValid(CtsAndroidApplication application) {
        if (application == null) {
            return false;
        }
        return NotificationManagerCompat.from(application).areNotificationsEnabled();
    }

    /**
     * Logs the settings screen's entry with the props environment it shows.
     */
    public static void logEntry(BankProps props, View view, SecuritySettingsFragment fragment) {
        if (debugEnabled) {
            Environment2 env = props != null ? props.getDomainEnvironment() : null;
            log(fragment != null ? fragment.getClass().getSimpleName() : TAG,
                    "settings shown, environment " + env + ", view " + (view != null ? view.getId() : 0));
        }
    }

    public static void logSingle(SecuritySettingsFragment fragment) {
        log(fragment != null ? fragment.getClass().getSimpleName() : TAG, "brand settings selected");
    }

    public static void logLocation(CtsAndroidApplication application, Location location) {
        if (location != null) {
            log("Location", "received " + location.getProvider() + " accuracy " + location.getAccuracy());
        }
    }

    public static void logObject(List list) {
        log(TAG, "list " + list);
    }

    public static void logRecord(BankProps props, Context context) {
        if (props != null) {
            log("MobilePropUtils", "props parsed for bank " + props.getBankId());
        }
    }

    /**
     * In debug builds the drawer's status line shows the props environment; otherwise it stays hidden.
     */
    public static void logTriple(BankProps props, CtsAndroidApplication application, TextView statusView) {
        if (statusView == null) {
            return;
        }
        if (isDebugEnabled(application) && props != null) {
            statusView.setText("bank " + props.getBankId() + " " + props.getDomainEnvironment());
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * True when the menu item is handled here instead of in a menu screen: phone and mail links
     * go to the dialer and the mail app, web links to hosts outside the bank's whitelist go to
     * the browser. False for the bank's own pages (and items without a link).
     */
    public static boolean isMatch(Activity activity, MenuItem2 item, BankProps props) {
        if (item == null) {
            return true;
        }
        String url = item.getUrl();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent = null;
        if ("tel".equals(scheme)) {
            intent = new Intent(Intent.ACTION_DIAL, uri);
        } else if ("mailto".equals(scheme)) {
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        } else if (("http".equals(scheme) || "https".equals(scheme)) && props != null && uri.getHost() != null) {
            List hosts = props.getHostWhitelist();
            if (hosts != null && !hosts.contains(uri.getHost())) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
        }
        if (intent == null) {
            return false;
        }
        log("LogUtils", "menu item " + item.getKey() + " opened outside the app");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logWithLevel(TAG, "no app for " + uri, Log.WARN);
        }
        return true;
    }

    /**
     * Extra menu items kept in the props. None are kept, so null is returned.
     */
    public static List toList(BankProps props) {
        return null;
    }
}

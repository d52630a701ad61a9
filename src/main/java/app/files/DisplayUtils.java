package app.files;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Calendar;
import java.util.UUID;

import app.login.LoginContainer;
import app.login.LoginType;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import device.broker.Device;
import device.broker.DeviceRecord;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintUtils;

/**
 * Preferences (the app's shared preferences file, named after the package) and device helpers:
 * saved user ids, the registered device, session time-outs, dialer, camera and app launching.
 */
public final class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    /** After this long in the background a signed-in session asks for the fingerprint again. */
    static final long FINGERPRINT_CHECK_AFTER_MS = 2 * 60 * 1000L;
    /** After this long in the background a signed-in session is logged out. */
    static final long LOGOUT_AFTER_MS = 10 * 60 * 1000L;

    private static final String KEY_DEVICE = "stored-device";
    private static final String KEY_DEVICE_UUID = "device-uuid";
    private static final String KEY_LOGIN_COUNT = "login-count";

    private DisplayUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ plain values

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** A null value removes the key. */
    public static void putValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return getValue(context, key);
    }

    public static void putString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static void saveValue(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static void savePreference(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    // ------------------------------------------------------------------ login state

    /**
     * The user id is kept encrypted, one per login container. null, empty or " " (a blank, what
     * LoginPreCheckV2 saves when "remember" is unchecked) removes it.
     */
    public static void saveUid(Context context, String uid, LoginContainer container) {
        String key = uidKey(container);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(uid.trim())) {
            putValue(context, key, null);
        } else {
            putValue(context, key, CryptoUtil.encrypt(context, uid));
        }
    }

    public static String getSavedUid(Context context, LoginContainer container) {
        String stored = getValue(context, uidKey(container));
        if (stored == null) {
            return null;
        }
        try {
            return CryptoUtil.decrypt(context, stored);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.w(TAG, "saved user id unreadable, dropped");
            putValue(context, uidKey(container), null);
            return null;
        }
    }

    private static String uidKey(LoginContainer container) {
        return "saved-uid-" + (container != null ? container.getLabel() : "none");
    }

    /**
     * Stores the container's last login type (null clears it, so the next login asks for the
     * security word again).
     */
    public static void saveLoginState(Context context, LoginType type, LoginContainer container) {
        putValue(context, LoginType.getLastTypeKey(container), type != null ? type.getValue() : null);
    }

    public static int getLoginCount(Context context) {
        return prefs(context).getInt(KEY_LOGIN_COUNT, 0);
    }

    /** Counted once for each login that reaches the home screen. */
    public static void recordLogin(Context context) {
        SharedPreferences p = prefs(context);
        p.edit().putInt(KEY_LOGIN_COUNT, p.getInt(KEY_LOGIN_COUNT, 0) + 1).apply();
    }

    /** A feedback prompt was shown: the login count starts again for the next one. */
    public static void recordFeedbackPrompt(Context context) {
        prefs(context).edit().putInt(KEY_LOGIN_COUNT, 0).apply();
    }

    /** The quick-balance account chosen for the container, or null. */
    public static String getBraraVioAccount(Context context, LoginContainer container) {
        return getValue(context, "qb-account-" + (container != null ? container.getLabel() : "none"));
    }

    public static void setBraraVioAccount(Context context, String account, LoginContainer container) {
        putValue(context, "qb-account-" + (container != null ? container.getLabel() : "none"), account);
    }

    /**
     * Writes the web view's cookies to storage, so a login made in the web view survives.
     */
    public static void syncState(Context context) {
        try {
            CookieManager.getInstance().flush();
        } catch (RuntimeException e) {
            Log.w(TAG, "cookies not flushed", e);
        }
    }

    /**
     * Quick-balance tokens changed for the retail container: the cached balances are dropped so
     * the next display fetches them again.
     */
    public static void refreshDisplay(CtsAndroidApplication application) {
        if (application != null) {
            application.getCache().remove("AccountsMap");
            application.getCache().remove("QBalAccounts");
        }
    }

    // ------------------------------------------------------------------ session time-outs

    private static long backgroundMillis(Context context) {
        Context app = context.getApplicationContext();
        if (!(app instanceof CtsAndroidApplication)) {
            return 0;
        }
        CtsAndroidApplication application = (CtsAndroidApplication) app;
        if (application.getBankInfo() == null || application.getTimestamp() <= 0) {
            return 0;
        }
        return System.currentTimeMillis() - application.getTimestamp();
    }

    /** A signed-in session that stayed in the background too long is logged out. */
    public static boolean requiresFingerprintLogout(Context context) {
        return backgroundMillis(context) > LOGOUT_AFTER_MS;
    }

    /**
     * A fingerprint user whose session stayed in the background for a while confirms with the
     * fingerprint before going on (a longer absence logs out instead).
     */
    public static boolean requiresFingerprintCheck(Context context) {
        Context app = context.getApplicationContext();
        // A session opened with biometric login (FingerprintActivityV2 sets LoginType.FINGERPRINT),
        // while biometric login is still set up for its container (turning it off clears the tokens).
        if (!(app instanceof CtsAndroidApplication) || ((CtsAndroidApplication) app).getLoginType() != LoginType.FINGERPRINT
                || !FingerprintUtils.hasStoredTokens(app, ((CtsAndroidApplication) app).getDataStore())) {
            return false;
        }
        long away = backgroundMillis(context);
        return away > FINGERPRINT_CHECK_AFTER_MS && away <= LOGOUT_AFTER_MS;
    }

    public static boolean isFingerprintLogoutDue(Context context) {
        return requiresFingerprintLogout(context);
    }

    public static boolean isFingerprintLockoutDue(Context context) {
        return requiresFingerprintCheck(context);
    }

    public static boolean shouldLogout(Context context) {
        return requiresFingerprintLogout(context);
    }

    public static boolean shouldLogOut(Context context) {
        return requiresFingerprintLogout(context);
    }

    public static boolean shouldManageFingerprint(Context context) {
        return requiresFingerprintCheck(context);
    }

    // ------------------------------------------------------------------ device

    /** The key the bank gave this device at registration, or null before registration. */
    public static String getDeviceId(Context context) {
        Device device = getCurrentDevice(context);
        return device != null && !TextUtils.isEmpty(device.getKey()) ? device.getKey() : null;
    }

    public static String getDeviceName(Context context) {
        String name = null;
        try {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        } catch (RuntimeException e) {
            // not available
        }
        if (TextUtils.isEmpty(name)) {
            String maker = Build.MANUFACTURER != null ? Build.MANUFACTURER : "";
            String model = Build.MODEL != null ? Build.MODEL : "";
            name = model.startsWith(maker) ? model : (maker + " " + model).trim();
        }
        return name;
    }

    public static String getDisplayName(Context context) {
        return getDeviceName(context);
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceName(context);
    }

    /** This installation's id, made once. */
    public static synchronized String getStoredUuid(Context context) {
        String uuid = getValue(context, KEY_DEVICE_UUID);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            putValue(context, KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    /** The device as the bank registered it, or null before registration. */
    public static Device getCurrentDevice(Context context) {
        String json = getValue(context, KEY_DEVICE);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            DeviceRecord d = new DeviceRecord();
            d.setKey(o.optString("key", null));
            d.setName(o.optString("name"));
            d.setTypeCode(o.optString("typeCode"));
            d.setModel(o.optString("model"));
            d.setWidth(o.optInt("width"));
            d.setOsVersion(o.optString("osVersion"));
            d.setPushAllowed(o.optBoolean("pushAllowed"));
            d.setUuid(o.optString("uuid", getStoredUuid(context)));
            return d;
        } catch (JSONException e) {
            putValue(context, KEY_DEVICE, null);
            return null;
        }
    }

    /**
     * The device to send to the bank: the registered one, or before registration this phone's
     * own description.
     */
    public static Device getStoredDevice(Context context) {
        Device current = getCurrentDevice(context);
        return current != null ? current : describeDevice(context);
    }

    /** This phone as the device API describes it. */
    public static Device describeDevice(Context context) {
        DeviceRecord d = new DeviceRecord();
        d.setName(getDeviceName(context));
        d.setTypeCode("ANDROID");
        d.setModel(Build.MODEL);
        d.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        d.setOsVersion(Build.VERSION.RELEASE);
        d.setPushAllowed(NotificationManagerCompat.from(context).areNotificationsEnabled());
        d.setUuid(getStoredUuid(context));
        return d;
    }

    public static void storeDevice(Context context, Device device) {
        if (device == null) {
            putValue(context, KEY_DEVICE, null);
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("key", device.getKey());
            o.put("name", device.getName());
            o.put("typeCode", device.getTypeCode());
            o.put("model", device.getModel());
            o.put("width", device.getWidth());
            o.put("osVersion", device.getOsVersion());
            o.put("pushAllowed", device.isPushAllowed());
            o.put("uuid", device.getUuid());
            putValue(context, KEY_DEVICE, o.toString());
            if (!TextUtils.isEmpty(device.getUuid())) {
                putValue(context, KEY_DEVICE_UUID, device.getUuid());
            }
        } catch (JSONException e) {
            Log.w(TAG, "device not stored", e);
        }
    }

    /** True when the live device differs from the stored one in anything the bank keeps. */
    public static boolean isChanged(Device live, Device stored) {
        if (live == null || stored == null) {
            return live != stored;
        }
        return !TextUtils.equals(live.getName(), stored.getName())
                || !TextUtils.equals(live.getModel(), stored.getModel())
                || !TextUtils.equals(live.getOsVersion(), stored.getOsVersion())
                || !TextUtils.equals(live.getTypeCode(), stored.getTypeCode())
                || live.getWidth() != stored.getWidth()
                || live.isPushAllowed() != stored.isPushAllowed();
    }

    // ------------------------------------------------------------------ phone, apps, camera

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isCallSupported(Context context) {
        return hasTelephony(context);
    }

    /** Opens the dialer with the number when some app can dial; false when none can. */
    public static boolean hasDialer(String number, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        return intent.resolveActivity(context.getPackageManager()) != null && openDialer(number, context);
    }

    /** Opens the dialer with the number; false when no app can dial. */
    public static boolean openDialer(String number, Context context) {
        if (TextUtils.isEmpty(number) || context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void dialNumber(String number, Context context) {
        openDialer(number, context);
    }

    /** Texting help is offered when the props name its content page. */
    public static boolean isTextHelpAvailable(Context context) {
        BankProps props = MobilePropUtils.getBankProps(context);
        return props != null && !TextUtils.isEmpty(MobilePropUtils.getProp(props, "nativemobile.menu.text-help"));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launcher screen, or its store page when it has none. */
    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + packageName);
        }
    }

    /** "Good morning", "Good afternoon" or "Good evening" by the local hour. */
    public static String getGreeting(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return context.getString(R.string.greeting_morning);
        } else if (hour < 17) {
            return context.getString(R.string.greeting_afternoon);
        }
        return context.getString(R.string.greeting_evening);
    }

    /** The file picker, with the camera offered beside it when there is a camera intent. */
    public static Intent createChooserIntent(Intent fileIntent, Intent photoIntent) {
        Intent chooser = Intent.createChooser(fileIntent, null);
        if (photoIntent != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{photoIntent});
        }
        return chooser;
    }

    /**
     * A camera intent writing to a new temp picture in the app's pictures folder (shared through
     * the app's file provider), or null when no camera app exists or no file can be made.
     */
    public static Intent createCameraIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        try {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getCacheDir();
            }
            File photo = File.createTempFile("capture_", ".jpg", dir);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            putValue(activity, "camera-photo-path", photo.getAbsolutePath());
            return intent;
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "no camera file", e);
            return null;
        }
    }

    public static void vibrate(Context context, int millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}

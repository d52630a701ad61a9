package net.zenlario.android.deposit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.core.AppUtils;
import app.rallenia.MobilePropUtils;

import net.zenlario.android.AppRunner;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

/**
 * A logged-in user reaching the deposit from the app's start, and the phone's part of a capture
 * (the camera app writing its picture into the file the app asked for).
 */
final class DepositSession {
    /**
     * Login → home runs through the login screens once they work (issues "the start" and "login");
     * until then the app starts from its launcher up to the login screen and logs in through the
     * app's own AuthApi (precheck, then password and the security word's value), as LoginCheckV2 does.
     */
    static final boolean THROUGH_LOGIN_SCREENS = false;

    final AppRunner app = new AppRunner();

    /** Launcher → login as jsmith (retail, security word maple); returns the activity reached. */
    Activity login() throws Exception {
        return login(THROUGH_LOGIN_SCREENS);
    }

    Activity login(boolean throughLoginScreens) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A returning user who saw the feature onboarding pages on an earlier start.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.zelle", false).commit();
        // Each test gets a new app data directory, but FileProvider keeps the paths it read first
        // in a static map: forget them, as a new process on the phone would.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        LoginPreCheckV2 precheck = LoginSteps.startApp(app);
        if (throughLoginScreens) {
            LoginSteps.enterUser(precheck, "jsmith", false);
            LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
            LoginSteps.pickWord(app, check, "maple");
            LoginSteps.enterPassword(check, "Winter2024!", null);
            return app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 30000);
        }
        Class<?> api = Class.forName("net.zenlario.android.authentication.AuthApi");
        Method precheckCall = api.getDeclaredMethod("precheck", Context.class, String.class, String.class);
        precheckCall.setAccessible(true);
        JSONObject answer = (JSONObject) precheckCall.invoke(null, context, "jsmith", "retail");
        JSONArray words = answer.getJSONArray("second-factor-data");
        String value = null;
        for (int i = 0; i < words.length(); i++) {
            if ("maple".equals(words.getJSONObject(i).getString("secret-word"))) {
                value = words.getJSONObject(i).getString("value");
            }
        }
        Method loginCall = api.getDeclaredMethod("login", Context.class, String.class, String.class, String.class, String.class);
        loginCall.setAccessible(true);
        loginCall.invoke(null, context, answer.getString("raw-user-name"), "retail", "Winter2024!", value);
        return app.current();
    }

    /** After the login: the home screen that LoginTask's intent opens (AppUtils.createOnlineBankingIntent). */
    Activity home(Activity from) throws Exception {
        Intent home = AppUtils.createOnlineBankingIntent(
                (net.zenlario.android.CtsAndroidApplication) RuntimeEnvironment.getApplication(), true);
        from.startActivity(home);
        return app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 30000);
    }

    /** What the bank's pages do for a deposit link (OnlineBanking/ContentDisplay.handleUri): BeginDeposit. */
    BeginDeposit openDepositLink(Activity from) throws Exception {
        String link = MobilePropUtils.getPropFromContext(from, "bank-url")
                + MobilePropUtils.getPropFromContext(from, "override-rdc");
        Intent intent = NetworkUtils.createDepositIntent(from, Uri.parse(link));
        from.startActivity(intent);
        return app.runUntil(BeginDeposit.class, 10000);
    }

    /**
     * The phone's camera app: answers the app's ACTION_IMAGE_CAPTURE with a picture written into
     * the file the app named, then hands RESULT_OK back as the system does.
     */
    static boolean answerCamera(Activity activity, int color) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            return false;
        }
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's FileProvider names its cache directory "cache" (res/xml/core1a_file_paths.xml).
        File file = new File(activity.getCacheDir(), output.getPath().substring("/cache/".length()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(color));
        }
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** A small JPEG picture of a check (one colour a side). */
    static byte[] jpeg(int color) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(640, 280, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}

package roundup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Temporary: reaches home by the app's own login calls while the login screens are being fixed. */
@RunWith(RobolectricTestRunner.class)
public class DebugHomeTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void home() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.welcome-initial", false)
                .putBoolean("onboarding-pref.welcome-last-page", false).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppRunner runner = new AppRunner();
        runner.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Activity screen = runner.runUntil(a -> a.getClass().getSimpleName().equals("LoginPreCheckV2"), 30000);
        System.out.println("== screen: " + (screen == null ? "none" : screen.getClass().getName()));
        CtsAndroidApplication cts = (CtsAndroidApplication) context;
        Class<?> auth = Class.forName("net.zenlario.android.authentication.AuthApi");
        Method precheck = auth.getDeclaredMethod("precheck", Context.class, String.class, String.class);
        precheck.setAccessible(true);
        JSONObject pre = (JSONObject) precheck.invoke(null, cts, "jsmith", "retail");
        System.out.println("== precheck " + pre);
        String factor = null;
        JSONArray words = pre.getJSONArray("second-factor-data");
        for (int i = 0; i < words.length(); i++) {
            if ("maple".equals(words.getJSONObject(i).getString("secret-word"))) {
                factor = words.getJSONObject(i).getString("value");
            }
        }
        Method login = auth.getDeclaredMethod("login", Context.class, String.class, String.class, String.class, String.class);
        login.setAccessible(true);
        login.invoke(null, cts, "jsmith", "retail", "Winter2024!", factor);
        Intent home = app.core.AppUtils.createOnlineBankingIntent(cts, true);
        Activity h = runner.start(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home);
        screen = runner.runUntil(a -> false, 8000);
        System.out.println("== screen: " + (screen == null ? "none" : screen.getClass().getName()));
        for (String text : AppRunner.visibleTexts(screen)) {
            System.out.println("   " + text);
        }
    }
}

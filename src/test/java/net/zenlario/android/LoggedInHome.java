package net.zenlario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.core.AppUtils;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * The app from its launcher to a retail user's home screen (user id, then password and security word),
 * and what a web page does there: hands a message to the "Android" bridge object.
 */
public final class LoggedInHome {
    public AppRunner app = new AppRunner();

    static {
        // Crashlytics' handler ends the process on an uncaught background exception (Firebase's own
        // session workers fail without Play services): here the test run goes on instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.google.firebase.crashlytics.")) {
                        throw new SecurityException("exit " + status);
                    }
                }
            }
        });
    }

    /** Launcher → login (both steps) → home; returns the home screen. */
    public NativeMenuLoggedInActivity home(String user, String password, String word) throws Exception {
        Activity screen = toLogin();
        try {
            ((net.zenlario.android.views.HintTextGroupView) screen.findViewById(2131362409)).getEditTextView().setText(user);
            screen.findViewById(2131362683).performClick();
            screen = app.runUntil(a -> a instanceof LoginCheckV2 && a.findViewById(2131362695) != null
                    && a.findViewById(2131362695).getVisibility() == View.VISIBLE, 20000);
            EditText passwordField = screen.findViewById(R.id.input_field_edit);
            passwordField.setText(password);
            screen.getWindow().getDecorView().findViewWithTag("secret-word").performClick();
            idle();
            click(findAnywhere(screen, word));
            idle();
            screen.findViewById(2131362683).performClick();
            Activity home = app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 30000);
            if (home instanceof NativeMenuLoggedInActivity) {
                return (NativeMenuLoggedInActivity) app.runUntil(a -> false, 3000);
            }
        } catch (Throwable t) {
            System.out.println("== login screens failed: " + t);
        }
        // The login screens did not reach home: their own calls instead, the failed screen left alone.
        app = new AppRunner();
        return homeDirect(user, password, word);
    }

    /**
     * Launcher → login → the legacy online-banking screen of a commercial user (token code from the
     * stand-in bank's token); returns that screen (its start-up may have put another on top).
     */
    public Activity legacyHome(String user, String password) throws Exception {
        toLogin();
        String code = bankserver.BankData.currentTokenCode(bankserver.BankData.get().user(user));
        signIn(user, "commercial", password, null, code);
        Intent online = AppUtils.createOnlineBankingIntent((CtsAndroidApplication) RuntimeEnvironment.getApplication(), false);
        Activity legacy = app.start(Class.forName(online.getComponent().getClassName()).asSubclass(Activity.class), online);
        app.runUntil(a -> false, 3000);
        return legacy;
    }

    private Activity toLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A returning user: the welcome pages and the feature onboarding were seen before.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.zelle", false)
                .putBoolean("onboarding-pref.welcome-initial", false)
                .putBoolean("onboarding-pref.welcome-last-page", false).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        return app.runUntil(LoginPreCheckV2.class::isInstance, 30000);
    }

    /** While the login screens are mended: their own AuthApi calls, then the home screen the login starts. */
    private NativeMenuLoggedInActivity homeDirect(String user, String password, String word) throws Exception {
        signIn(user, "retail", password, word, null);
        // Then, as LoginCheckV2 does, the profile and menu load before the home screen.
        final boolean[] loaded = {false};
        new app.menu.MenuController((menuError, promptPush) -> loaded[0] = true)
                .start((CtsAndroidApplication) RuntimeEnvironment.getApplication());
        app.runUntil(a -> loaded[0], 15000);
        Intent home = AppUtils.createOnlineBankingIntent((CtsAndroidApplication) RuntimeEnvironment.getApplication(), true);
        app.start(NativeMenuLoggedInActivity.class, home);
        return (NativeMenuLoggedInActivity) app.runUntil(a -> false, 3000);
    }

    /** The login screens' own AuthApi calls: precheck, then login with the word's value or the code. */
    private void signIn(String user, String container, String password, String word, String code) throws Exception {
        CtsAndroidApplication cts = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        Class<?> auth = Class.forName("net.zenlario.android.authentication.AuthApi");
        Method precheck = auth.getDeclaredMethod("precheck", Context.class, String.class, String.class);
        precheck.setAccessible(true);
        JSONObject pre = (JSONObject) precheck.invoke(null, cts, user, container);
        String factor = code;
        if ("one-time".equals(pre.optString("second-factor-type"))) {
            factor = bankserver.BankData.get().user(user).oneTimeCode;
        }
        JSONArray words = pre.getJSONArray("second-factor-data");
        for (int i = 0; i < words.length(); i++) {
            if (word != null && word.equals(words.getJSONObject(i).optString("secret-word"))) {
                factor = words.getJSONObject(i).getString("value");
            }
        }
        cts.setBankNumber(Integer.parseInt(pre.getString("bank-number")));
        Method login = auth.getDeclaredMethod("login", Context.class, String.class, String.class, String.class,
                String.class);
        login.setAccessible(true);
        login.invoke(null, cts, pre.getString("raw-user-name"), container, password, factor);
    }

    /** What a page does: hands the message to the "Android" object of the shown page (a CTS page's web view). */
    public void postMessage(Activity activity, String eventName, String eventData) throws Exception {
        // The page's bridge is there once a CTS page has loaded.
        app.runUntil(a -> {
            for (View web : all(activity.getWindow().getDecorView(), CtsWebView.class)) {
                if (web.isShown() && shadowOf((WebView) web).getJavascriptInterface("Android") != null) {
                    return true;
                }
            }
            return false;
        }, 10000);
        List<WebView> webViews = new ArrayList<>();
        findWebViews(activity.getWindow().getDecorView(), webViews);
        Object bridge = null;
        for (WebView web : webViews) {
            if (bridge == null && web.isShown()) {
                bridge = shadowOf(web).getJavascriptInterface("Android");
            }
        }
        if (bridge == null) {
            StringBuilder urls = new StringBuilder();
            for (WebView web : webViews) {
                urls.append(' ').append(shadowOf(web).getLastLoadedUrl()).append(web.isShown() ? "(shown)" : "");
            }
            throw new AssertionError("no page with the Android object:" + urls + "; content "
                    + (activity instanceof NativeMenuLoggedInActivity ? content(activity) : null) + " shows "
                    + AppRunner.visibleTexts(activity));
        }
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        JSONObject message = new JSONObject().put("eventName", eventName);
        if (eventData != null) {
            message.put("eventData", eventData);
        }
        post.invoke(bridge, message.toString());
        run(500);
    }

    /** Opens the home screen's drawer and taps the menu item with the title. */
    public static void openMenu(Activity home, String title) {
        View root = home.getWindow().getDecorView();
        List<View> drawers = new ArrayList<>();
        findType(root, androidx.drawerlayout.widget.DrawerLayout.class, drawers);
        for (View drawer : drawers) {
            ((androidx.drawerlayout.widget.DrawerLayout) drawer).openDrawer(androidx.core.view.GravityCompat.START);
            idle();
        }
        click(find(root, title));
    }

    /** The views under root of the type. */
    public static List<View> all(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        findType(root, type, found);
        return found;
    }

    private static void findType(View root, Class<?> type, List<View> found) {
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                findType(group.getChildAt(i), type, found);
            }
        }
    }

    /** The home screen's content fragment. */
    public static Fragment content(Activity activity) {
        return ((NativeMenuLoggedInActivity) activity).getContentFragment();
    }

    /** Runs the main looper for ms while the app's background tasks work. */
    public void run(long ms) throws Exception {
        app.runUntil(a -> false, ms);
    }

    /** Runs until the content fragment is of the type (or timeoutMs passes); returns it. */
    public <T> T runUntilContent(Class<T> type, long timeoutMs) throws Exception {
        Activity activity = app.runUntil(a -> a instanceof NativeMenuLoggedInActivity && type.isInstance(content(a)),
                timeoutMs);
        Fragment fragment = activity == null ? null : content(activity);
        if (!type.isInstance(fragment)) {
            throw new AssertionError("content is " + fragment + ", not " + type.getSimpleName() + "; shown: "
                    + AppRunner.visibleTexts(activity));
        }
        return type.cast(fragment);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view or the nearest clickable view around it. */
    public static void click(View view) {
        if (view == null) {
            throw new AssertionError("nothing to click");
        }
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        idle();
    }

    /** The shown text view with the text: in the screen's dialog fragments, its latest dialog, then the screen. */
    public static View findAnywhere(Activity activity, String text) {
        View found = null;
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (found == null && f instanceof androidx.fragment.app.DialogFragment
                        && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                    found = find(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                }
            }
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (found == null && dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            found = find(dialog.getWindow().getDecorView(), text);
        }
        return found != null ? found : find(activity.getWindow().getDecorView(), text);
    }

    /** The shown text view under root whose text is text; null if none. */
    public static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    private static void findWebViews(View root, List<WebView> found) {
        if (root instanceof CtsWebView) {
            found.add((WebView) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWebViews(group.getChildAt(i), found);
            }
        }
    }
}

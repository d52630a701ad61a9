package net.zenlario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.rallenia.MobilePropUtils;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.banking.OnlineBanking;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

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

    /**
     * Launcher → login (both steps) → home; returns the home screen. A user with security words picks
     * the word; one with a one-time code (word null) types the code the bank sent.
     */
    public NativeMenuLoggedInActivity home(String user, String password, String word) throws Exception {
        LoginSteps.enterUser((LoginPreCheckV2) toLogin(), user, false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        if (word != null) {
            LoginSteps.pickWord(app, check, word);
        }
        LoginSteps.enterPassword(check, password, word == null ? bankserver.BankData.get().user(user).oneTimeCode : null);
        app.runUntil(NativeMenuLoggedInActivity.class::isInstance, 30000);
        return (NativeMenuLoggedInActivity) app.runUntil(a -> false, 3000);
    }

    /**
     * Launcher → login (commercial, with the code of the stand-in bank's token typed) → the legacy
     * online-banking screen, once the offers its start-up puts above it are declined; null if it
     * does not show.
     */
    public OnlineBanking legacyHome(String user, String password) throws Exception {
        LoginSteps.enterUser((LoginPreCheckV2) toLogin(), user, true);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(app);
        LoginSteps.enterPassword(check, password, bankserver.BankData.currentTokenCode(bankserver.BankData.get().user(user)));
        app.runUntil(a -> !(a instanceof LoginCheckV2), 30000);
        declineStartOffers();
        return app.runUntil(OnlineBanking.class, 5000);
    }

    private Activity toLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FileProvider keeps the paths it read first in a static map, built around an earlier test's
        // data directory: forgotten, as a new process on the phone would have them.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // A returning user: the welcome pages and the feature onboarding were seen before.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.zelle", false)
                .putBoolean("onboarding-pref.welcome-initial", false)
                .putBoolean("onboarding-pref.welcome-last-page", false).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        return app.runUntil(LoginPreCheckV2.class::isInstance, 30000);
    }

    /** What a page does: hands the message to the "Android" object of the shown page (a CTS page's web view). */
    public void postMessage(Activity activity, String eventName, String eventData) throws Exception {
        postMessage(activity, eventName, eventData, null, null);
    }

    /** As above, for an event the page awaits an answer to: its callback function and key. */
    public void postMessage(Activity activity, String eventName, String eventData, String callbackHandler,
            String eventKey) throws Exception {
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
        if (callbackHandler != null) {
            message.put("callbackHandler", callbackHandler).put("eventKey", eventKey);
        }
        post.invoke(bridge, message.toString());
        run(500);
    }

    /** A person taps the page's link to url: the web view asks the app's client first, as WebView does. */
    public void followLink(Activity activity, String url) throws Exception {
        WebView web = webView(activity);
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pageRequest("GET", url))) {
            web.loadUrl(url);
        }
        run(500);
    }

    /** The page's script sends a request: the web view hands it to the app's client, which may answer it. */
    public WebResourceResponse pageSends(Activity activity, String method, String url) {
        WebView web = webView(activity);
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, pageRequest(method, url));
    }

    private static WebView webView(Activity activity) {
        List<WebView> webViews = new ArrayList<>();
        findWebViews(activity.getWindow().getDecorView(), webViews);
        return webViews.get(0);
    }

    /** What the web view hands its client for a tapped link (GET) or a script's request. */
    public static WebResourceRequest pageRequest(String method, String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return "GET".equals(method);
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return method;
            }

            @Override
            public java.util.Map<String, String> getRequestHeaders() {
                return new java.util.HashMap<>();
            }
        };
    }

    /**
     * Declines the offers the home screen's start-up queue shows (biometric login, push setup) as a
     * user who taps "not now"; returns the screen below them.
     */
    public Activity declineStartOffers() throws Exception {
        for (int i = 0; i < 4; i++) {
            Activity top = app.runUntil(a -> false, 500);
            if (top instanceof net.zenlario.android.fingerprint.FingerprintSetupStartActivity
                    || top instanceof net.zenlario.android.pushnotifications.PushSetupStartActivity
                    || top instanceof net.zenlario.android.newsanchor.NewsAnchorActivity) {
                // Back: each offer's own back handling ends it as "not now".
                ((androidx.activity.ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
                idle();
            } else {
                return top;
            }
        }
        return app.current();
    }

    /** What the signed-in page does once loaded: it locks the menu and unlocks it, which runs the start-up queue. */
    public void unlockMenu(Activity home) throws Exception {
        postMessage(home, "disableMenu", null);
        postMessage(home, "enableMenu", null);
    }

    /**
     * Declines the start-up queue's biometric and push offers (back, their "not now") until a screen of the
     * type shows; returns it, or null when neither it nor an offer shows.
     */
    public <T extends Activity> T declineOffersUntil(Class<T> type) throws Exception {
        for (int i = 0; i < 4; i++) {
            Activity top = app.runUntil(a -> type.isInstance(a)
                    || a instanceof net.zenlario.android.fingerprint.FingerprintSetupStartActivity
                    || a instanceof net.zenlario.android.pushnotifications.PushSetupStartActivity, 5000);
            if (type.isInstance(top)) {
                return type.cast(top);
            }
            if (!(top instanceof net.zenlario.android.fingerprint.FingerprintSetupStartActivity
                    || top instanceof net.zenlario.android.pushnotifications.PushSetupStartActivity)) {
                return null;
            }
            ((androidx.activity.ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
        }
        return null;
    }

    /** home(...), then unlockMenu: the start-up queue runs; its offers are declined. */
    public NativeMenuLoggedInActivity homeUnlocked(String user, String password, String word) throws Exception {
        NativeMenuLoggedInActivity home = home(user, password, word);
        unlockMenu(home);
        declineStartOffers();
        return home;
    }

    /** home(...), then the offers the start-up queue shows above it declined. */
    public NativeMenuLoggedInActivity homeShown(String user, String password, String word) throws Exception {
        NativeMenuLoggedInActivity home = home(user, password, word);
        declineOffers(home);
        return home;
    }

    /**
     * Declines the screens home's start-up queue shows above it, one after the other (biometric setup,
     * push setup, news): at login, and again at the first ordinary menu item the user opens.
     */
    public void declineOffers(Activity home) throws Exception {
        for (int i = 0; i < 6; i++) {
            run(1500);
            if (app.current() == home) {
                return;
            }
            app.current().onBackPressed();
            app.runUntil(a -> a == home, 5000);
        }
    }

    /** homeShown(...), then the drawer's item with the title; returns the activity of the type that it opens. */
    public <T extends Activity> T fromMenu(String user, String password, String word, String title, Class<T> type)
            throws Exception {
        openMenu(homeShown(user, password, word), title);
        return app.runUntil(type, 20000);
    }

    /**
     * The phone's camera app: answers the app's ACTION_IMAGE_CAPTURE with a picture (one colour) written
     * into the file the app named, then hands RESULT_OK back as the system does.
     */
    public boolean answerCamera(Activity activity, int color) throws Exception {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = app.nextForResult(activity);
        if (asked == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            return false;
        }
        android.net.Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The app's FileProvider names its cache directory "cache" (res/xml/file_paths.xml).
        java.io.File file = new java.io.File(activity.getCacheDir(), output.getPath().substring("/cache/".length()));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(640, 280, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
        return true;
    }

    /** Opens the home screen's drawer and taps the menu item with the title. */
    public static void openMenu(Activity home, String title) {
        View root = home.getWindow().getDecorView();
        List<View> drawers = new ArrayList<>();
        findType(root, androidx.drawerlayout.widget.DrawerLayout.class, drawers);
        for (View drawer : drawers) {
            // Robolectric draws no frames, so the drawer's slide is taken to its end at once.
            ((androidx.drawerlayout.widget.DrawerLayout) drawer).openDrawer(androidx.core.view.GravityCompat.START, false);
            idle();
        }
        // The menu's items show once its load has answered.
        for (int i = 0; i < 200 && find(root, title) == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        click(find(root, title));
        // A drawer item acts once the drawer has closed: the closing slide is taken to its end too.
        for (View drawer : drawers) {
            ((androidx.drawerlayout.widget.DrawerLayout) drawer).closeDrawer(androidx.core.view.GravityCompat.START, false);
            idle();
        }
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

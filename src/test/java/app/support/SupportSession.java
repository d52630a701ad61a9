package app.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.AppUtils;

import net.zenlario.android.AppRunner;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from its launcher as a user would (user id, password, security word) up to the home
 * screen, then opens menu items by their shown titles. Shared by the support-area tests.
 */
public final class SupportSession {
    private final net.zenlario.android.LoggedInHome login = new net.zenlario.android.LoggedInHome();
    public AppRunner app = login.app;

    /** Launcher → login → home through the shared runner; Firebase's failing session service is kept off the JVM. */
    public Activity start(String user, String password, String word) throws Exception {
        // Firebase's session service has no binder under Robolectric: its failure on a Firebase thread would
        // end the JVM through Crashlytics' handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("== uncaught in " + t.getName() + ": " + e));
        Activity home = login.home(user, password, word);
        // The login may fall back to a fresh runner: follow the one that shows home.
        app = login.app;
        return home;
    }

    /** Launcher → login (both steps) → home; returns the home screen. */
    public Activity home(String user, String password, String word) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A returning user: the welcome pager was seen before.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.welcome-initial", false)
                .putBoolean("onboarding-pref.welcome-last-page", false).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        Activity screen = app.runUntil(LoginPreCheckV2.class::isInstance, 30000);
        ((EditText) screen.findViewById(2131362409)).setText(user);
        screen.findViewById(2131362683).performClick();
        screen = app.runUntil(a -> a instanceof LoginCheckV2 && a.findViewById(2131362695) != null
                && a.findViewById(2131362695).getVisibility() == View.VISIBLE, 20000);
        EditText passwordField = screen.findViewById(net.zenlario.android.R.id.input_field_edit);
        passwordField.setText(password);
        screen.getWindow().getDecorView().findViewWithTag("secret-word").performClick();
        idle();
        clickText(screen, word);
        idle();
        screen.findViewById(2131362683).performClick();
        return app.runUntil(a -> a.getClass().getSimpleName().equals("NativeMenuLoggedInActivity"), 30000);
    }

    /**
     * While the login screens are being mended: the splash's props request and the login screens' own
     * AuthApi calls (precheck, login), then the home screen the login starts.
     */
    public Activity homeDirect(String user, String password, String word) throws Exception {
        net.zenlario.android.CtsAndroidApplication cts =
                (net.zenlario.android.CtsAndroidApplication) RuntimeEnvironment.getApplication();
        final boolean[] done = {false};
        if (cts.requestProps(1, error -> done[0] = true)) {
            long end = System.currentTimeMillis() + 20000;
            while (!done[0] && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(20);
            }
        }
        Class<?> auth = Class.forName("net.zenlario.android.authentication.AuthApi");
        java.lang.reflect.Method precheck = auth.getDeclaredMethod("precheck", Context.class, String.class, String.class);
        precheck.setAccessible(true);
        org.json.JSONObject pre = (org.json.JSONObject) precheck.invoke(null, cts, user, "retail");
        String factor = null;
        org.json.JSONArray words = pre.getJSONArray("second-factor-data");
        for (int i = 0; i < words.length(); i++) {
            if (word.equals(words.getJSONObject(i).optString("secret-word"))) {
                factor = words.getJSONObject(i).getString("value");
            }
        }
        java.lang.reflect.Method login = auth.getDeclaredMethod("login", Context.class, String.class, String.class,
                String.class, String.class);
        login.setAccessible(true);
        login.invoke(null, cts, pre.getString("raw-user-name"), "retail", password, factor);
        Intent home = AppUtils.createOnlineBankingIntent(cts, true);
        this.app.start(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home);
        return this.app.runUntil(a -> a.getClass().getSimpleName().equals("NativeMenuLoggedInActivity"), 30000);
    }

    /** Opens the home screen's menu drawer and taps the item with this title. */
    public Activity openMenu(String title) throws Exception {
        Activity home = toHome();
        if (findDrawer(home.getWindow().getDecorView()) == null) {
            throw new AssertionError("no menu drawer on " + home + ": " + texts(home));
        }
        androidx.drawerlayout.widget.DrawerLayout drawer = findDrawer(home.getWindow().getDecorView());
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        run(300);
        clickText(home, title);
        // Views are not drawn under Robolectric, so the drawer's closing slide is ended at once.
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        run(1500);
        return toHome();
    }

    /** Prompts after login (fingerprint set-up, maybe more than one) are left, as the user leaves them, back to home. */
    private Activity toHome() throws Exception {
        Activity home = app.runUntil(a -> a.getClass().getSimpleName().equals("NativeMenuLoggedInActivity"), 10000);
        for (int i = 0; i < 5 && !home.getClass().getSimpleName().equals("NativeMenuLoggedInActivity"); i++) {
            home.finish();
            home = app.runUntil(a -> a.getClass().getSimpleName().equals("NativeMenuLoggedInActivity"), 2000);
        }
        return home;
    }

    private static androidx.drawerlayout.widget.DrawerLayout findDrawer(View view) {
        if (view instanceof androidx.drawerlayout.widget.DrawerLayout) {
            return (androidx.drawerlayout.widget.DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.drawerlayout.widget.DrawerLayout hit = findDrawer(((ViewGroup) view).getChildAt(i));
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for ms while the app's background tasks work. */
    public void run(long ms) throws Exception {
        app.runUntil(a -> false, ms);
    }

    /** Clicks the clickable view around the shown text (an open dialog or sheet first, then the screen). */
    public static void clickText(Activity activity, String text) {
        View found = findShown(activity, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\": " + texts(activity));
        }
        View clickable = found;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
    }

    public static View findShown(Activity activity, String text) {
        View found = null;
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (found == null && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    found = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (found == null && dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            found = find(dialog.getWindow().getDecorView(), text);
        }
        if (found == null) {
            found = find(activity.getWindow().getDecorView(), text);
        }
        return found;
    }

    /** The shown texts of the screen, its dialog fragments and its latest dialog. */
    public static java.util.List<String> texts(Activity activity) {
        java.util.List<String> texts = AppRunner.visibleTexts(activity);
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    texts.add("|dialog " + f.getClass().getSimpleName() + ":");
                    collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), texts);
                }
            }
        }
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View hit = find(group.getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}

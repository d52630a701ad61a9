package net.zenlario.android.view.card;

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

import app.login.LoginContainer;

import java.lang.reflect.Method;

import net.zenlario.android.AppRunner;
import net.zenlario.android.authentication.AuthApi;
import org.json.JSONArray;
import org.json.JSONObject;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.views.HintTextGroupView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from its launcher as a user would: logs in (user id, password, security word) and opens
 * "Manage Cards" from the home screen's menu, which starts CardActivity.
 */
final class CardSession {
    final AppRunner app = new AppRunner();

    /** Launcher → login (both steps, the login tests' LoginSteps) → home → Manage Cards; returns the card screen. */
    CardActivity openCards(String user, String password, String word) throws Exception {
        LoginPreCheckV2 login = net.zenlario.android.authentication.LoginSteps.startApp(app);
        net.zenlario.android.authentication.LoginSteps.enterUser(login, user, false);
        LoginCheckV2 second = net.zenlario.android.authentication.LoginSteps.awaitPrecheck(app);
        net.zenlario.android.authentication.LoginSteps.pickWord(app, second, word);
        net.zenlario.android.authentication.LoginSteps.enterPassword(second, password, null);
        Activity screen = app.runUntil(a -> a.getClass().getSimpleName().equals("NativeMenuLoggedInActivity"), 30000);
        // the menu's "Manage Cards" is in the drawer
        androidx.drawerlayout.widget.DrawerLayout drawer = screen.findViewById(net.zenlario.android.R.id.drawer_layout);
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        app.runUntil(a -> AppRunner.visibleTexts(a).contains("Manage Cards"), 15000);
        System.out.println("== reached " + screen + " " + AppRunner.visibleTexts(screen));
        clickText(screen, "Manage Cards");
        return app.runUntil(CardActivity.class, 20000);
    }

    /**
     * While the login screens are being mended (issue "login"): the same two calls LoginCheckV2 makes
     * (AuthApi.precheck, then AuthApi.login with the chosen word's value), then Manage Cards as the
     * home screen starts it (CardActivity.start).
     */
    CardActivity openCardsAfterApiLogin(String user, String password, String word) throws Exception {
        CtsAndroidApplication application = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        // as on a phone an uncaught background exception would end the process (Crashlytics): printed here
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.out.println("== uncaught on " + thread.getName() + ": " + error);
            error.printStackTrace(System.out);
        });
        loadProps(application);
        Method precheck = AuthApi.class.getDeclaredMethod("precheck", Context.class, String.class, String.class);
        precheck.setAccessible(true);
        String container = LoginContainer.RETAIL.getLabel();
        JSONObject results = (JSONObject) precheck.invoke(null, application, user, container);
        String value = null;
        JSONArray words = results.getJSONArray("second-factor-data");
        for (int i = 0; i < words.length(); i++) {
            if (word.equals(words.getJSONObject(i).getString("secret-word"))) {
                value = words.getJSONObject(i).getString("value");
            }
        }
        Method login = AuthApi.class.getDeclaredMethod("login", Context.class, String.class, String.class,
                String.class, String.class);
        login.setAccessible(true);
        login.invoke(null, application, results.getString("raw-user-name"), container, password, value);
        Intent intent = new Intent(application, CardActivity.class);
        intent.putExtra("intent-source", "native-menu");
        intent.putExtra("back_press", false);
        app.start(CardActivity.class, intent);
        return app.runUntil(CardActivity.class, 5000);
    }

    static void loadProps(CtsAndroidApplication application) throws InterruptedException {
        application.requestProps(1, null);
        long end = System.currentTimeMillis() + 20000;
        while (!application.isReady() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the clickable view around the shown text (an open dialog or sheet first, then the screen). */
    static void clickText(Activity activity, String text) {
        View found = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            found = find(dialog.getWindow().getDecorView(), text);
        }
        if (found == null && activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    found = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                }
            }
        }
        if (found == null) {
            found = find(activity.getWindow().getDecorView(), text);
        }
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\": " + AppRunner.visibleTexts(activity));
        }
        View clickable = found;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
    }

    static View find(View view, String text) {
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

package net.zenlario.android.authentication;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import net.zenlario.android.AppRunner;
import net.zenlario.android.R;
import net.zenlario.android.views.HintTextGroupView;

import org.robolectric.RuntimeEnvironment;

/**
 * The login steps as a person takes them, from the launcher: the app's start up to the login
 * screen, the user id and container on LoginPreCheckV2, then password and second factor on
 * LoginCheckV2. Shared by the login and home tests.
 */
public final class LoginSteps {
    private LoginSteps() {
    }

    /** Starts the launcher activity (as StartApp does) and runs until the login screen shows. */
    public static LoginPreCheckV2 startApp(AppRunner app) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // On a phone an uncaught exception on a background thread ends the app's process (Crashlytics'
        // handler calls System.exit); here it would end the test JVM, so it is only printed.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.out.println("== uncaught on " + thread.getName() + ": " + error);
            error.printStackTrace(System.out);
        });
        // A returning user: the first-run welcome pages were seen on an earlier start.
        context.getSharedPreferences(context.getPackageName(), 0).edit()
                .putBoolean("onboarding-pref.welcome-initial", false)
                .putBoolean("onboarding-pref.welcome-last-page", false).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // The mobile alert page, when the bank sets one, opens over the login screen at once.
        Activity shown = app.runUntil(a -> a instanceof LoginPreCheckV2
                || a instanceof net.zenlario.android.view.MobileAlertActivity, 30000);
        return shown instanceof LoginPreCheckV2 ? (LoginPreCheckV2) shown : null;
    }

    /** Types the user id, picks retail or commercial and taps Continue. */
    public static void enterUser(LoginPreCheckV2 screen, String uid, boolean commercial) {
        ((android.widget.RadioGroup) screen.findViewById(R.id.login_container_group)).check(commercial ? R.id.precheck_commercial_radio : R.id.precheck_retail_radio);
        HintTextGroupView uidInput = screen.findViewById(R.id.login_user_id_field);
        uidInput.setText(uid);
        screen.findViewById(R.id.login_continue_button).performClick();
    }

    /** Runs until LoginCheckV2 shows its fields (the precheck answered) or a dialog opens. */
    public static LoginCheckV2 awaitPrecheck(AppRunner app) throws Exception {
        Activity a = app.runUntil(x -> x instanceof LoginCheckV2
                && (x.findViewById(R.id.login_loading_overlay).getVisibility() == View.GONE || dialogShowing()), 20000);
        return a instanceof LoginCheckV2 ? (LoginCheckV2) a : null;
    }

    /** Opens the security-word sheet and taps the word. */
    public static void pickWord(AppRunner app, LoginCheckV2 screen, String word) throws Exception {
        View field = findTagged(screen.getWindow().getDecorView(), "secret-word");
        field.performClick();
        app.runUntil(x -> true, 100);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("LoginSecWordListFrag");
        View text = null;
        for (int i = 0; i < 20 && text == null; i++) {
            app.runUntil(x -> false, 100);
            text = net.zenlario.android.LoggedInHome.find(sheet.getDialog().getWindow().getDecorView(), word);
            // The sheet shows a few words at a time: the user scrolls on to theirs.
            for (View list : net.zenlario.android.LoggedInHome.all(sheet.getDialog().getWindow().getDecorView(),
                    androidx.recyclerview.widget.RecyclerView.class)) {
                androidx.recyclerview.widget.RecyclerView words = (androidx.recyclerview.widget.RecyclerView) list;
                if (text == null && words.getAdapter() != null && words.getAdapter().getItemCount() > 0) {
                    words.scrollToPosition(i % words.getAdapter().getItemCount());
                }
            }
        }
        if (text == null) {
            java.util.List<String> shown = new java.util.ArrayList<>();
            collectTexts(sheet.getDialog().getWindow().getDecorView(), shown);
            throw new AssertionError("word " + word + " not offered: " + shown);
        }
        View card = text;
        while (card != null && !card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        sheet.dismiss();
        app.runUntil(x -> true, 100);
    }

    /** Types the password (and the token or one-time code when given) and taps Log In. */
    public static void enterPassword(LoginCheckV2 screen, String password, String code) {
        ViewGroup first = screen.findViewById(R.id.login_field_stub_one);
        setFieldText(screen, 0, password);
        if (code != null) {
            setFieldText(screen, 1, code);
        }
        screen.findViewById(R.id.login_continue_button).performClick();
    }

    private static void setFieldText(LoginCheckV2 screen, int index, String text) {
        java.util.List<android.widget.EditText> edits = new java.util.ArrayList<>();
        collectPasswordEdits(screen.getWindow().getDecorView(), edits);
        edits.get(index).setText(text);
    }

    private static void collectPasswordEdits(View v, java.util.List<android.widget.EditText> out) {
        if (v instanceof android.widget.EditText && v.isShown() && v.isFocusable()
                && !"user-id".equals(v.getTag()) && !"secret-word".equals(v.getTag())) {
            out.add((android.widget.EditText) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectPasswordEdits(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Drags the login screen's logo down the screen, as a person pulls it: the quick-balance panel above
     * it follows (past a fifth of its height it loads) and stays shown; returns the panel's fragment.
     */
    public static androidx.fragment.app.Fragment pullDown(AppRunner app, LoginPreCheckV2 screen) throws Exception {
        app.runUntil(a -> false, 500);
        View logo = screen.findViewById(R.id.precheck_logo);
        float x = logo.getWidth() / 2f;
        int height = screen.getWindow().getDecorView().getHeight();
        long time = android.os.SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 20; y < height; y += 20) {
            logo.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + height, android.view.MotionEvent.ACTION_UP, x, height, 0));
        app.runUntil(a -> false, 1000);
        return screen.getSupportFragmentManager().findFragmentById(R.id.precheck_pull_down);
    }

    public static boolean dialogShowing() {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    static View findTagged(View v, Object tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void collectTexts(View v, java.util.List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

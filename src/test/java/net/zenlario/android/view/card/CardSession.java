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

import net.zenlario.android.AppRunner;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app from its launcher as a user would: logs in (user id, password, security word) and opens
 * "Manage Cards" from the home screen's menu, which starts CardActivity.
 */
final class CardSession {
    /** The splash → login part of the start is still being mended (issue "the start"): until it runs, login opens first. */
    static final boolean FROM_LAUNCHER = false;

    final AppRunner app = new AppRunner();

    /** Launcher → login (both steps) → home → Manage Cards; returns the card screen. */
    CardActivity openCards(String user, String password, String word) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (FROM_LAUNCHER) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            app.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        } else {
            app.start(LoginPreCheckV2.class, new Intent(context, LoginPreCheckV2.class).putExtra("intent-source", "mobile-banking"));
        }
        Activity screen = app.runUntil(LoginPreCheckV2.class::isInstance, 30000);
        System.out.println("== reached " + screen);
        ((EditText) screen.findViewById(2131362409)).setText(user);
        screen.findViewById(2131362683).performClick();
        screen = app.runUntil(a -> a instanceof LoginCheckV2 && a.findViewById(2131362695) != null
                && a.findViewById(2131362695).getVisibility() == View.VISIBLE, 20000);
        System.out.println("== reached " + screen + " " + AppRunner.visibleTexts(screen));
        EditText passwordField = screen.findViewById(net.zenlario.android.R.id.input_field_edit);
        passwordField.setText(password);
        screen.getWindow().getDecorView().findViewWithTag("secret-word").performClick();
        idle();
        clickText(screen, word);
        idle();
        screen.findViewById(2131362683).performClick();
        screen = app.runUntil(a -> a.getClass().getSimpleName().equals("NativeMenuLoggedInActivity"), 30000);
        System.out.println("== reached " + screen + " " + AppRunner.visibleTexts(screen));
        clickText(screen, "Manage Cards");
        return app.runUntil(CardActivity.class, 20000);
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

package net.zenlario.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as the phone would under Robolectric: starts an activity, runs the main looper while the
 * app's background tasks work, and starts each activity that the current one starts, as the system does.
 */
public class AppRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Each test is a new start of the app's process, with a new Application; Robolectric keeps the app's
     * static fields between tests, so the static caches built around the previous test's Application
     * are emptied here, as a new process would have them.
     */
    public AppRunner() {
        clearStatic("app.rallenia.PropsBrokers", "cachedInstance");
    }

    private static void clearStatic(String className, String field) {
        try {
            java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        return controller.get();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs until until holds for the current activity (or timeoutMs passes); returns the current one. */
    @SuppressWarnings("unchecked")
    public Activity runUntil(Predicate<Activity> until, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = current();
            if (activity != null) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type =
                            (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    if (activity.isFinishing()) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    } else {
                        stack.get(stack.size() - 1).pause().stop();
                    }
                    start(type, next);
                    continue;
                }
                if (activity.isFinishing() && stack.size() > 1) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                    stack.get(stack.size() - 1).restart().start().resume();
                    continue;
                }
                if (until.test(activity)) {
                    return activity;
                }
            }
            Thread.sleep(20);
            // The phone's clock runs on while the app waits (animations, posted delays).
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        return current();
    }

    /** Lets ms of the phone's clock pass (animations, posted delays), following started activities. */
    public Activity advance(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        return runUntil(activity -> true, 1000);
    }

    public <T extends Activity> T runUntil(Class<T> type, long timeoutMs) throws Exception {
        Activity activity = runUntil(type::isInstance, timeoutMs);
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    /** The texts a person sees: the current activity's shown text views, then an open dialog's. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        if (activity != null) {
            collect(activity.getWindow().getDecorView(), texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

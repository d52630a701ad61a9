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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as the phone would under Robolectric: starts an activity, runs the main looper while the
 * app's background tasks work, and starts each activity that the current one starts, as the system does.
 */
public class AppRunner {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities in the stack that are stopped (another shows above them). */
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    /** For each activity started for a result: the activity that asked, and the intent it asked with. */
    private final java.util.Map<Activity, Activity> callers = new java.util.HashMap<>();
    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();
    /** For each activity: its requests for a result that were not for an activity the runner started. */
    private final java.util.Map<Activity, List<ShadowActivity.IntentForResult>> unanswered = new java.util.HashMap<>();
    /** The intents the app started for other apps (no component of its own), in order. */
    public final List<Intent> outside = new ArrayList<>();

    /**
     * Each test is a new start of the app's process, with a new Application; Robolectric keeps the app's
     * static fields between tests, so the static caches built around the previous test's Application
     * are emptied here, as a new process would have them.
     */
    public AppRunner() {
        try {
            AppStatics.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // On a phone an exception no code catches on a background thread ends the app's process (Crashlytics'
        // handler calls System.exit); here that would end the test JVM unseen, so it is printed instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.out.println("== crash on " + thread.getName() + ": " + error);
            error.printStackTrace(System.out);
        });
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        Activity top = current();
        if (top != null && !stopped.contains(top)) {
            // The new one shows above the one showing now.
            stack.get(stack.size() - 1).pause().stop();
            stopped.add(top);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        shown(controller.get());
        return controller.get();
    }

    /**
     * Tells the activity's views that its window shows, as the phone does (Robolectric leaves the window
     * GONE): a drawable set before its view was attached, such as a cached Lottie animation, starts then.
     */
    private static void shown(Activity activity) {
        try {
            java.lang.reflect.Method m = View.class.getDeclaredMethod("dispatchVisibilityAggregated", boolean.class);
            m.setAccessible(true);
            m.invoke(activity.getWindow().getDecorView(), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
                if (next != null && next.getComponent() == null) {
                    // For another app (browser, dialer): kept for the test to read.
                    outside.add(next);
                }
                if (next != null && next.getComponent() != null) {
                    ShadowActivity.IntentForResult forResult = forResult(activity, next);
                    Class<? extends Activity> type =
                            (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    boolean finishing = activity.isFinishing();
                    if (finishing) {
                        pop();
                    } else {
                        stack.get(stack.size() - 1).pause().stop();
                        stopped.add(activity);
                    }
                    if (!bringToFront(type, next)) {
                        Activity started = start(type, next);
                        if (!finishing && forResult != null && forResult.requestCode >= 0) {
                            callers.put(started, activity);
                            requests.put(started, forResult.intent);
                        }
                    }
                    continue;
                }
                if (activity.isFinishing() && stack.size() > 1) {
                    pop();
                    resumeTop();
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

    /**
     * The task flags as the system reads them: NEW_TASK with CLEAR_TASK empties the stack; CLEAR_TOP finishes
     * the activities above an existing one of the type, which with SINGLE_TOP gets the intent through
     * onNewIntent (else it is finished too and a new one starts). Returns true when no new one is to start.
     */
    private boolean bringToFront(Class<? extends Activity> type, Intent next) {
        int flags = next.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                pop();
            }
            return false;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        int target = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == type) {
                target = i;
            }
        }
        if (target < 0) {
            return false;
        }
        while (stack.size() - 1 > target) {
            pop();
        }
        if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            pop();
            return false;
        }
        stack.get(target).newIntent(next);
        resumeTop();
        return true;
    }

    /** Finishes and destroys the top activity; one started for a result hands its result to its caller. */
    private void pop() {
        ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
        Activity activity = controller.get();
        if (!activity.isFinishing()) {
            activity.finish();
        }
        if (stopped.remove(activity)) {
            controller.destroy();
        } else {
            controller.pause().stop().destroy();
        }
        Activity caller = callers.remove(activity);
        Intent request = requests.remove(activity);
        if (caller != null && !caller.isDestroyed()) {
            shadowOf(caller).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
    }

    /**
     * The for-result request of the started intent, if it was started for a result: Robolectric keeps the
     * requests of an activity in one queue, where one for another app (the camera) can stand before it;
     * those are kept, in order, for nextForResult.
     */
    private ShadowActivity.IntentForResult forResult(Activity activity, Intent started) {
        List<ShadowActivity.IntentForResult> kept = unanswered.computeIfAbsent(activity, a -> new ArrayList<>());
        for (ShadowActivity.IntentForResult request : kept) {
            if (request.intent == started) {
                kept.remove(request);
                return request;
            }
        }
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (request.intent == started) {
                return request;
            }
            kept.add(request);
        }
        return null;
    }

    /** The activity's oldest request for a result that no activity of the app took (another app's: the camera). */
    public ShadowActivity.IntentForResult nextForResult(Activity activity) {
        List<ShadowActivity.IntentForResult> kept = unanswered.get(activity);
        return kept != null && !kept.isEmpty() ? kept.remove(0) : shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The activity now on top shows again: restarted if it was stopped. */
    private void resumeTop() {
        Activity top = current();
        if (top != null && stopped.remove(top)) {
            stack.get(stack.size() - 1).restart().start().resume();
            shown(top);
        }
    }

    /** The person leaves the app (home key) and comes back: the top activity stops, whileAway runs, it restarts. */
    public void leaveAndReturn(Runnable whileAway) {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        whileAway.run();
        top.restart().start().resume();
        shown(top.get());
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

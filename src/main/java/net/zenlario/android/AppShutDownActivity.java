package net.zenlario.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ends the app's task. Started over the task (NEW_TASK | CLEAR_TASK) it finishes at once, so the
 * screens below go with it and the task leaves the recents list.
 */
public class AppShutDownActivity extends Activity {

    private static final String TAG = "AppShutDownActivity";

    /** Starts the shutdown over the given screen's task. */
    public static void shutDown(Activity activity) {
        Intent intent = new Intent(activity, AppShutDownActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    /**
     * Told by a root screen that it is finishing. The app leaves the foreground; the task itself
     * ends on its own when nothing was started over the screen.
     */
    public static void notifyFinishing(Activity activity) {
        if (activity == null) {
            return;
        }
        LogUtils.log(TAG, activity.getClass().getSimpleName() + " finishing, task root = " + activity.isTaskRoot());
        if (activity.getApplication() instanceof CtsAndroidApplication && activity.isTaskRoot()) {
            ((CtsAndroidApplication) activity.getApplication()).setInForeground(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}

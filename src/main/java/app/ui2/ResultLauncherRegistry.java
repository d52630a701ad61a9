/*
 * Maps integer request codes to activity result launchers so screens can keep request-code style
 * results. registerLauncher creates a launcher whose callback passes the code, result code and
 * data to the activity's onLauncherResult, when the activity is a ResultHost. launch and
 * launchWithOptions look the code up and do nothing for a code that was never registered.
 */
package app.ui2;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;

import java.util.HashMap;
import java.util.Map;

import net.zenlario.android.R;

public class ResultLauncherRegistry {

    private Map launchers;
    private ComponentActivity activity;

    public ResultLauncherRegistry(ComponentActivity activity) {
        launchers = new HashMap();
        this.activity = activity;
    }

    private ActivityResultLauncher createLauncher(ComponentActivity activity, int requestCode) {
        return activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultDispatcher(requestCode));
    }

    private class ResultDispatcher implements ActivityResultCallback<ActivityResult> {
        private int requestCode;

        ResultDispatcher(int code) {
            requestCode = code;
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            if (activity instanceof ResultHost) {
                ((ResultHost) activity).onLauncherResult(requestCode, result.getResultCode(), result.getData());
            }
        }
    }

    public void registerLauncher(int requestCode) {
        // Registering a code again replaces its map entry. This has to happen before the activity
        // starts, as activity result registration requires.
        launchers.put(requestCode, createLauncher(activity, requestCode));
    }

    public void launch(Intent intent, int requestCode) {
        ActivityResultLauncher launcher = (ActivityResultLauncher) launchers.get(requestCode);
        if (launcher != null) {
            // Code 21001 opens with a slide-up enter animation and no exit animation.
            if (requestCode == 21001) {
                launcher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.slide_up, 0));
            } else {
                launcher.launch(intent);
            }
        }
    }

    public void launchWithOptions(Intent intent, int requestCode, ActivityOptionsCompat options) {
        ActivityResultLauncher launcher = (ActivityResultLauncher) launchers.get(requestCode);
        if (launcher != null) {
            launcher.launch(intent, options);
        }
    }
}

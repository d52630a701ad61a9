/*
 * Gives access to an activity's result registry and receives launcher results by request code.
 */
package app.ui2;

import android.content.Intent;

public interface ResultHost {
    ResultLauncherRegistry getResultRegistry();

    void onLauncherResult(int requestCode, int resultCode, Intent data);
}

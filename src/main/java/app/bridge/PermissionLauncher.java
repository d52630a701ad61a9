/*
 * Starts AcquirePermissionActivity for one permission and routes its result code back to a
 * PermissionCallback through a ResultReceiver placed in the intent extras.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.zenrador.digitalpayments.sdk.core.AcquirePermissionActivity;

abstract class PermissionLauncher {

    static void launchPermissionActivity(String permissionId, PermissionCallback permissionCallback, Context context, boolean enableDisclosure) {
        Intent intent = new Intent(context, AcquirePermissionActivity.class);
        // Needed because the context may be the application context, which WebBridge passes down,
        // and Android requires a new task when an activity is started from outside an activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("permissionId", permissionId);
        intent.putExtra("enableDisclosure", enableDisclosure);
        intent.putExtra("PERMISSION_RESULT_RECEIVER",
                new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // 100 = granted, 101 = denied, 102 = permanently denied
                        switch (resultCode) {
                            case 100:
                                permissionCallback.onGranted();
                                break;
                            case 101:
                                permissionCallback.onDenied();
                                break;
                            case 102:
                                permissionCallback.onPermanentlyDenied();
                                break;
                        }
                    }
                }
        );

        context.startActivity(intent);
    }
}

// Stand-in for the payments SDK's (com.zenrador.digitalpayments.sdk, not published) permission
// activity: asks for the runtime permission in the extra "permissionId" and reports to the
// PERMISSION_RESULT_RECEIVER extra 100 = granted, 101 = denied, 102 = permanently denied.
package com.zenrador.digitalpayments.sdk.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.ResultReceiver;

public class AcquirePermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = getIntent().getStringExtra("permissionId");
        if (permission == null || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            report(100);
        } else if (savedInstanceState == null) {
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            report(100);
        } else if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
            report(102);
        } else {
            report(101);
        }
    }

    private void report(int resultCode) {
        ResultReceiver receiver = getIntent().getParcelableExtra("PERMISSION_RESULT_RECEIVER");
        if (receiver != null) {
            receiver.send(resultCode, new Bundle());
        }
        finish();
    }
}

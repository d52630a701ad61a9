package app.feedback;

import O4.s_2;

import android.content.Context;

import androidx.core.content.a_2;

public final class PermissionUtils {
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    public static final boolean isPermissionGranted(Context context, String permission) {
        s_2.f(context, "context");
        s_2.f(permission, "permission");
        // 0 is the value of PackageManager.PERMISSION_GRANTED. Any other result counts as not
        // granted.
        return a_2.a(context, permission) == 0;
    }
}

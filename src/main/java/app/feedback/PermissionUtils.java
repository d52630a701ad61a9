package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    public static final boolean isPermissionGranted(Context context, String permission) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permission, "permission");
        // 0 is the value of PackageManager.PERMISSION_GRANTED. Any other result counts as not
        // granted.
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }
}

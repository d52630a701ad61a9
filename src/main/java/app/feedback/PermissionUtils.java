/*
 * Reports whether the app currently holds one named permission by delegating to
 * ContextCompat.checkSelfPermission. The check has no side effects and asks the user for nothing.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    public static final boolean isPermissionGranted(Context context, String permission) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permission, "permission");
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}

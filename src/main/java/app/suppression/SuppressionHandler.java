/*
 * Adds a suppressed exception with Throwable.addSuppressed when the Android SDK level is 19 or
 * more, or when no level can be read, and otherwise falls back to the PlatformSupport
 * implementation. The level is read once, by reflection, when SdkVersion is first used.
 */
package app.suppression;

import java.lang.reflect.Field;

import kotlin.jvm.internal.Intrinsics;
import platform.PlatformSupport;

public abstract class SuppressionHandler extends PlatformSupport {

    private final boolean isSdkAtLeast(int minVersion) {
        Integer num = SdkVersion.sdkInt;
        // An unknown level counts as new enough, so off Android the platform method is used.
        return num == null || num.intValue() >= minVersion;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNull(cause, "cause");
        Intrinsics.checkNotNull(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE;
        public static final Integer sdkInt;

        static {
            SdkVersion sdkversion = new SdkVersion();
            INSTANCE = sdkversion;
            Integer version = null;
            try {
                Field field = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
                Object obj = field.get(null);
                if (!(obj instanceof Integer)) {
                    obj = null;
                }
                version = (Integer) obj;
            } catch (Throwable unused) {
            }
            // A missing field, a non-Integer value, any thrown error or a non-positive value all
            // leave the level null.
            sdkInt = version != null && version.intValue() > 0 ? version : null;
        }
    }
}

/*
 * Picks ThreadLocalRandomSource on SDK level 34 or newer and otherwise the inherited provider; the
 * level is read once, by reflection.
 */
package app.compat;

import app.suppression.SuppressionHandler;

import random.RandomProvider;
import random.source.ThreadLocalRandomSource;

public class SdkGatedFactory extends SuppressionHandler {

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        // null when the SDK level cannot be read reflectively
        public static final Integer SDK_INT;

        static {
            int parsed;
            try {
                Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
                Object sdkValue = buildVersion.getField("SDK_INT").get(null);
                // A non-Integer value or any error counts as 0, which then becomes null.
                parsed = sdkValue instanceof Integer ? (Integer) sdkValue : 0;
            } catch (Throwable ignored) {
                parsed = 0;
            }
            SDK_INT = parsed > 0 ? parsed : null;
        }

        private SdkVersion() {}
    }

    private boolean isSdkAtLeast(int requiredSdk) {
        Integer sdk = SdkVersion.SDK_INT;
        // A level that can't be read counts as new enough. At level 33, isSdkAtLeast(34) is false,
        // so the superclass provider is used.
        return sdk == null || sdk.intValue() >= requiredSdk;
    }

    @Override
    public RandomProvider getRandomProvider() {
        return isSdkAtLeast(34) ? new ThreadLocalRandomSource() : super.getRandomProvider();
    }
}

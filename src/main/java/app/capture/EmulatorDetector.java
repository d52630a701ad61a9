/*
 * Guesses whether the app runs on an emulator by matching Build properties against fixed marker
 * strings. isEmulator tests brand and device together first, then fingerprint prefixes, then
 * hardware, model, manufacturer and product substrings in turn, returning true at the first match
 * and false only when every test misses. All matches are case-sensitive, and the shared instance
 * holds no state.
 */
package app.capture;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EmulatorDetector {
    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final EmulatorDetector instance = new EmulatorDetector();

    private EmulatorDetector() {
    }

    /**
     * Each Intrinsics check throws if the Build field it names is null, so a device reporting a
     * null field makes this method throw rather than return.
     */
    public final boolean isEmulator() {
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand, "BRAND");
        // Brand alone is not enough: brand and device must both start with "generic" for this
        // first test to return true; otherwise evaluation falls through to the fingerprint tests.
        if (StringsKt.startsWith(brand, "generic", false)) {
            String device = Build.DEVICE;
            Intrinsics.checkNotNullExpressionValue(device, "DEVICE");
            if (StringsKt.startsWith(device, "generic", false)) {
                return true;
            }
        }
        // Fingerprint is tested by prefix, not substring, so a marker further inside the string
        // does not count.
        String fingerprint = Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(fingerprint, "FINGERPRINT");
        if (!StringsKt.startsWith(fingerprint, "generic", false)) {
            Intrinsics.checkNotNullExpressionValue(fingerprint, "FINGERPRINT");
            if (!StringsKt.startsWith(fingerprint, "unknown", false)) {
                // Hardware, model, manufacturer and product are tested by substring anywhere in
                // the value.
                String hardware = Build.HARDWARE;
                Intrinsics.checkNotNullExpressionValue(hardware, "HARDWARE");
                if (!StringsKt.contains(hardware, "goldfish", false)) {
                    Intrinsics.checkNotNullExpressionValue(hardware, "HARDWARE");
                    if (!StringsKt.contains(hardware, "ranchu", false)) {
                        String model = Build.MODEL;
                        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
                        if (!StringsKt.contains(model, "google_sdk", false)) {
                            Intrinsics.checkNotNullExpressionValue(model, "MODEL");
                            // Matching is case-sensitive, so a model containing "emulator" in
                            // lower case does not match this test.
                            if (!StringsKt.contains(model, "Emulator", false)) {
                                Intrinsics.checkNotNullExpressionValue(model, "MODEL");
                                if (!StringsKt.contains(model, "Android SDK built for x86", false)) {
                                    String manufacturer = Build.MANUFACTURER;
                                    Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
                                    if (!StringsKt.contains(manufacturer, "Genymotion", false)) {
                                        // Product tests run last; reaching them means every
                                        // earlier property test has missed.
                                        String product = Build.PRODUCT;
                                        Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                        if (!StringsKt.contains(product, "sdk_google", false)) {
                                            Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                            if (!StringsKt.contains(product, "google_sdk", false)) {
                                                Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                                if (!StringsKt.contains(product, "sdk", false)) {
                                                    Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                                    if (!StringsKt.contains(product, "sdk_x86", false)) {
                                                        Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                                        if (!StringsKt.contains(product, "sdk_gphone64_arm64", false)) {
                                                            Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                                            if (!StringsKt.contains(product, "", false)) {
                                                                Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                                                if (!StringsKt.contains(product, "emulator", false)) {
                                                                    Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                                                                    if (!StringsKt.contains(product, "simulator", false)) {
                                                                        // Reached only when the last product test misses
                                                                        // too.
                                                                        return false;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Shared exit for every nested test that matched.
        return true;
    }
}

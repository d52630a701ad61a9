/*
 * Maps pixel layouts to integer codes and back. Codes 0 to 5 equal each constant's position, and
 * UNDEFINED carries -1.
 */
package com.lanlazo.renbedex.core;

public enum ImageFormat {
    RGB(0),
    ARGB(1),
    GRAY(2),
    BGRA(3),
    NV21(4),
    RGBA(5),
    UNDEFINED(-1);

    public static final ImageFormatCompanion Companion = new ImageFormatCompanion(null);
    private final int code;

    ImageFormat(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class ImageFormatCompanion {


        public ImageFormatCompanion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private ImageFormatCompanion() {
        }



        // Looks the format up by its position; anything outside the defined formats maps to UNDEFINED.
        public final ImageFormat fromCode(int code) {
            // For example, fromCode(5) gives RGBA, while fromCode(6) and fromCode(-1) both give
            // UNDEFINED, because the last position, UNDEFINED's own, is excluded.
            boolean inRange = 0 <= code && values().length - 1 > code;
            if (inRange) {
                return values()[code];
            } else {
                return UNDEFINED;
            }
        }
    }
}

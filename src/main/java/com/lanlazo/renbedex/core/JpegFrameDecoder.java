/*
 * Decodes JPEG bytes into a Frame through a native converter, with an optional clockwise rotation.
 * The static initializer creates the converter once and records whether its library loaded. When
 * the library did not load, decodeJpeg returns null and records the failure through a MibiData
 * recorder, first replacing that recorder if it is no longer active.
 */
package com.lanlazo.renbedex.core;

import kotlin.jvm.internal.Intrinsics;
import com.lanlazo.renbedex.core.internal.ImageConverterNativeWrapper;

public final class JpegFrameDecoder {
    public static final JpegFrameDecoder INSTANCE;


    private static MibiData.Recorder _logger;
    private static final boolean nativeLoaded;
    private static final ImageConverterNativeWrapper converter;

    public static final Frame decodeJpeg(byte[] jpg, boolean clockwise) {
        Intrinsics.checkNotNullParameter(jpg, "jpg");
        if (nativeLoaded) {
            // Mask 4 leaves the converter's third parameter at its default, so only the bytes and
            // the rotation flag are chosen here.
            return ImageConverterNativeWrapper.convertJpeg$default(converter, jpg, clockwise, 0, 4, null);
        } else {
            INSTANCE.refreshLogger();
            return null;
        }
    }

    public static Frame decodeJpeg$default(byte[] jpg, boolean clockwise, int mask, Object marker) {
        if ((mask & 2) != 0) {
            clockwise = false;
        }

        return decodeJpeg(jpg, clockwise);
    }

    // Starts a new recorder when the current one is no longer active and records the missing native converter.
    private final void refreshLogger()
    {
        if (!JpegFrameDecoder._logger.isActive()) {
            _logger = MibiData.Companion.newRecorder();
            JpegFrameDecoder._logger.record("EFULL");
        }


    }

    private JpegFrameDecoder() {
    }

    static {
        JpegFrameDecoder instance = new JpegFrameDecoder();
        INSTANCE = instance;
        _logger = MibiData.Companion.newRecorder();
        converter = new ImageConverterNativeWrapper();
        nativeLoaded = converter.isLibraryLoaded();
        if (!nativeLoaded) {
            // The failure is recorded once at class load; later calls go through refreshLogger
            // instead.
            _logger.record("EFULL");
        }


    }
}

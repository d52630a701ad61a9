/*
 * Immutable value holding a non-null RTS payload-size setting from the RenbeDex analysis settings
 * and an int JPEG quality, with equality, hashing and text built from both fields.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;
import com.lanlazo.renbedex.core.RenbeDexSettings;

public final class IadSettings {
    private final RenbeDexSettings.Analysis.AiBasedRtsPayloadSize aiBasedRtsPayloadSize;
    /**
     * Stored as given; no range check is made here.
     */
    private final int jpegQuality;

    public IadSettings(RenbeDexSettings.Analysis.AiBasedRtsPayloadSize aiBasedRtsPayloadSize, int jpegQuality) {
        Intrinsics.checkNotNullParameter(aiBasedRtsPayloadSize, "aiBasedRtsPayloadSize");
        this.aiBasedRtsPayloadSize = aiBasedRtsPayloadSize;
        this.jpegQuality = jpegQuality;
    }

    public final RenbeDexSettings.Analysis.AiBasedRtsPayloadSize getAiBasedRtsPayloadSize() {
        return this.aiBasedRtsPayloadSize;
    }

    public final int getJpegQuality() {
        return this.jpegQuality;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IadSettings)) {
            return false;
        } else {
            IadSettings that = (IadSettings) other;
            // Compared by reference, so two settings match only when they hold the same
            // payload-size instance and equal quality.
            if (this.aiBasedRtsPayloadSize != that.aiBasedRtsPayloadSize) {
                return false;
            } else {
                return this.jpegQuality == that.jpegQuality;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the two fields as h*31 + q, e.g. payload hash 7 and quality 90 give 307.
        return this.aiBasedRtsPayloadSize.hashCode() * 31 + Integer.hashCode(this.jpegQuality);
    }

    @Override
    public String toString() {
        return "IadSettings(aiBasedRtsPayloadSize=" + this.aiBasedRtsPayloadSize + ", jpegQuality=" + this.jpegQuality + ")";
    }
}

/*
 * Immutable result of analysing one document frame: the UserAction to prompt, the capture state,
 * the warning list, corner and glare coordinates, an optional extraction and classification, and
 * whether the frame was accepted. The second constructor fills omitted arguments from a bitmask
 * and then hands every value to the first, which rejects null for the action, the warnings and
 * both corner arrays. Getters return the stored objects directly, so callers share the same list
 * and arrays.
 */
package app.capture;

import analysis.DocumentAnalysis.Output.Result.CaptureState;
import analysis.DocumentAnalysis.Output.Result.WarningType;
import com.lanlazo.renbedex.core.DocumentClassification;
import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.UserAction;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentResult extends ActionResult {
    private final CaptureState captureState;
    private final DocumentClassification classification;
    private final DocumentExtraction extraction;
    private final int[][] fourCorners;
    private final int[][] glareCorners;
    private final boolean accepted;
    private final List<WarningType> warnings;

    /**
     * captureState, documentExtraction and documentClassification may be null; the other reference
     * parameters may not.
     */
    public DocumentResult(UserAction userAction, CaptureState captureState, List<WarningType> warnings, int[][] fourCorners, int[][] glareCorners, DocumentExtraction documentExtraction, DocumentClassification documentClassification, boolean accepted) {
        super(userAction, null);
        Intrinsics.checkNotNullParameter(userAction, "userAction");
        Intrinsics.checkNotNullParameter(warnings, "warnings");
        Intrinsics.checkNotNullParameter(fourCorners, "fourCorners");
        Intrinsics.checkNotNullParameter(glareCorners, "glareCorners");
        this.captureState = captureState;
        this.warnings = warnings;
        this.fourCorners = fourCorners;
        this.glareCorners = glareCorners;
        this.extraction = documentExtraction;
        this.classification = documentClassification;
        this.accepted = accepted;
    }

    // Each set bit in defaults replaces the matching argument with its default value.
    public DocumentResult(UserAction userAction, CaptureState captureState, List warnings, int[][] fourCorners, int[][] glareCorners, DocumentExtraction documentExtraction, DocumentClassification documentClassification, boolean accepted, int defaults, DefaultConstructorMarker constructorMarker) {
        // Example: defaults = 9 (bits 1 and 8) yields NOT_FOUND as the action and an empty corner
        // array and keeps the other arguments; accepted has no bit, so it is always taken as
        // given.
        this((defaults & 1) != 0 ? UserAction.Document.NOT_FOUND.INSTANCE : userAction,
                (defaults & 2) != 0 ? null : captureState,
                (defaults & 4) != 0 ? CollectionsKt.emptyList() : warnings,
                (defaults & 8) != 0 ? new int[0][] : fourCorners,
                (defaults & 16) != 0 ? new int[0][] : glareCorners,
                (defaults & 32) != 0 ? null : documentExtraction,
                (defaults & 64) != 0 ? null : documentClassification,
                accepted);
    }

    public final DocumentClassification getClassification() {
        return this.classification;
    }

    public final CaptureState getCaptureState() {
        return this.captureState;
    }

    public final DocumentExtraction getExtraction() {
        return this.extraction;
    }

    /**
     * Returns the stored array itself, so changing its rows changes this result.
     */
    public final int[][] getFourCorners() {
        return this.fourCorners;
    }

    public final int[][] getGlareCorners() {
        return this.glareCorners;
    }

    public final boolean isAccepted() {
        return this.accepted;
    }

    public final List<WarningType> getWarnings() {
        return this.warnings;
    }
}

/*
 * Result of analysing one camera frame for a face. It extends ActionResult with the user action to
 * show, and adds the frame, the face bounding box, an optional IQAS result, the list of warning
 * actions and whether IQAS was enabled. Every value is set once in the constructor and returned
 * unchanged by the getters.
 */
package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
public final class FaceAnalysisEvent extends ActionResult {
    private final Frame frame;
    private final int[][] faceBoundingBox;
    private final RenbeDexFaceAnalyzer.Result.Processed.FaceIqasResult faceIqasResult;
    private final List<? extends UserAction> warnings;
    private final boolean iqasEnabled;

    public FaceAnalysisEvent(@NotNull Frame frame, @NotNull UserAction cameraUserAction, RenbeDexFaceAnalyzer.Result.Processed.FaceIqasResult faceIqas, @NotNull List<? extends UserAction> warnings, @NotNull int[][] faceBoundingBox, boolean iqasEnabled) {
        // Passes the user action up with null as the second ActionResult argument; the IQAS result
        // is the only argument that may be null and is not checked.
        super(cameraUserAction, null);

        Intrinsics.checkParameterIsNotNull(frame, "frame");
        Intrinsics.checkParameterIsNotNull(cameraUserAction, "userAction");
        Intrinsics.checkParameterIsNotNull(warnings, "warnings");
        Intrinsics.checkParameterIsNotNull(faceBoundingBox, "faceBoundingBox");
        this.frame = frame;
        this.faceIqasResult = faceIqas;
        this.warnings = warnings;
        this.faceBoundingBox = faceBoundingBox;
        this.iqasEnabled = iqasEnabled;
    }

    @NotNull
    public int[][] getFaceBoundingBox() {
        // Returns the same array that was passed in, not a copy, so a change made by one holder is
        // visible to every other holder.
        return this.faceBoundingBox;
    }

    public RenbeDexFaceAnalyzer.Result.Processed.FaceIqasResult getFaceIqasResult() {
        return this.faceIqasResult;
    }

    public @NotNull Frame getFrame() {
        return this.frame;
    }

    public boolean isIqasEnabled() {
        return this.iqasEnabled;
    }

    @NotNull
    public List<? extends UserAction> getWarnings() {
        return this.warnings;
    }
}

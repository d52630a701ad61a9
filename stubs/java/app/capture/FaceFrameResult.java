// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import java.util.List;

/** Result of one face frame: the action, the two frames kept for capture and the warnings. */
public final class FaceFrameResult extends ActionResult {
    private final Frame frame;
    private final boolean licenseExpired;
    private final List<TimedFrame> capturedFrames;
    private final List<UserAction> warnings;
    private final int[][] faceBoundingBox;
    private final RenbeDexFaceAnalyzer.Result.Processed.FaceIqasResult faceIqas;

    public FaceFrameResult(Frame frame, boolean licenseExpired, UserAction action, List<TimedFrame> capturedFrames, List<UserAction> warnings, int[][] faceBoundingBox, RenbeDexFaceAnalyzer.Result.Processed.FaceIqasResult faceIqas) {
        super(action, null);
        this.frame = frame;
        this.licenseExpired = licenseExpired;
        this.capturedFrames = capturedFrames;
        this.warnings = warnings;
        this.faceBoundingBox = faceBoundingBox;
        this.faceIqas = faceIqas;
    }
}

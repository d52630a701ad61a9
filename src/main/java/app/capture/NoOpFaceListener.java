/*
 * Face frame listener that answers every analysed frame with UserAction.NONE, whatever the frame
 * or analysis result holds, and hands itself to the listener registry on reset.
 */
package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import kotlin.jvm.internal.Intrinsics;
/**
 * Face frame listener that never asks the user for an action
 */
public final class NoOpFaceListener implements FaceFrameListener {
    @Override
    public void reset() {
        FaceFrameListener.ListenerRegistry.reset(this);
    }

    @Override
    public UserAction.NONE getUserAction(Frame frame, RenbeDexFaceAnalyzer.Result.Processed renbedexFaceAnalyzerResult) {
        Intrinsics.checkNotNullParameter(frame, "frame");
        Intrinsics.checkNotNullParameter(renbedexFaceAnalyzerResult, "renbedexFaceAnalyzerResult");
        // Returns the shared singleton, not a new object.
        return UserAction.NONE.INSTANCE;
    }
}

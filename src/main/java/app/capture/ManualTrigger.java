/*
 * Trigger policy for manual capture: once the countdown completes, every passing frame asks the
 * user to press the capture button, whatever the analyzer found.
 */
package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
public final class ManualTrigger implements FaceFrameListener {
    @NotNull
    @Override
    public UserAction.Face.PRESS_MANUAL_BUTTON getUserAction(@NotNull Frame frame, @NotNull RenbeDexFaceAnalyzer.Result.Processed result) {
        Intrinsics.checkParameterIsNotNull(frame, "frame");
        Intrinsics.checkParameterIsNotNull(result, "renbedexFaceAnalyzerResult");
        return UserAction.Face.PRESS_MANUAL_BUTTON.INSTANCE;
    }

    @Override
    public void reset() {
        // Defers to the registry's shared reset for listeners.
        FaceFrameListener.ListenerRegistry.reset((FaceFrameListener) this);
    }
}

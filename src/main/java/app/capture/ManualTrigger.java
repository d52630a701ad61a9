package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

import org.jetbrains.annotations.NotNull;

import runtime.Preconditions;

public final class ManualTrigger implements FaceFrameListener {
    @NotNull
    @Override
    public UserAction.Face.PRESS_MANUAL_BUTTON getUserAction(@NotNull Frame frame, @NotNull RenbeDexFaceAnalyzer.Result.Processed result) {
        Preconditions.checkParameterIsNotNull(frame, "frame");
        Preconditions.checkParameterIsNotNull(result, "renbedexFaceAnalyzerResult");
        return UserAction.Face.PRESS_MANUAL_BUTTON.INSTANCE;
    }

    @Override
    public void reset() {
        FaceFrameListener.ListenerRegistry.reset((FaceFrameListener) this);
    }
}

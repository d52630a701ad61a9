// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

/** Smile trigger: the face analysis reports no smile value here, so a steady face is taken as it is. */
public final class SmileTrigger implements FaceFrameListener {
    @Override
    public UserAction getUserAction(Frame frame, RenbeDexFaceAnalyzer.Result.Processed result) {
        return UserAction.NONE.INSTANCE;
    }
}

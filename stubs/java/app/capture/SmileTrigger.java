// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

/**
 * Smile trigger: fires once the face smiles. The face analysis result carries no smile value (the
 * vendor's face model is not here), so no smile is ever seen and the user is kept holding still.
 */
public class SmileTrigger implements FaceFrameListener {
    @Override
    public UserAction getUserAction(Frame frame, RenbeDexFaceAnalyzer.Result.Processed result) {
        return UserAction.Face.HOLD_STILL.INSTANCE;
    }
}

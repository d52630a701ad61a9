// Stands in for the capture SDK's missing engine (internal class of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.face.RenbeDexFaceAnalyzer;

/** Trigger policy: what the user must do once the face passed every check. */
public interface FaceFrameListener {
    UserAction getUserAction(Frame frame, RenbeDexFaceAnalyzer.Result.Processed result);

    default void reset() {
        ListenerRegistry.reset(this);
    }

    /** Default bodies of the interface methods. */
    final class ListenerRegistry {
        private ListenerRegistry() {
        }

        public static void reset(FaceFrameListener listener) {
            // a stateless policy has nothing to reset
        }
    }
}

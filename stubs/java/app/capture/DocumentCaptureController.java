// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import android.content.Context;

import analysis.DocumentAnalysis.Output.Result.CaptureState;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.UserAction;

import java.util.Collections;

/**
 * Document analysis of one frame with one document setting. The vendor's native document model
 * is not here, so no document is ever found on a frame and no frame is accepted.
 */
public final class DocumentCaptureController {
    public DocumentCaptureController(Context context, RenbeDexSettings.Analysis.Document settings, String license) {
    }

    public final DocumentResult processFrame(Frame frame) {
        return new DocumentResult(UserAction.Document.NOT_FOUND.INSTANCE, CaptureState.NONE, Collections.emptyList(), new int[0][], new int[0][], null, null, false);
    }

    public final void release() {
    }
}

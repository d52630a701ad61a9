// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

import android.content.Context;

import analysis.DocumentAnalysis.Output.Result.CaptureState;

import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.internal.LicenseCheck;

import java.util.Collections;

/**
 * Document analysis of one frame with one document setting. The vendor's model is absent: with a
 * licence the frame is taken as it is; without one the document is never found.
 */
public final class DocumentCaptureController {
    private final boolean licensed;

    public DocumentCaptureController(Context context, RenbeDexSettings.Analysis.Document settings, String license) {
        this.licensed = LicenseCheck.isLicensed(license, "document");
    }

    public final DocumentResult processFrame(Frame frame) {
        if (!licensed) {
            return new DocumentResult(UserAction.Document.NOT_FOUND.INSTANCE, CaptureState.NONE, Collections.emptyList(), new int[0][], new int[0][], null, null, false);
        }
        return new DocumentResult(UserAction.NONE.INSTANCE, CaptureState.COMPLETE, Collections.emptyList(), new int[0][], new int[0][], null, null, true);
    }

    public final void release() {
    }
}

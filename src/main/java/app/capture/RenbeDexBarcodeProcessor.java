/*
 * Adapts a RenbeDex barcode analyzer to the FrameProcessor interface. process runs the analyzer on
 * one frame and turns its result into a RequestEvent or a ControllerException, and release frees
 * the analyzer. process returns directly without suspending, so the continuation is never used.
 */
package app.capture;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

import com.lanlazo.renbedex.barcode.RenbeDexBarcodeAnalyzer;
import com.lanlazo.renbedex.controller.RenbeDexController;
import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.UserAction;

import kotlin.NoWhenBranchMatchedException;

public final class RenbeDexBarcodeProcessor implements FrameProcessor {
    private final RenbeDexBarcodeAnalyzer analyzer;

    public RenbeDexBarcodeProcessor(Context activityContext, RenbeDexSettings.Analysis.Barcode barcodeSettings, String license) {
        // Java requires this(...) to come first, so the argument checks run inside the static
        // helper while the argument is evaluated.
        this(createAnalyzer(activityContext, barcodeSettings, license));
    }

    public RenbeDexBarcodeProcessor(RenbeDexBarcodeAnalyzer analyzer) {
        Intrinsics.checkNotNullParameter(analyzer, "analyzer");
        this.analyzer = analyzer;
    }

    // Parameters are checked before the analyzer is created
    private static RenbeDexBarcodeAnalyzer createAnalyzer(Context activityContext, RenbeDexSettings.Analysis.Barcode barcodeSettings, String license) {
        Intrinsics.checkNotNullParameter(activityContext, "activityContext");
        Intrinsics.checkNotNullParameter(barcodeSettings, "barcodeSettings");
        Intrinsics.checkNotNullParameter(license, "license");
        return new RenbeDexBarcodeAnalyzer(activityContext, barcodeSettings, license);
    }

    @Override
    public void release() {
        this.analyzer.release();
    }

    @Override
    public Object process(Frame frame, Continuation<? super ActionResult> continuation) {
        RenbeDexBarcodeAnalyzer.Result result = this.analyzer.analyze(frame);
        if (result instanceof RenbeDexBarcodeAnalyzer.Result.Processed) {
            RenbeDexBarcodeAnalyzer.Result.Processed processed = (RenbeDexBarcodeAnalyzer.Result.Processed) result;
            // A barcode counts as found only when it and both its a() and b() values are non-null.
            // Otherwise the action is NOT_FOUND and, through mask 2, the barcode is dropped to
            // null. The license-expired flag is passed through in both cases.
            return (processed.getBarcode() != null && processed.getBarcode().a() != null && processed.getBarcode().b() != null
                    ? new RequestEvent(UserAction.NONE.INSTANCE, processed.getBarcode(), processed.getLicenseExpired())
                    : new RequestEvent(UserAction.Barcode.NOT_FOUND.INSTANCE, (Barcode) null, processed.getLicenseExpired(), 2, (DefaultConstructorMarker) null)
            );
        } else if (result instanceof RenbeDexBarcodeAnalyzer.Result.Failure) {
            // A failure result is not returned but thrown, wrapped for the controller.
            throw new com.lanlazo.renbedex.controller.exception.ControllerException(new RenbeDexController.b_2.b_3((RenbeDexBarcodeAnalyzer.Result.Failure) result));
        } else {
            // Reached only by a result type other than Processed and Failure.
            throw new NoWhenBranchMatchedException();
        }
    }
}

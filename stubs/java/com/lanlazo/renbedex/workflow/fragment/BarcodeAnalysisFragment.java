// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;

import java.util.Collections;

/** Barcode capture step: returns the captured JPEG as a BarcodeSession (no barcode is decoded here). */
public final class BarcodeAnalysisFragment extends AnalysisFragment {
    @Override
    protected String featureName() {
        return "barcode";
    }

    @Override
    protected RenbeDexFinalResult toResult(byte[] jpeg) {
        return new RenbeDexFinalResult.BarcodeSession(jpeg, null, null, Collections.emptyList(), new RenbeDexMibiData(""), false, null);
    }
}

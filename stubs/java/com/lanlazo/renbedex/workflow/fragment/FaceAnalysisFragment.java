// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;

import java.util.Collections;

/** Face capture step: returns the captured JPEG as a FaceSession. */
public final class FaceAnalysisFragment extends AnalysisFragment {
    @Override
    protected String featureName() {
        return "face";
    }

    @Override
    protected RenbeDexFinalResult toResult(byte[] jpeg) {
        return new RenbeDexFinalResult.FaceSession(jpeg, null, Collections.emptyList(), new RenbeDexMibiData(""), false, null, null);
    }
}

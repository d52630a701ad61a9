// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.workflow.fragment;

import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/** Document (check side) capture step: returns the captured JPEG as a DocumentSession. */
public final class DocumentAnalysisFragment extends AnalysisFragment {
    /** When the step may be skipped. */
    public enum b_2 {
        NEVER
    }

    /**
     * The step's settings as JSON, stored under the step's label (RenbeDexSettings.Workflow.a).
     * The vendor's 29 positional settings are kept by position ("arg0".."arg28"); the icon ids,
     * the image size limit and the skip mode are also named.
     */
    public static String b2(Integer a0, Float a1, Float a2, Boolean a3, Integer shutterIcon, Boolean a5, Integer a6,
            Integer flashOnIcon, Integer flashOffIcon, Integer a9, Integer a10, Boolean a11, Integer maxImageSize,
            Integer a13, Integer a14, Integer a15, Integer a16, Integer a17, Integer a18, Boolean a19, String a20,
            Boolean a21, Boolean a22, b_2 skipMode, Boolean a24, Boolean a25, Integer a26, Boolean a27, Integer a28) {
        Object[] values = {a0, a1, a2, a3, shutterIcon, a5, a6, flashOnIcon, flashOffIcon, a9, a10, a11, maxImageSize,
                a13, a14, a15, a16, a17, a18, a19, a20, a21, a22, skipMode, a24, a25, a26, a27, a28};
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    json.put("arg" + i, values[i] instanceof Enum ? ((Enum<?>) values[i]).name() : values[i]);
                }
            }
            json.putOpt("shutterIcon", shutterIcon);
            json.putOpt("flashOnIcon", flashOnIcon);
            json.putOpt("flashOffIcon", flashOffIcon);
            json.putOpt("maxImageSize", maxImageSize);
            json.putOpt("skipMode", skipMode == null ? null : skipMode.name());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    @Override
    protected String featureName() {
        return "document";
    }

    @Override
    protected RenbeDexFinalResult toResult(byte[] jpeg) {
        return new RenbeDexFinalResult.DocumentSession(jpeg, null, null, null, null, Collections.emptyList(), new RenbeDexMibiData(""), false, null);
    }
}

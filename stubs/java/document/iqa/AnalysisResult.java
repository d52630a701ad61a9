// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex document analysis, vendor artifact not served): only the members the code calls.
package document.iqa;

import com.lanlazo.renbedex.core.ExtractedDataCorners;
import com.lanlazo.renbedex.core.Mrz;

import java.util.List;

/** Checks passed and skipped on one frame, with the corners, glare box, MRZ and character corners. */
public final class AnalysisResult {
    private final List passedChecks;
    private final List skippedChecks;
    private final int[][] corners;
    private final int[][] glareCorners;
    private final Mrz mrz;
    private final ExtractedDataCorners extractedDataCorners;

    public AnalysisResult(List passedChecks, List skippedChecks, int[][] corners, int[][] glareCorners, Mrz mrz, ExtractedDataCorners extractedDataCorners) {
        this.passedChecks = passedChecks;
        this.skippedChecks = skippedChecks;
        this.corners = corners;
        this.glareCorners = glareCorners;
        this.mrz = mrz;
        this.extractedDataCorners = extractedDataCorners;
    }
}

/*
 * Copies every measurement from a CoreFlowIqaResults into a QualityModel metrics object, with no
 * thresholds, sentinel handling or conversion. Skipped measurements, including MIN_VALUE entries,
 * pass through unchanged, and the corner points and bounding boxes are passed through as well.
 */
package document.iqa;

import com.lanlazo.renbedex.document.internal.CoreFlowIqaResults;

public abstract class ResultsMapper {
    public static final QualityModel.Checks.Check.Metrics toQualityMetrics(CoreFlowIqaResults $this$toQualityMetrics) {
        QualityModel.Checks.Check.Metrics qualityMetrics = buildQualityMetrics($this$toQualityMetrics);
        return qualityMetrics;
    }

    private static final QualityModel.Checks.Check.Metrics buildQualityMetrics(CoreFlowIqaResults iqaResults) {
        // The argument order must match the Metrics constructor's parameter order; the
        // neighbouring int values could be swapped without any compile error.
        QualityModel.Checks.Check.Metrics metrics = new QualityModel.Checks.Check.Metrics(iqaResults.getBrightness(), iqaResults.getSharpness(), iqaResults.getFourCornerConfidence(), iqaResults.getSkewAngle(), iqaResults.getRotationAngle(), iqaResults.getHorizontalFill(), iqaResults.getPadding(), iqaResults.getNoGlareConfidence(), iqaResults.getSolidBackgroundConfidence(), iqaResults.getContrastConfidence(), iqaResults.getMrzConfidence(), iqaResults.getFourCorners(), iqaResults.getDocumentBoundingBox(), iqaResults.getGlareBoundingBox());
        return metrics;
    }
}

// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.document.internal;

import android.graphics.Point;

/**
 * Raw measurements of one document frame (confidences 0-1000, Integer.MIN_VALUE when not measured).
 */
public final class CoreFlowIqaResults {
    private final int brightness;
    private final int sharpness;
    private final int fourCornerConfidence;
    private final int skewAngle;
    private final int rotationAngle;
    private final int horizontalFill;
    private final int padding;
    private final int noGlareConfidence;
    private final int solidBackgroundConfidence;
    private final int contrastConfidence;
    private final int mrzConfidence;
    private final Point[] fourCorners;
    private final Point[] documentBoundingBox;
    private final Point[] glareBoundingBox;
    private final BaseDocument documentOcr;

    public CoreFlowIqaResults(int brightness, int sharpness, int fourCornerConfidence, int skewAngle, int rotationAngle, int horizontalFill, int padding,
            int noGlareConfidence, int solidBackgroundConfidence, int contrastConfidence, int mrzConfidence,
            Point[] fourCorners, Point[] documentBoundingBox, Point[] glareBoundingBox, BaseDocument documentOcr) {
        this.brightness = brightness;
        this.sharpness = sharpness;
        this.fourCornerConfidence = fourCornerConfidence;
        this.skewAngle = skewAngle;
        this.rotationAngle = rotationAngle;
        this.horizontalFill = horizontalFill;
        this.padding = padding;
        this.noGlareConfidence = noGlareConfidence;
        this.solidBackgroundConfidence = solidBackgroundConfidence;
        this.contrastConfidence = contrastConfidence;
        this.mrzConfidence = mrzConfidence;
        this.fourCorners = fourCorners;
        this.documentBoundingBox = documentBoundingBox;
        this.glareBoundingBox = glareBoundingBox;
        this.documentOcr = documentOcr;
    }

    public final int getBrightness() {
        return brightness;
    }

    public final int getSharpness() {
        return sharpness;
    }

    public final int getFourCornerConfidence() {
        return fourCornerConfidence;
    }

    public final int getSkewAngle() {
        return skewAngle;
    }

    public final int getRotationAngle() {
        return rotationAngle;
    }

    public final int getHorizontalFill() {
        return horizontalFill;
    }

    public final int getPadding() {
        return padding;
    }

    public final int getNoGlareConfidence() {
        return noGlareConfidence;
    }

    public final int getSolidBackgroundConfidence() {
        return solidBackgroundConfidence;
    }

    public final int getContrastConfidence() {
        return contrastConfidence;
    }

    public final int getMrzConfidence() {
        return mrzConfidence;
    }

    public final Point[] getFourCorners() {
        return fourCorners;
    }

    public final Point[] getDocumentBoundingBox() {
        return documentBoundingBox;
    }

    public final Point[] getGlareBoundingBox() {
        return glareBoundingBox;
    }

    public final BaseDocument getDocumentOcr() {
        return documentOcr;
    }
}

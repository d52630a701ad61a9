/*
 * Lists twelve document quality check constants, from corner confidence through extraction
 * confidence, with no attached data.
 */
package com.lanlazo.renbedex.core;

public enum DocumentQualityCheck {
    FOUR_CORNER_CONFIDENCE,
    CLOSE_ENOUGH,
    NOT_TOO_BRIGHT,
    NOT_TOO_DARK,
    GOOD_ANGLE,
    SHARP_ENOUGH,
    WITHIN_BOUNDS,
    GOOD_CONTRAST,
    PLAIN_BACKGROUND,
    NO_GLARE,
    CORRECT_DOCUMENT,
    EXTRACTION_CONFIDENCE;
}

/*
 * Lists six face quality check constants that carry no extra data.
 */
package com.lanlazo.renbedex.core;

public enum FaceQualityCheck {
    FACE_PRESENT,
    SINGLE_FACE,
    GOOD_ANGLE,
    FACE_CLOSE_ENOUGH,
    FACE_WITHIN_BOUNDS,
    EYES_OPEN;
}

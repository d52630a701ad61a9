/*
 * Orientation helpers: build a rotation angle from two flags and rotate corner points by right
 * angles in place.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

public final class RotationHelper {
    public static final RotationHelper instance = new RotationHelper();

    private RotationHelper() {
    }

    /**
     * Flags add up: (false,false)=0, (false,true)=90, (true,false)=180, (true,true)=270.
     */
    public final int getRotationDegrees(boolean upsideDown, boolean quarterTurn) {
        int degrees = upsideDown ? 180 : 0;
        return quarterTurn ? degrees + 90 : degrees;
    }

    public final boolean isUpsideDown(int degrees) {
        return degrees >= 180;
    }

    /**
     * Overwrites the first four rows of the given array with new points and returns that same
     * array; angles other than 90, 180 or 270 leave it unchanged, and fewer than four rows throws.
     */
    public final int[][] rotateCorners(int[][] fourCorners, int degrees, int width, int height) {
        Intrinsics.checkNotNullParameter(fourCorners, "fourCorners");
        if (degrees == 90) {
            for (int corner = 0; corner < 4; corner++) {
                int[] rotated = new int[2];
                // Example: height 100, (10,20) becomes (80,10).
                rotated[0] = height - fourCorners[corner][1];
                rotated[1] = fourCorners[corner][0];
                fourCorners[corner] = rotated;
            }
        } else if (degrees == 180) {
            for (int corner = 0; corner < 4; corner++) {
                int[] rotated = new int[2];
                int x = fourCorners[corner][0];
                // Example: width 200, height 100, (10,20) becomes (190,80).
                rotated[0] = width - x;
                rotated[1] = height - fourCorners[corner][1];
                fourCorners[corner] = rotated;
            }
        } else if (degrees == 270) {
            for (int corner = 0; corner < 4; corner++) {
                int[] rotated = new int[2];
                rotated[0] = fourCorners[corner][1];
                rotated[1] = width - fourCorners[corner][0];
                fourCorners[corner] = rotated;
            }
        }
        return fourCorners;
    }
}

// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package com.lanlazo.renbedex.core;

/** Corner points of each extracted character: [char][corner][x,y]. */
public final class ExtractedDataCorners {
    private final int[][][] corners;

    public ExtractedDataCorners(int[][][] corners) {
        this.corners = corners;
    }

    public final int[][][] getCorners() {
        return corners;
    }
}

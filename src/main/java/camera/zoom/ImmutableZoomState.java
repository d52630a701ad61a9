/*
 * Immutable snapshot of a zoom state: four floats fixed at construction. equals and hashCode are
 * defined over their bit patterns, and toString lists them. ZoomState.copyOf creates instances by
 * reading each value once from another ZoomState.
 */
package camera.zoom;

final class ImmutableZoomState extends ZoomState {

    private final float linearZoom;
    private final float maxZoomRatio;
    private final float minZoomRatio;
    private final float zoomRatio;

    /**
     * Argument order is zoomRatio, max, min, linear, which differs from the field order; callers
     * must match it.
     */
    ImmutableZoomState(float zoomRatio, float maxZoomRatio, float minZoomRatio,
                       float linearZoom) {
        this.zoomRatio = zoomRatio;
        this.maxZoomRatio = maxZoomRatio;
        this.minZoomRatio = minZoomRatio;
        this.linearZoom = linearZoom;
    }

    @Override
    public float getMaxZoomRatio() {
        return maxZoomRatio;
    }

    @Override
    public float getMinZoomRatio() {
        return minZoomRatio;
    }

    @Override
    public float getZoomRatio() {
        return zoomRatio;
    }

    @Override
    public float getLinearZoom() {
        return linearZoom;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        // Any ZoomState implementation can compare equal, since the other side is read only
        // through its getters.
        if (o instanceof ZoomState) {
            ZoomState that = (ZoomState) o;
            // Compares raw bits, so NaN equals NaN, while 0.0f and -0.0f compare unequal despite
            // being numerically equal.
            if (Float.floatToIntBits(this.zoomRatio)
                    == Float.floatToIntBits(that.getZoomRatio())
                    && Float.floatToIntBits(this.maxZoomRatio)
                    == Float.floatToIntBits(that.getMaxZoomRatio())
                    && Float.floatToIntBits(this.minZoomRatio)
                    == Float.floatToIntBits(that.getMinZoomRatio())
                    && Float.floatToIntBits(this.linearZoom)
                    == Float.floatToIntBits(that.getLinearZoom())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's bits.
        // The fields go in the same order and use the same bit patterns as equals, so equal
        // instances of this class hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(zoomRatio);
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(maxZoomRatio);
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(minZoomRatio);
        h$ *= 1000003;
        h$ ^= Float.floatToIntBits(linearZoom);
        return h$;
    }

    @Override
    public String toString() {
        return "ImmutableZoomState{"
                + "zoomRatio=" + zoomRatio + ", "
                + "maxZoomRatio=" + maxZoomRatio + ", "
                + "minZoomRatio=" + minZoomRatio + ", "
                + "linearZoom=" + linearZoom
                + "}";
    }
}

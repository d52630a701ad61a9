/*
 * Abstract base that ties the CameraX ZoomState interface to this package. copyOf reads the four
 * values of any ZoomState once and returns them as an ImmutableZoomState, so later changes to the
 * source are not reflected.
 */
package camera.zoom;


public abstract class ZoomState implements androidx.camera.core.ZoomState {
    public static androidx.camera.core.ZoomState copyOf(androidx.camera.core.ZoomState zoomState) {
        // A null argument throws NullPointerException on the first getter call.
        return new ImmutableZoomState(
                zoomState.getZoomRatio(),
                zoomState.getMaxZoomRatio(),
                zoomState.getMinZoomRatio(),
                zoomState.getLinearZoom()
        );
    }

    @Override
    public abstract float getMaxZoomRatio();

    @Override
    public abstract float getMinZoomRatio();

    @Override
    public abstract float getZoomRatio();

    @Override
    public abstract float getLinearZoom();
}

package app.camera.compat;

import android.media.MediaCodec;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.Collections;
import java.util.List;

import androidx.camera.core.Preview;

/**
 * Sorts surfaces when the device has a {@link SurfaceOrderQuirk}.
 */
public class SurfaceOrderHelper {

    private final boolean hasSurfaceOrderQuirk;

    public SurfaceOrderHelper() {
        SurfaceOrderQuirk surfaceOrderQuirk = DeviceQuirks.get(SurfaceOrderQuirk.class);
        hasSurfaceOrderQuirk = surfaceOrderQuirk != null;
    }

    /**
     * Sort rank of a surface: {@code Preview} containers first, MediaCodec last, others in between.
     */
    private int surfaceOrderRank(DeferrableSurface surface) {
        // Classes are compared with ==, so subclasses of MediaCodec or Preview get the middle rank.
        if (surface.getContainerClass() == MediaCodec.class) {
            return 2;
        } else if (surface.getContainerClass() == Preview.class) {
            return 0;
        }
        return 1;
    }

    /**
     * Sort surfaces if the device has a SurfaceOrderQuirk.
     */
    public void sortSurfaces(List<SessionConfig.OutputConfig> surfaces) {
        // Without the quirk, the list is left exactly as given.
        if (!hasSurfaceOrderQuirk) {
            return;
        }
        // Collections.sort is stable, so surfaces of equal rank keep their order. Subtraction
        // cannot overflow because ranks are 0 to 2.
        Collections.sort(surfaces, (ds1, ds2) ->
                surfaceOrderRank(ds1.getSurface()) - surfaceOrderRank(ds2.getSurface()));
    }
}

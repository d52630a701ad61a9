package app.camera2;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.CameraInfo;

import androidx.camera.core.impl.CameraInfoInternal;

import androidx.camera.camera2.internal.Camera2CameraInfoImpl;

import androidx.core.util.Preconditions;

/**
 * Provides camera information specific to Camera2.
 *
 */
public final class Camera2CameraInfo {

    private Camera2CameraInfoImpl impl;

    public Camera2CameraInfo(Camera2CameraInfoImpl impl) {
        this.impl = impl;
    }

    /**
     * Gets the {@link Camera2CameraInfo} from the given camera info.
     *
     * <p>Designed to accept types with Camera2-based implementation.
     *
     * @param cameraInfo the cameraInfo instance to retrieve camera2-specific information from
     * @return the Camera2CameraInfo instance
     */
    public static Camera2CameraInfo from(CameraInfo cameraInfo) {
        // This cast requires an CameraInfoInternal; the check below covers only the implementation
        // it wraps.
        CameraInfoInternal cameraInfoImpl = ((CameraInfoInternal) cameraInfo).getImplementation();
        // Fails with this message when the implementation is not Camera2-based, before the cast
        // below can fail.
        Preconditions.checkArgument(
                cameraInfoImpl instanceof Camera2CameraInfoImpl,
                "CameraInfo doesn't contain Camera2 implementation.");
        return new Camera2CameraInfo((Camera2CameraInfoImpl) cameraInfoImpl);
    }

    /**
     * Gets a camera characteristic's property value from CameraCharacteristics.
     *
     * @param key this key must be one of the CameraCharacteristics's keys.
     * @return Gets {@link CameraCharacteristics} value associated with the given key.
     */
    public Object getCameraCharacteristic(CameraCharacteristics.Key key) {
        return impl.getCameraCharacteristicsCompat().get(key);
    }

    /**
     * Gets the camera id.
     *
     * @return the camera id.
     */
    public String getCameraId() {
        return impl.getCameraId();
    }
}

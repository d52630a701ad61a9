package app.camera2;

import android.hardware.camera2.CameraCharacteristics;

import camera.CameraDetails;

import cameraimpl.InternalCameraInfo;

import camerainternal.Camera2InfoImplementation;

import util.Checks;

/**
 * Provides camera information specific to Camera2.
 *
 */
public final class Camera2CameraInfo {

    private Camera2InfoImplementation impl;

    public Camera2CameraInfo(Camera2InfoImplementation impl) {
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
    public static Camera2CameraInfo from(CameraDetails cameraInfo) {
        // This cast requires an InternalCameraInfo; the check below covers only the implementation
        // it wraps.
        InternalCameraInfo cameraInfoImpl = ((InternalCameraInfo) cameraInfo).getImplementation();
        // Fails with this message when the implementation is not Camera2-based, before the cast
        // below can fail.
        Checks.checkArgument(
                cameraInfoImpl instanceof Camera2InfoImplementation,
                "CameraInfo doesn't contain Camera2 implementation.");
        return ((Camera2InfoImplementation) cameraInfoImpl).getCamera2CameraInfo();
    }

    /**
     * Gets a camera characteristic's property value from CameraCharacteristics.
     *
     * @param key this key must be one of the CameraCharacteristics's keys.
     * @return Gets {@link CameraCharacteristics} value associated with the given key.
     */
    public Object getCameraCharacteristic(CameraCharacteristics.Key key) {
        return impl.getCharacteristics().get(key);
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

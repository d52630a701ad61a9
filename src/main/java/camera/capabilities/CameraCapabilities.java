/*
 * Holds one camera's capabilities as a value object: preview sizes, YUV analysis sizes, JPEG
 * picture sizes, autofocus modes, flash presence, lens facing, hardware level and the capability
 * list. The Camera2CameraInfo constructor collects every field through CameraInfoReader queries
 * and hands them to the primary constructor, which rejects null lists and a null hardware level.
 * equals, hashCode and toString all use the same eight fields, so two snapshots read from
 * identical characteristics compare equal and hash alike.
 */
package camera.capabilities;

import app.camera2.Camera2CameraInfo;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class CameraCapabilities {
    private final List availableCapabilities;
    /**
     * Raw camera2 LENS_FACING value, or Integer.MAX_VALUE when the camera does not report it.
     */
    private final int facing;
    private final List focusModes;
    private final HardwareLevel hardwareLevel;
    /**
     * True only when FLASH_INFO_AVAILABLE is present and true; a missing key gives false.
     */
    private final boolean hasTorch;
    private final List imageAnalysisSizes;
    private final List pictureSizes;
    private final List previewSizes;

    // Image formats 35 and 256 are YUV_420_888 (analysis) and JPEG (pictures).
    public CameraCapabilities(Camera2CameraInfo cameraInfo) {
        // Each list-returning reader call falls back to an empty list when its characteristic is
        // absent, so the null checks in the primary constructor pass for any camera.
        this(CameraInfoReader.INSTANCE.getPreviewOutputSizes(cameraInfo), CameraInfoReader.INSTANCE.getOutputSizes(cameraInfo, 35), CameraInfoReader.INSTANCE.getOutputSizes(cameraInfo, 256), CameraInfoReader.INSTANCE.getAfAvailableModes(cameraInfo), CameraInfoReader.INSTANCE.hasFlash(cameraInfo), CameraInfoReader.INSTANCE.getLensFacing(cameraInfo), CameraInfoReader.INSTANCE.getHardwareLevel(cameraInfo), CameraInfoReader.INSTANCE.getAvailableCapabilities(cameraInfo));
    }

    public final List getAvailableCapabilities() {
        return this.availableCapabilities;
    }

    public final int getFacing() {
        return this.facing;
    }

    public final List getFocusModes() {
        return this.focusModes;
    }

    public final HardwareLevel getHardwareLevel() {
        return this.hardwareLevel;
    }

    public final boolean getHasTorch() {
        return this.hasTorch;
    }

    public final List getImageAnalysisSizes() {
        return this.imageAnalysisSizes;
    }

    public final List getPictureSizes() {
        return this.pictureSizes;
    }

    public final List getPreviewSizes() {
        return this.previewSizes;
    }

    /**
     * Lists are stored as the references passed in, not copied, so later changes to those lists
     * show through the getters and equals.
     */
    public CameraCapabilities(List previewSizes, List imageAnalysisSizes, List pictureSizes, List focusModes, boolean hasTorch, int facing, HardwareLevel hardwareLevel, List availableCapabilities) {
        // The null checks run before any field is assigned, so a rejected argument leaves no
        // partly built object.
        Intrinsics.checkNotNullParameter(previewSizes, "previewSizes");
        Intrinsics.checkNotNullParameter(imageAnalysisSizes, "imageAnalysisSizes");
        Intrinsics.checkNotNullParameter(pictureSizes, "pictureSizes");
        Intrinsics.checkNotNullParameter(focusModes, "focusModes");
        Intrinsics.checkNotNullParameter(hardwareLevel, "hardwareLevel");
        Intrinsics.checkNotNullParameter(availableCapabilities, "availableCapabilities");
        this.previewSizes = previewSizes;
        this.imageAnalysisSizes = imageAnalysisSizes;
        this.pictureSizes = pictureSizes;
        this.focusModes = focusModes;
        this.hasTorch = hasTorch;
        this.facing = facing;
        this.hardwareLevel = hardwareLevel;
        this.availableCapabilities = availableCapabilities;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraCapabilities)) {
            return false;
        }
        CameraCapabilities cameraCapabilities = (CameraCapabilities) obj;
        // Lists are compared with List.equals, so the same sizes in a different order make the
        // objects unequal.
        if (!Intrinsics.areEqual((Object) this.previewSizes, (Object) cameraCapabilities.previewSizes) || !Intrinsics.areEqual((Object) this.imageAnalysisSizes, (Object) cameraCapabilities.imageAnalysisSizes) || !Intrinsics.areEqual((Object) this.pictureSizes, (Object) cameraCapabilities.pictureSizes) || !Intrinsics.areEqual((Object) this.focusModes, (Object) cameraCapabilities.focusModes) || this.hasTorch != cameraCapabilities.hasTorch || this.facing != cameraCapabilities.facing || this.hardwareLevel != cameraCapabilities.hardwareLevel || !Intrinsics.areEqual((Object) this.availableCapabilities, (Object) cameraCapabilities.availableCapabilities)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines field hashes with the usual multiply-by-31 chain in the same field order as
        // equals, keeping equal objects' hashes equal.
        int hashCode = ((((((this.previewSizes.hashCode() * 31) + this.imageAnalysisSizes.hashCode()) * 31) + this.pictureSizes.hashCode()) * 31) + this.focusModes.hashCode()) * 31;
        boolean torch = this.hasTorch;
        if (torch) {
            torch = true;
        }
        // The torch flag adds 1 when true and 0 when false before the remaining fields are folded
        // in.
        return ((((((hashCode + (torch ? 1 : 0)) * 31) + Integer.hashCode(this.facing)) * 31) + this.hardwareLevel.hashCode()) * 31) + this.availableCapabilities.hashCode();
    }

    @Override
    public String toString() {
        return "CameraCapabilities(previewSizes=" + this.previewSizes + ", imageAnalysisSizes=" + this.imageAnalysisSizes + ", pictureSizes=" + this.pictureSizes + ", focusModes=" + this.focusModes + ", hasTorch=" + this.hasTorch + ", facing=" + this.facing + ", hardwareLevel=" + this.hardwareLevel + ", availableCapabilities=" + this.availableCapabilities + ')';
    }
}

/*
 * Reads Camera2 characteristics from a Camera2CameraInfo and turns them into lists and values,
 * falling back to an empty list, Integer.MAX_VALUE or false when a key is absent. It also picks
 * output sizes: findLargestMatchingSize sorts sizes largest first with AreaComparator, drops those
 * whose area exceeds a maximum, then returns the first that passes matchesAspectRatio, which
 * accepts an exact ratio or one within mod-16 rounding. Its single instance holds no state, so any
 * method can be called in any order. FocusModeChecker wraps an autofocus mode list for enum-based
 * lookups.
 */
package camera.capabilities;

import app.camera2.Camera2CameraInfo;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Rational;
import android.util.Size;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class CameraInfoReader {

    public static final CameraInfoReader INSTANCE = new CameraInfoReader();

    private CameraInfoReader() {
    }

    /**
     * Pixel count, e.g. 1920x1080 gives 2073600; used for sorting, the maximum-size filter and the
     * minimum-size test.
     */
    public final int getArea(Size size) {
        return size.getWidth() * size.getHeight();
    }

    // Largest size not bigger than maxSize whose aspect ratio matches the target.
    public final Size findLargestMatchingSize(List<Size> supportedSizes, Size maxSize, Rational targetAspectRatio) {
        ArrayList candidates = new ArrayList();
        for (Object obj : CollectionsKt.sortedWith(supportedSizes, new AreaComparator())) {
            // The limit is on area, not on each side: 4000x500 (2000000) passes a 1920x1080
            // maximum (2073600) even though it is wider.
            if (getArea((Size) obj) <= getArea(maxSize)) {
                candidates.add(obj);
            }
        }
        Object candidate;
        // Candidates are in descending area, so the first aspect match is the largest one; null
        // comes back when the list is empty or nothing matches.
        Iterator iterator = candidates.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
            if (matchesAspectRatio((Size) candidate, targetAspectRatio)) {
                break;
            }
        }
        return (Size) candidate;
    }

    /**
     * The caller's order wins over size: the first prioritized size found in supportedSizes (by
     * Size.equals) is returned, or null when none is.
     */
    public final Size findFirstSupportedSize(List<Size> supportedSizes, List<Size> prioritizedTargetSizes) {
        for (Size size : prioritizedTargetSizes) {
            if (supportedSizes.contains(size)) {
                return size;
            }
        }
        return null;
    }

    public final List<Integer> getAvailableCapabilities(Camera2CameraInfo cameraInfo) {
        List<Integer> empty;
        // A missing REQUEST_AVAILABLE_CAPABILITIES key yields an empty list instead of null.
        int[] capabilities = (int[]) cameraInfo.getCameraCharacteristic(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        List<Integer> result = capabilities != null ? ArraysKt.toList(capabilities) : null;
        if (result != null) {
            return result;
        }
        empty = CollectionsKt.emptyList();
        return empty;
    }

    public final List<Size> getOutputSizes(Camera2CameraInfo cameraInfo, int imageFormat) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) cameraInfo.getCameraCharacteristic(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamConfigurationMap != null) {
            // A format the map does not list as an output format returns an empty list before its
            // sizes are requested; a missing configuration map does the same.
            if (!ArraysKt.contains(streamConfigurationMap.getOutputFormats(), imageFormat)) {
                return CollectionsKt.emptyList();
            }
            List<Size> sizes = ArraysKt.toList(streamConfigurationMap.getOutputSizes(imageFormat));
            if (sizes != null) {
                return sizes;
            }
        }
        return CollectionsKt.emptyList();
    }

    // Tolerates the rounding of dimensions to multiples of 16.
    private final boolean isMod16AspectRatioMatch(Size size, Rational rational) {
        // Each branch tests one side against the other side scaled by the ratio, allowing a
        // 16-pixel band. Example for 16:9 and 1920x1088, both multiples of 16: the first test
        // scales 1088 - 16 = 1072 to 1072*16/9 = 1905.78, which lies inside (1904, 1936), so it
        // matches.
        int width = size.getWidth();
        int height = size.getHeight();
        // Swapping numerator and denominator lets height be derived from width, e.g. 16:9 becomes
        // 9:16.
        Rational inverse = new Rational(rational.getDenominator(), rational.getNumerator());
        if (width % 16 == 0 && height % 16 == 0) {
            if (isWithinMod16Range(Math.max(0, height - 16), width, rational) || isWithinMod16Range(Math.max(0, width - 16), height, inverse)) {
                return true;
            }
            return false;
        } else if (width % 16 == 0) {
            return isWithinMod16Range(height, width, rational);
        } else {
            // Only height is aligned, so width is scaled by the inverse ratio and checked against
            // height; if neither side is a multiple of 16 the size never matches here.
            if (height % 16 == 0) {
                return isWithinMod16Range(width, height, inverse);
            }
            return false;
        }
    }

    public final String lensFacingToString(int lensFacing) {
        // 0, 1 and 2 are the camera2 LENS_FACING front, back and external values; any other
        // number, including the Integer.MAX_VALUE fallback from getLensFacing, gives UNKNOWN.
        if (lensFacing == 0) {
            return "FRONT";
        }
        if (lensFacing == 1) {
            return "BACK";
        }
        if (lensFacing == 2) {
            return "EXTERNAL";
        }
        return "UNKNOWN";
    }

    private final boolean isWithinMod16Range(int dimension, int alignedDimension, Rational rational) {
        // The band is only applied against a side that is a multiple of 16; otherwise the answer
        // is false regardless of the ratio.
        if (alignedDimension % 16 != 0) {
            return false;
        }
        // Both bounds are exclusive and the lower one is clamped at 0, so a result exactly 16 away
        // from alignedDimension fails.
        double scaled = ((double) (dimension * rational.getNumerator())) / ((double) rational.getDenominator());
        return scaled > ((double) Math.max(0, alignedDimension - 16)) && scaled < ((double) (alignedDimension + 16));
    }

    // Sizes below 640x480 are never accepted.
    private final boolean matchesAspectRatio(Size size, Rational rational) {
        // The floor is an area of 307200, compared with strict less-than: 640x480 itself passes,
        // and 800x400 (320000) passes even though its height is under 480.
        if (getArea(size) < getArea(new Size(640, 480))) {
            return false;
        }
        // The exact ratio test comes first; only sizes that fail it go on to the mod-16 tolerance.
        if (Intrinsics.areEqual(rational, new Rational(size.getWidth(), size.getHeight()))) {
            return true;
        }
        return isMod16AspectRatioMatch(size, rational);
    }

    public final FocusModeChecker createFocusModeChecker(List<Integer> supportedFocusModes) {
        Intrinsics.checkNotNullParameter(supportedFocusModes, "supportedFocusModes");
        return new FocusModeChecker(supportedFocusModes);
    }

    /**
     * Exact membership by Size.equals, with no aspect or area tolerance.
     */
    public final boolean isSizeSupported(List<Size> supportedSizes, Size targetSize) {
        return supportedSizes.contains(targetSize);
    }

    public final int getLensFacing(Camera2CameraInfo cameraInfo) {
        Integer num = (Integer) cameraInfo.getCameraCharacteristic(CameraCharacteristics.LENS_FACING);
        if (num != null) {
            return num.intValue();
        }
        // Integer.MAX_VALUE marks a missing LENS_FACING key.
        return Integer.MAX_VALUE;
    }

    public final HardwareLevel getHardwareLevel(Camera2CameraInfo cameraInfo) {
        Integer num = (Integer) cameraInfo.getCameraCharacteristic(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // A missing key becomes Integer.MAX_VALUE, which fromValue maps to UNDEFINED.
        return HardwareLevel.Companion.fromValue(num != null ? num.intValue() : Integer.MAX_VALUE);
    }

    public final List<Integer> getAfAvailableModes(Camera2CameraInfo cameraInfo) {
        List<Integer> empty;
        // A missing CONTROL_AF_AVAILABLE_MODES key gives an empty list, so every autofocus check
        // on it returns false.
        int[] modes = (int[]) cameraInfo.getCameraCharacteristic(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        List<Integer> result = modes != null ? ArraysKt.toList(modes) : null;
        if (result != null) {
            return result;
        }
        empty = CollectionsKt.emptyList();
        return empty;
    }

    public final boolean isHardwareLevelSupported(HardwareLevel hardwareLevel) {
        Intrinsics.checkNotNullParameter(hardwareLevel, "hardwareLevel");
        // True for the four listed levels; EXTERNAL and UNDEFINED give false.
        return CollectionsKt.listOf(new HardwareLevel[]{HardwareLevel.LEGACY, HardwareLevel.LIMITED, HardwareLevel.FULL, HardwareLevel.LEVEL_3}).contains(hardwareLevel);
    }

    public final List<Size> getPreviewOutputSizes(Camera2CameraInfo cameraInfo) {
        StreamConfigurationMap streamConfigurationMap = (StreamConfigurationMap) cameraInfo.getCameraCharacteristic(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (streamConfigurationMap != null) {
            // Preview sizes are the ones the map reports for a SurfaceTexture output, not for an
            // image format.
            Size[] outputSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
            if (outputSizes != null) {
                List<Size> sizes = ArraysKt.toList(outputSizes);
                if (sizes != null) {
                    return sizes;
                }
            }
        }
        return CollectionsKt.emptyList();
    }

    public final boolean hasCamera(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Checks the device-wide feature for any camera, so it says nothing about a particular
        // lens.
        return context.getPackageManager().hasSystemFeature("android.hardware.camera.any");
    }

    public final boolean isAfModeSupported(int afMode, Camera2CameraInfo cameraInfo) {
        Intrinsics.checkNotNullParameter(cameraInfo, "cameraInfo");
        // Reads the characteristics again on each call rather than using a cached
        // CameraCapabilities list.
        return getAfAvailableModes(cameraInfo).contains(afMode);
    }

    /**
     * cameraCapabilitiesList holds camera2 REQUEST_AVAILABLE_CAPABILITIES integers, such as those
     * from getAvailableCapabilities.
     */
    public final boolean supportsBurstCapture(HardwareLevel hardwareLevel, List<Integer> cameraCapabilitiesList) {
        boolean fullOrBetter;
        boolean supported;
        Intrinsics.checkNotNullParameter(hardwareLevel, "hardwareLevel");
        Intrinsics.checkNotNullParameter(cameraCapabilitiesList, "cameraCapabilitiesList");
        // FULL and LEVEL_3 always qualify and LIMITED only with the burst-capture capability.
        // LEGACY, EXTERNAL and UNDEFINED never do.
        if (CollectionsKt.listOf(new HardwareLevel[]{HardwareLevel.FULL, HardwareLevel.LEVEL_3}).contains(hardwareLevel)) {
            fullOrBetter = true;
        } else {
            fullOrBetter = false;
        }
        if (fullOrBetter) {
            supported = true;
        } else {
            supported = false;
        }
        if (fullOrBetter || (hardwareLevel == HardwareLevel.LIMITED && cameraCapabilitiesList.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BURST_CAPTURE))) {
            supported = true;
        }
        return supported;
    }

    public final boolean hasFlash(Camera2CameraInfo cameraInfo) {
        Intrinsics.checkNotNullParameter(cameraInfo, "cameraInfo");
        Boolean bool = (Boolean) cameraInfo.getCameraCharacteristic(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // A missing FLASH_INFO_AVAILABLE key counts as no flash.
        if (bool == null) {
            return false;
        }
        return bool.booleanValue();
    }

    /**
     * Wraps a list of camera2 autofocus mode integers, such as getAfAvailableModes output, and
     * answers FocusMode lookups against it.
     */
    public static final class FocusModeChecker {
        private final List focusModes;

        public FocusModeChecker(List focusModes) {
            Intrinsics.checkNotNullParameter(focusModes, "focusModes");
            this.focusModes = focusModes;
        }

        // Values are the camera2 CONTROL_AF_MODE_* constants.
        public final boolean isSupported(FocusMode focusMode) {
            Intrinsics.checkNotNullParameter(focusMode, "focusMode");
            int mode;
            switch (focusMode) {
                case AUTO_FOCUS:
                    mode = 1;
                    break;
                case CONTINUOUS_VIDEO_FOCUS:
                    mode = 3;
                    break;
                case CONTINUOUS_PICTURE_FOCUS:
                    mode = 4;
                    break;
                default:
                    // Only reachable if a FocusMode constant is added without a mapping here.
                    throw new NoWhenBranchMatchedException();
            }
            return focusModes.contains(mode);
        }
    }
}

/*
 * Compares two android Size objects by width times height using CameraInfoReader.getArea;
 * CameraInfoReader.findLargestMatchingSize uses it to sort candidates before filtering.
 */
package camera.capabilities;

import android.util.Size;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
// Orders sizes by area, largest first.
public final class AreaComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Passing obj2 before obj reverses the natural order, so 1920x1080 (2073600) sorts ahead
        // of 640x480 (307200).
        return ComparisonsKt.compareValues(CameraInfoReader.INSTANCE.getArea((Size) obj2), CameraInfoReader.INSTANCE.getArea((Size) obj));
    }
}

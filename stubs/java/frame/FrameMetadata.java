// Stands in for the capture SDK's missing engine (com.lanlazo.renbedex document analysis, vendor artifact not served): only the members the code calls.
package frame;

import android.util.Size;

/** Size and orientation of the analysed frame. */
public final class FrameMetadata {
    private final Size size;

    public FrameMetadata(Size size) {
        this.size = size;
    }

    public final Size getSize() {
        return size;
    }

    public final boolean isLandscape() {
        return size.getWidth() > size.getHeight();
    }
}

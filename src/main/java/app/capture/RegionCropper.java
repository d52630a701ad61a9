/*
 * Cuts nine square regions from a YUV image, one for each cell of a three-by-three grid of left,
 * center and right columns and top, center and bottom rows. Each region is returned as a JPEG
 * wrapped in an UnsignedUtils message with its size, top-left origin and grid position. Grid
 * centers are built as PointMessage builders, turned into Rects by buildCropRect and toCropRect,
 * and each Rect is then compressed with YuvImage.compressToJpeg. The singleton keeps no state
 * between calls.
 */
package app.capture;

import android.graphics.Rect;
import android.graphics.YuvImage;

import app.bytes.ByteStringsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import com.google.protobuf.GeneratedMessageLite;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Обрезаем девять регионов:
 *
 * TOP
 * |1 2 3|
 * CENTER
 * |4 5 6|
 * BOTTOM
 * |7 8 9|
 */
public final class RegionCropper {
    public static final RegionCropper INSTANCE = new RegionCropper();

    private RegionCropper() {
    }

    private final Rect buildCropRect(PointMessage.Builder center, int cropSizePixels) {
        GeneratedMessageLite built = center.build();
        Intrinsics.checkNotNullExpressionValue(built, "center.build()");
        return this.toCropRect((PointMessage) built, cropSizePixels);
    }

    private final Rect toCropRect(PointMessage center, int cropSizePixels) {
        // Integer halving, so a center of (320, 240) with size 100 gives Rect(270, 190, 370, 290);
        // an odd size such as 101 still gives an offset of 50 and a 100-pixel span.
        int offset = cropSizePixels / 2;
        return new Rect(center.getX() - offset, center.getY() - offset, center.getX() + offset, center.getY() + offset);
    }

    public static List cropNineRegionsToJpegs$default(RegionCropper instance, YuvImage image, int cropSizePixels, int quality, int mask, Object marker) {
        // Bit 4 of the mask marks quality as omitted, in which case 100 is used; the marker is
        // ignored.
        return instance.cropNineRegionsToJpegs(image, cropSizePixels, (mask & 4) != 0 ? 100 : quality);
    }

    public final List cropNineRegionsToJpegs(YuvImage image, int cropSizePixels, int quality) {
        Intrinsics.checkNotNullParameter(image, "image");
        Pair[] centers = new Pair[9];
        int width = image.getWidth();
        int height = image.getHeight();
        // Centers are inset by half the crop so the edge crops touch the borders: for a 640x480
        // image and size 100, the columns center at 50, 320 and 590 and the rows at 50, 240 and
        // 430.
        int halfCrop = cropSizePixels / 2;
        int centerX = width / 2;
        int rightX = width - halfCrop;
        int centerY = height / 2;
        int bottomY = height - halfCrop;
        centers[0] = TuplesKt.to(CropPosition.CENTER_TOP, PointMessage.newBuilder().setX(centerX).setY(halfCrop));
        centers[1] = TuplesKt.to(CropPosition.CENTER_CENTER, PointMessage.newBuilder().setX(centerX).setY(centerY));
        centers[2] = TuplesKt.to(CropPosition.CENTER_BOTTOM, PointMessage.newBuilder().setX(centerX).setY(bottomY));
        centers[3] = TuplesKt.to(CropPosition.LEFT_TOP, PointMessage.newBuilder().setX(halfCrop).setY(halfCrop));
        centers[4] = TuplesKt.to(CropPosition.LEFT_CENTER, PointMessage.newBuilder().setX(halfCrop).setY(centerY));
        centers[5] = TuplesKt.to(CropPosition.LEFT_BOTTOM, PointMessage.newBuilder().setX(halfCrop).setY(bottomY));
        centers[6] = TuplesKt.to(CropPosition.RIGHT_TOP, PointMessage.newBuilder().setX(rightX).setY(halfCrop));
        centers[7] = TuplesKt.to(CropPosition.RIGHT_CENTER, PointMessage.newBuilder().setX(rightX).setY(centerY));
        centers[8] = TuplesKt.to(CropPosition.RIGHT_BOTTOM, PointMessage.newBuilder().setX(rightX).setY(bottomY));
        // mapOf keeps insertion order, so regions come out center column first, then left, then
        // right, each from top to bottom.
        Map centerMap = MapsKt.mapOf(centers);
        Map cropRects = new LinkedHashMap<>(MapsKt.mapCapacity(centerMap.size()));
        for (Map.Entry entry : (Set<Map.Entry>) centerMap.entrySet()) {
            Object key = entry.getKey();
            RegionCropper cropper = INSTANCE;
            Object value = entry.getValue();
            Intrinsics.checkNotNullExpressionValue(value, "it.value");
            cropRects.put(key, cropper.buildCropRect((PointMessage.Builder) value, cropSizePixels));
        }
        ArrayList crops = new ArrayList<>(cropRects.size());
        for (Map.Entry entry : (Set<Map.Entry>) cropRects.entrySet()) {
            CropPosition key = (CropPosition) entry.getKey();
            Rect value = (Rect) entry.getValue();
            // A fresh stream per region keeps each JPEG separate.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            image.compressToJpeg(value, quality, content);
            UnsignedUtils.Builder builder = UnsignedUtils.newBuilder();
            byte[] bytes = content.toByteArray();
            Intrinsics.checkNotNullExpressionValue(bytes, "content.toByteArray()");
            // The origin records the Rect's top-left corner, so the left column and top row start
            // at 0; Dimensions reports the requested crop size.
            crops.add((UnsignedUtils) builder.setContent(ByteStringsKt.toByteString(bytes)).setDimensions(Dimensions.newBuilder().setWidth(cropSizePixels).setHeight(cropSizePixels)).setOrigin(PointMessage.newBuilder().setX(value.left).setY(value.top)).setPosition(key).build());
        }
        return crops;
    }
}

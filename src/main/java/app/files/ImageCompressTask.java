/*
 * Compresses a bitmap to bytes off the main thread and hands the result to an OutputCallback.
 * ofFile selects the CHECK_FILE path: it decodes the file at half resolution, shrinks it to fit
 * 1600 by 1200 (1200 by 1600 unless wider than tall) and writes JPEG at quality 30. ofBitmap
 * selects the PDF path, which writes the given bitmap as PNG at quality 100 without scaling.
 * doInBackground runs compressImage, and onPostExecute passes the stream to deliver.
 */
package app.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import net.zenlario.android.BackgroundTask;

public class ImageCompressTask extends BackgroundTask<Void, Void, ByteArrayOutputStream> {

    private CompressMode mode;
    private OutputCallback callback;
    private Bitmap bitmap;
    private Bitmap.CompressFormat format;
    private int quality;
    private String path;

    private ImageCompressTask(
        CompressMode mode,
        OutputCallback callback,
        Bitmap bitmap,
        String path,
        Bitmap.CompressFormat format,
        int quality
    ) {
        this.mode = mode;
        this.callback = callback;
        this.bitmap = bitmap;
        this.path = path;
        this.format = format;
        this.quality = quality;
    }

    public static ImageCompressTask ofFile(OutputCallback callback, String path) {
        return new ImageCompressTask(
            CompressMode.CHECK_FILE,
            callback, null, path,
            Bitmap.CompressFormat.JPEG, 30
        );
    }

    public static ImageCompressTask ofBitmap(OutputCallback callback, Bitmap bitmap) {
        return new ImageCompressTask(
            CompressMode.PDF,
            callback, bitmap, null,
            Bitmap.CompressFormat.PNG, 100
        );
    }

    @Override
    protected ByteArrayOutputStream doInBackground(Void... params) {
        return this.compressImage(params);
    }

    @Override
    protected void onPostExecute(ByteArrayOutputStream result) {
        this.deliver(result);
    }

    protected ByteArrayOutputStream compressImage(Void... params) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        if(CompressMode.CHECK_FILE == this.mode) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension during decoding, so a 4000x3000 file decodes to
            // 2000x1500.
            options.inSampleSize = 2; // 1/2 the image size

            this.bitmap = BitmapFactory.decodeFile(path, options);
            if (this.bitmap == null) {
                return null;
            }
            // Square images take the portrait branch; the two size limits are the same box turned
            // sideways.
            if (this.bitmap.getWidth() > this.bitmap.getHeight()) { // landscape image
                if (this.bitmap.getWidth() > 1600 || this.bitmap.getHeight() > 1200) {
                    this.bitmap = scaleToFit(this.bitmap, 1600, 1200);
                }
            } else { // portrait image
                if (this.bitmap.getWidth() > 1200 || this.bitmap.getHeight() > 1600) {
                    this.bitmap = scaleToFit(this.bitmap, 1200, 1600);
                }
            }
        }
        // The bitmap is recycled after compressing, including one passed to ofBitmap, so the
        // caller must not draw it afterwards.
        this.bitmap.compress(this.format, this.quality, baos);
        this.bitmap.recycle();

        return baos;
    }

    private static Bitmap scaleToFit(Bitmap source, int maxWidth, int maxHeight) {
        // Taking the smaller ratio keeps the aspect ratio. For 2000x1000 into 1600x1200, scale is
        // min(0.8, 1.2) = 0.8, giving 1600x800. Math.max keeps each side at least 1 pixel.
        float scale = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * A null stream, which comes from a file that failed to decode, is dropped without calling
     * back.
     */
    protected void deliver(ByteArrayOutputStream baos) {
        if (baos != null) this.callback.onCompressed(baos);
    }

    public static enum CompressMode {PDF, CHECK_FILE};
}

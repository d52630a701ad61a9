/*
 * Static helpers for the deposit capture screen. They scale image bytes into preview views, decide
 * from the rdc-blacklist property whether this device is blacklisted, and define the front/back
 * side enum that RenbedexCapture and CaptureDeposit pass between them.
 */
package net.zenlario.android.deposit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import app.rallenia.MobilePropUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CaptureUtils {

    /**
     * Scales the image to a fixed height of 120 pixels while keeping its aspect ratio. For
     * example, a 1600x800 image becomes 240x120.
     */
    public static void setImageFromBytes(final ImageView imageView, byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        int width = Math.round(aspectRatio * 120.0F);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, 120, false);
        imageView.setImageBitmap(scaledBitmap);
    }

    public static void setImageFromBytesAsync(final ImageView imageView, final byte[] bytes) {
        // Scale to the view height once the view has been laid out.
        imageView.post(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                // Uses the view's laid-out height. For example, a view height of 300 with a 2:1
                // image gives 600x300.
                int width = Math.round(imageView.getHeight() * aspectRatio);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, imageView.getHeight(), false);
                imageView.setImageBitmap(scaledBitmap);
            }
        });
    }

    public static boolean isBlacklisted(Context context) {
        // Devices below API level S are never treated as blacklisted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }

        // Entries are separated by ";" and have the form "modelPattern&sdk", where sdk 0 matches every Android version.
        // The first entry matching the model with a numeric sdk decides the result.
        String blackList = MobilePropUtils.getPropFromContext(context, "rdc-blacklist");
        if (TextUtils.isEmpty(blackList))
            return false;
        String[] entries = blackList.split(";");
        if (entries.length > 0) {
            String model = Build.MODEL;
            for (String entry : entries) {
                String[] data = entry.split("&");
                // Each model pattern must match the whole model string. For example, "Pixel.*&0"
                // matches every model starting with Pixel, while "SM-G9.*&33" matches only on API
                // 33. Entries without exactly one "&", or with a non-numeric sdk part, are
                // skipped.
                if (data.length == 2) {
                    Pattern blacklistedModelPattern = Pattern.compile(data[0]);
                    Matcher m = blacklistedModelPattern.matcher(model);
                    if (m.matches()) {
                        String versionCode = data[1];
                        if (TextUtils.isDigitsOnly(versionCode)) {
                            int minTestVersion = Integer.parseInt(versionCode);
                            int androidVersion = Build.VERSION.SDK_INT;
                            return minTestVersion == 0 || androidVersion == minTestVersion;
                        }
                    }
                }
            }
        }
        return false;
    }

    public enum CaptureSide {
        FRONT, BACK
    }

}

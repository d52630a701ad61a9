/*
 * Downloads an image from a URI over HTTP and hands the decoded Bitmap to a BitmapCallback.
 * doInBackground opens a connection with the app's User-Agent header, decodes the response body
 * and returns null on any IOException. onPostExecute casts that result and passes it, null
 * included, to deliverBitmap.
 */
package app.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;

public class ImageLoadTask extends BackgroundTask {
    private BitmapCallback callback;
    private Uri imageUri;

    public ImageLoadTask(BitmapCallback callback, Uri imageUri) {
        this.callback= callback;
        this.imageUri= imageUri;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBitmap((Bitmap) result);
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        // The caller must pass the application as the first task parameter. It supplies the
        // User-Agent value, and any other type fails this cast.
        CtsAndroidApplication application= (CtsAndroidApplication) params[0];
        HttpURLConnection connection= null;
        try {
            connection= (HttpURLConnection) new URL(imageUri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", NetworkUtils.getUserAgent(application));
            connection.connect();
            InputStream in= connection.getInputStream();
            // The inner finally closes the stream even when decoding throws, and the outer finally
            // then disconnects. A body that BitmapFactory cannot decode yields null rather than an
            // exception.
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected void deliverBitmap(Bitmap bitmap) {
        // Without a callback the result is dropped.
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }
}

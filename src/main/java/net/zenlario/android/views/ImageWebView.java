/*
 * Displays a Bitmap in a WebView by compressing it off the main thread, wrapping the bytes as a
 * Base64 PNG data URI in an HTML page written to a private file, and loading that file. showBitmap
 * starts ImageCompressTask, which calls back onCompressed, and writeHtmlToFile then writes
 * image.html and loads it with file access turned on just for that load. When the page finishes,
 * file access is turned off, the temp file is deleted and the ErrorListener gets null as a
 * completion signal, while failures pass it an exception.
 */
package net.zenlario.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.files.ImageCompressTask;
import app.files.OutputCallback;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.LogUtils;
import net.zenlario.android.network.SafeWebView;

public class ImageWebView extends SafeWebView implements OutputCallback {

    private ErrorListener errorListener;
    private File tempFile;

    public ImageWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebView();
    }

    private void writeHtmlToFile(byte[] byteOutputStream) {
        if (getContext() == null) {
            if (errorListener != null) {
                errorListener.onError(new IllegalStateException("Invalid WebView State"));
            }
            return;
        }
        String bytesString = Base64.encodeToString(byteOutputStream, Base64.DEFAULT);
        // MODE_PRIVATE overwrites any earlier image.html, so one image page exists at a time.
        try (FileOutputStream fos = getContext().openFileOutput("image.html", Context.MODE_PRIVATE)) {
            fos.write("<html><body><p style=\"text-align:center;\"><img src=\"data:image/png;base64,".getBytes());
            fos.write(bytesString.getBytes());
            fos.write("\"></p></body></html>".getBytes());
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
            return;
        }

        // load the file into webview
        tempFile = new File(getContext().getFilesDir(), "image.html");
        getSettings().setAllowFileAccess(true);
        loadUrl("file:///" + tempFile);
    }

    private void initWebView() {
        // if the context implements ErrorListener, use it
        if (getContext() instanceof ErrorListener) {
            // Without a listening context, errors and completion go unreported.
            this.errorListener = (ErrorListener) getContext();
        }
        setBackgroundColor(Color.WHITE);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        // Starts at 100% scale; pinch zoom stays available without on-screen zoom buttons.
        setInitialScale(100);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getSettings().setAllowFileAccess(false);
                // The temp file is deleted only for file pages, but onError(null) runs after every
                // finished page.
                if ("file".equals(Uri.parse(url).getScheme()) && tempFile != null) {
                    boolean result = tempFile.delete();
                    LogUtils.debug(getClass().getSimpleName(), "temp file " + tempFile.getName() + " deleted = " + result);
                }
                if (errorListener != null) {
                    errorListener.onError(null);
                }
            }
        });
    }

    @Override
    public void onCompressed(ByteArrayOutputStream byteOutputStream) {
        writeHtmlToFile(byteOutputStream.toByteArray());
    }

    public void showBitmap(Bitmap bitmap) {
        // Compress the bitmap in the background; the result arrives in onCompressed
        ImageCompressTask
                .ofBitmap(this, bitmap)
                .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }
}

/*
 * Manages the app's files through the Android DownloadManager, the MediaStore and the cache dir.
 * buildRequest creates each download request and copies in the WebView cookies and the user agent.
 * The request then goes either to the public Downloads folder or to the app's own external files
 * dir. The returned id is later matched by getCompletedDownloadId and turned into a File by
 * getDownloadedFile. The delete helpers drop a file's MediaStore image row before deleting the
 * file. Temp data lives under the cache dir: writeTempFile and readTempFile map a Uri's path
 * segments onto subfolders, and getTempFile and clearTempPictures share the temp_pics folder.
 */
package app.files;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkRequestConfig;

/**
 * downloads are processed via integrated Android classes
 */
public abstract class DownloadUtil {

    /**
     * Removing the id from DownloadManager also cancels a download that is still running. Does
     * nothing when the service is unavailable.
     */
    public static void cancelDownload(Context ctx, long id) {
        DownloadManager manager = (DownloadManager)ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        if(manager == null)
            return;

        manager.remove(id);
    }

    /**
     * Returns how many files in the app's external Downloads dir could not be deleted, not how
     * many were.
     */
    public static int clearDownloads(Context ctx) {
        final File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        return deleteFilesInDir(ctx, dir);
    }

    /**
     * Same as clearDownloads, applied to the app's external Pictures dir.
     */
    public static int clearPictures(Context ctx) {
        final File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return deleteFilesInDir(ctx, dir);
    }

    /**
     * Remove the MediaStore entry of a file before its deletion,
     * if the write permission is granted
     */
    private static void deleteMediaEntry(Context ctx, File f) {
        // Without WRITE_EXTERNAL_STORAGE the MediaStore row stays in place and only the caller's
        // file delete happens.
        if(ContextCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            return;

        final ContentResolver resolver = ctx.getContentResolver();
        String canonicalPath;
        // fall back to the absolute path if the canonical one cannot be resolved
        try {
            canonicalPath = f.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = f.getAbsolutePath();
        }
        // Rows are matched on the DATA path column. The canonical path is tried first. The
        // absolute path is tried only when that deleted nothing and the two paths differ, as they
        // do when the file is reached through a symbolic link.
        if(resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                new String[]{canonicalPath}) == 0) {
            String absolutePath = f.getAbsolutePath();
            if(!absolutePath.equals(canonicalPath))
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?",
                    new String[]{absolutePath});
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory, so each
     * subdirectory is emptied by recursion before its own delete. The dir passed in is emptied but
     * not deleted itself, and failed deletes are ignored.
     */
    public static void deleteRecursively(Context ctx, File dir) {
        if(dir == null)
            return;
        if(!dir.exists())
            return;
        if(!dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if(files == null)
            return;
        for(File f : files) {
            if(f.isDirectory())
                deleteRecursively(ctx, f);
            else
                deleteMediaEntry(ctx, f);
            f.delete();
        }
    }

    /**
     * Counts and deletes only plain files directly inside dir; subdirectories are skipped. Returns
     * total minus deleted: 5 files with 4 deleted gives 1. A null, missing or unlistable dir gives
     * 0.
     */
    private static int deleteFilesInDir(Context ctx, File dir) {
        int total = 0;
        int deleted = 0;
        if(dir == null)
            return total;
        if(!dir.exists())
            return total;
        if(!dir.isDirectory())
            return total;
        if(dir.listFiles() == null)
            return total;
        for(File f : dir.listFiles()) {
            if(f.isDirectory())
                continue;
            total = total + 1;
            deleteMediaEntry(ctx, f);
            if(f.delete())
                deleted = deleted + 1;
        }

        return total-deleted;
    }

    /**
     * Uses the same temp_pics folder as getTempFile. Any subfolders in it are skipped by
     * deleteFilesInDir.
     */
    public static void clearTempPictures(Context ctx) {
        // use application-specific cache dir (i.e. APP_DIR/cache), i.e. getCacheDir().getAbsoluteFile()
        final File file = new File(ctx.getCacheDir().getAbsoluteFile() + "/temp_pics");
        if(file.exists())
            deleteFilesInDir(ctx, file);
    }

    public static String guessFileName(
      String url,
      String contentDisposition,
      String mimeType) {

        String filename;

        // A disposition of filename="report.pdf" has its quotes and prefix stripped, giving
        // report.pdf. Other dispositions are parsed by URLUtil, and an empty one lets the name
        // come from the url.
        if(TextUtils.isEmpty(contentDisposition))
            filename = URLUtil.guessFileName(url, null, mimeType);
        else if(contentDisposition.startsWith("filename="))
            filename = contentDisposition.replace("\"", "")
                                         .replace("filename=", "");
        else
            filename = URLUtil.guessFileName(null, contentDisposition, mimeType);

        return filename;
    }

    private static long enqueueToPublicDownloads(
      Context ctx,
      String url,
      String userAgent,
      String mimeType,
      String filename) {

        DownloadManager.Request req = buildRequest(url, userAgent, mimeType, filename);
        // Saves to the shared Downloads folder and keeps the notification after completion.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        DownloadManager manager = (DownloadManager)ctx.getSystemService(Context.DOWNLOAD_SERVICE);

        return manager.enqueue(req);
    }

    /**
     * Always takes the public path; a private download has to call enqueueToPrivateDownloads
     * directly.
     */
    public static long enqueueDownload(Context ctx, NetworkRequestConfig request) {
        return enqueueToPublicDownloads(
            ctx,
            request.getUrl(),
            request.getUserAgent(),
            request.getMimeType(),
            request.getFileName()
        );
    }

    public static long enqueueToPrivateDownloads(
      Context ctx,
      String url,
      String userAgent,
      String mimeType,
      String filename) {

        // The file lands in the app-specific external Downloads dir, the one clearDownloads
        // empties. It is hidden from the system Downloads UI, and the notification shows only
        // while the download runs.
        DownloadManager.Request req = buildRequest(url, userAgent, mimeType, filename);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        req.setVisibleInDownloadsUi(false);
        req.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager manager = (DownloadManager)ctx.getSystemService(Context.DOWNLOAD_SERVICE);

        return manager.enqueue(req);
    }

    /**
     * Returns -1 unless both contexts share a package name and the intent action is
     * ACTION_DOWNLOAD_COMPLETE. A missing id extra also gives -1.
     */
    public static long getCompletedDownloadId(Context current, Context ctx, Intent intent) {
        long retval = -1;
        // check inclusion by package ID instead of object instantiation
        if(current.getPackageName().equals(ctx.getPackageName())) {
            String action = intent.getAction();
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                retval = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            }
        }

        return retval;
    }

    public static String readTempFile(Context ctx, Uri uri) throws IOException {
        byte[] buffer;
        File location = ctx.getCacheDir();

        // For a uri path /a/b/c.txt this reads cacheDir/a/b/c.txt, the same file that
        // writeTempFile creates for that uri.
        List<String> parentSegments = getParentSegments(uri);
        for(String subdir : parentSegments) {
            location = new File(location, subdir);
        }

        // basename
        File f = new File(location, uri.getLastPathSegment());
        try(FileInputStream fin = new FileInputStream(f)) {
            // The buffer is sized to the file length and filled by a single read. The bytes become
            // a String in the platform default charset.
            buffer = new byte[(int) f.length()];
            fin.read(buffer);
        }

        return new String(buffer);
    }

    /**
     * Returns a content uri unchanged. For a file uri it looks up an image row by its DATA path
     * and returns EXTERNAL_CONTENT_URI with that row id appended. If no row exists but the file
     * does, it inserts a new row and returns that row's uri; if the file is missing it returns
     * null.
     */
    public static Uri resolveMediaUri(Context ctx, Uri uri) {
        if("content".equals(uri.getScheme())) {
            return uri;
        }

        // assuming a file scheme
        String path = uri.getPath();
        ContentResolver resolver = ctx.getContentResolver();
        Cursor external = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[] {path}, null);
        if(external != null) {
            Uri contentUri = null;
            if(external.moveToFirst()) {
                int j = external.getColumnIndex(MediaStore.MediaColumns._ID);
                if(j >= 0) {
                    int mediaId = external.getInt(j);
                    Uri baseurl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    contentUri = Uri.withAppendedPath(baseurl, "" + mediaId);
                }
            }
            // The cursor is closed before either return, so neither exit leaves it open.
            external.close();
            // already known to the media store
            if(contentUri != null) {
                return contentUri;
            }
        }

        // fallback:
        File imageFile = new File(uri.getPath());
        if(imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    /**
     * Returns a File only when the download id from the intent extras has STATUS_SUCCESSFUL and a
     * parseable local URI. Every other case returns null.
     */
    public static File getDownloadedFile(Context ctx, Intent data) {
        Bundle extras = data.getExtras();
        final DownloadManager.Query dmQuery = new DownloadManager.Query();
        long id = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
        dmQuery.setFilterById(id);
        DownloadManager manager = (DownloadManager)ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor dm = manager.query(dmQuery);
        File file = null;
        if(dm.moveToFirst()) {
            int status;
            int statusField = dm.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if(statusField >= 0) {
                status = dm.getInt(statusField);
                if(status == DownloadManager.STATUS_SUCCESSFUL) {
                    int localField = dm.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    if(localField >= 0) {
                        try {
                            URI dmUri = new URI(dm.getString(localField));
                            file = new File(dmUri)
                            ;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        dm.close();

        return file;
    }

    /**
     * Keeps all path segments except the last, which callers use as the file name. A path with one
     * segment or none gives an empty list, since the loop stops at size minus one.
     */
    private static List getParentSegments(Uri uri) {
        List segments = new ArrayList();
        List<String> pathSegments = uri.getPathSegments();
        for(int i = 0; i < pathSegments.size() - 1; i++) {
            segments.add(pathSegments.get(i));
        }

        return segments;
    }

    public static File getTempFile(Context ctx, String filename) throws IOException {
        // use application-specific cache dir (i.e. APP_DIR/cache), i.e. getCacheDir().getAbsoluteFile()
        final File location = new File(ctx.getCacheDir().getAbsoluteFile() + "/temp_pics");
        // mkdir creates a single level and relies on the cache dir already existing. Only the path
        // of the temp file is returned; the file itself is not created.
        if(!location.exists() && !location.mkdir()) {
            throw new IOException(location.getAbsolutePath() + " directory creation failed");
        }
        File temp = new File(location.getAbsolutePath() + "/" + filename);

        return temp;
    }

    private static DownloadManager.Request buildRequest(
      String url,
      String userAgent,
      String mimeType,
      String filename) {

        Uri uri = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(uri);

        req.setDescription(filename);
        req.setMimeType(mimeType);
        // Passes along the WebView cookies for this url, so the download carries the same session
        // cookies as the page.
        String cookies = CookieManager.getInstance().getCookie(url);
        req.addRequestHeader("Cookie", cookies);
        req.addRequestHeader("User-Agent", userAgent);

        return req;
    }

    public static void writeTempFile(
      Context ctx,
      Uri uri,
      String cipherText) throws IOException {

        // Each parent segment becomes a folder under the cache dir. The mkdir result is ignored
        // because the folder may already exist.
        List<String> subdirectories = getParentSegments(uri);
        File location = ctx.getCacheDir();
        for(String subdir : subdirectories) {
            location = new File(location, subdir);
            location.mkdir();
        }

        // basename
        File f = new File(location, uri.getLastPathSegment());
        if(!f.createNewFile())
            // file exists
            ;

        // FileWriter without append truncates the file, so existing content is replaced whatever
        // createNewFile returned above.
        try(BufferedWriter bf = new BufferedWriter(new FileWriter(f))) {
            bf.write(cipherText);
        }
    }

    public static void queueWithPermission(Activity ctx, NetworkRequestConfig request) {
        // The request goes into the application's pending list before permission is asked, so it
        // is already there when the result arrives under request code 1.
        request.setEnqueued(false);
        CtsAndroidApplication app = (CtsAndroidApplication)ctx.getApplicationContext();
        app.getPendingDownloads().add(request);
        // From Android Q the activity's handler is called directly with a granted result and no
        // prompt is shown. Earlier versions show the system dialog, whose answer reaches the same
        // handler.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ctx.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        else {
            ActivityCompat.requestPermissions(ctx,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
        }
    }
}

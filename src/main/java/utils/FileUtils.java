package utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File helpers for handing app files to other apps and web pages.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A file uri of the app becomes a content uri of the app's file provider
     * (authority package + ".fileprovider"); other uris are returned as they are.
     */
    public static Uri toSharedUri(Context context, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(uri.getPath()));
        }
        return uri;
    }
}

package web;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.NetworkRequestConfig;

/**
 * What a web screen's host activity does for its CtsWebViewClient: the client casts its context
 * to this and hands over new windows, file choosers, JS alerts, URL routing and bridge events.
 */
public interface PermissionCallback {

    /** window.open / target=_blank: true when the host made a window for the message. */
    boolean openNewWindow(Message resultMsg, Uri uri);

    /** The page asked for a file upload; the host starts the chooser intent. */
    void startFileChooser(Intent chooserIntent);

    void showAlertDialog(String title, String message, String buttonLabel, boolean finish);

    /** The page asked to close its container (screen or fragment). */
    void closeContainer();

    /** A download the page started and the user confirmed; null clears the pending one. */
    void onDownloadRequested(NetworkRequestConfig download);

    /** The page navigated to the bank's login: the host shows the native login. */
    void showLogin();

    /** The host's own URL handling: true when it consumed the URI. */
    boolean handleUri(Uri uri);

    /** Load the bank URI inside the app's web view. */
    void loadInternalUrl(Uri uri);

    /** True when the URI is one of the host's own pages (it then loads in place). */
    boolean isInternalPage(Uri uri);

    /** Open the URI outside the app (browser or another app). */
    void loadExternalUrl(Uri uri);

    /** A web-bridge event for the host. */
    void sendEventMessage(EventMessage message);

    /**
     * Storage permission answered (request code 1 in BaseActivity): a download waiting for it
     * may go on. Hosts without downloads need not act.
     */
    default void onPermissionsResult(Object result) {
    }
}

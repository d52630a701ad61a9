package net.zenlario.android.network;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.AnalyticsEvent;
import analytics.BridgeListener;

import app.core.AppUtils;
import app.files.DownloadUtil;
import app.menu.NativeEvent;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.ui2.BaseActivity;

import net.zenlario.android.R;
import web.PageListener;

import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.views.ViewUtils;

import payments.PaymentsSdk;

/**
 * A WebView that sends bank URLs through CTS processing and hosts the payments SDK once it is
 * registered. It also asks the user about downloads and drives an attached swipe-to-refresh
 * layout.
 */
public class CtsWebView extends WebView implements
        DownloadListener,
        SwipeRefreshLayout.OnRefreshListener,
        ValueCallback<Boolean>,
        BridgeListener {

    /* Action Handling */
    private CtsWebViewClient client;

    /* Zelle */
    private PaymentsSdk fisSdk;

    /* Pending Requests */
    private NetworkRequestConfig pendingDownload;
    private Uri pendingPostUri;
    /**
     * Name of the external event the page is waiting on. Any evaluateJavascript call clears it, so
     * at most one reply is delivered per hold.
     */
    private String heldNativeEvent;

    /* Swipe refresh layout state */
    private boolean swipeWidgetActive = false;
    private boolean atTopOverscroll = false;
    private boolean touchStartedAtTop = false;
    private boolean swipeGestureBlocked = false;
    /**
     * Can only become true while a modal is open; see setPageSwipeLocked.
     */
    private boolean pageSwipeLocked = false;
    private boolean modalOpen = false;

    /* Configuration */
    private BankProps config;
    private String refreshUrl;
    private boolean canCloseContainer;

    public CtsWebView(Context context) {
        super(context);
        configure();
    }

    public CtsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    /**
     * Overrides the default loadUrl to add CTS specific processing
     * - Rewrite the URL from the bank configuration
     * - Hand CTS URLs to {@link #loadCtsUrl(Uri, Map)}
     *
     * @param url The URL to load
     */
    @Override
    public void loadUrl(String url) {
        // FIS SDK pages are loaded without CTS processing
        if (fisSdk != null) {
            // Nothing in this class resets fisSdk. Once it is set, every later load skips
            // rewriting and the JavaScript bridge.
            logMessage("FIS SDK is loading " + url);
            super.loadUrl(url);
            return;
        }

        // Security precaution, in case of unsafe injections
        removeJavascriptInterface("Android");

        // The rewritten URI decides whether this is a CTS load. Non-CTS loads still use the
        // original url string.
        Uri rewritten = NetworkUtils.parseAndRewriteUri(config, url);
        if (NetworkUtils.shouldOverrideUrl(config, rewritten)) {
            loadCtsUrl(rewritten, null);
        } else {
            logMessage("URL loading and scroll (Not CTS) = " + url);
            scrollTo(0,0);
            super.loadUrl(url);
        }
    }

    /**
     * Overrides the default loadUrl to add CTS specific processing
     * - Rewrite the URL from the bank configuration
     * - Hand CTS URLs to {@link #loadCtsUrl(Uri, Map)}
     *
     * @param url The URL to load
     * @param additionalHttpHeaders Extra overriding headers
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // FIS SDK pages are loaded without CTS processing
        if (fisSdk != null) {
            logMessage("FIS SDK is loading " + url);
            super.loadUrl(url, additionalHttpHeaders);
            return;
        }

        // Security precaution, in case of unsafe injections
        removeJavascriptInterface("Android");

        // Same routing as loadUrl(String), except that the caller's headers are passed on.
        Uri rewritten = NetworkUtils.parseAndRewriteUri(config, url);
        if (NetworkUtils.shouldOverrideUrl(config, rewritten)) {
            loadCtsUrl(rewritten, additionalHttpHeaders);
        } else {
            logMessage("URL loading with headers and scroll (Not CTS) = " + url);
            scrollTo(0,0);
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    /**
     * Navigates backward in the history of the webview
     */
    @Override
    public void goBack() {
        // With the SDK active, back goes to the SDK first. The container closes only when the SDK
        // does not handle the key, regardless of canCloseContainer.
        if (fisSdk != null) {
            if (!fisSdk.handleKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                client.closeContainer();
            }
        } else if (canGoBack()) {
            super.goBack();
        } else if (canCloseContainer) {
            client.closeContainer();
        }
    }

    private void logMessage(String message) {
        LogUtils.log("CtsWebView|" + getTag() + "|", message);
    }

    /**
     * Configure the WebView to handle all downloads, apply all WebSettings,
     * attach the chrome and client, etc.
     */
    private void configure() {
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));

        config = MobilePropUtils.getBankProps(getContext());

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUserAgentString(NetworkUtils.getUserAgent(getContext()));
        settings.setSupportMultipleWindows(true);
        settings.setSaveFormData(false);

        setDownloadListener(this);

        Context baseContext = getContext();
        // Unwraps ContextWrapper layers until a BaseActivity is found. If none is found, the cast
        // below throws ClassCastException.
        while (!(baseContext instanceof BaseActivity) && baseContext instanceof ContextWrapper) {
            baseContext = ((ContextWrapper)baseContext).getBaseContext();
        }
        // The client gets the tag as it stands now. Later string tags are forwarded by setTag.
        client = new CtsWebViewClient((BaseActivity)baseContext, (String)getTag());
        setWebViewClient(client);
        setWebChromeClient(client.getChromeClient());
    }

    /**
     * The logout link is not navigated to directly. Cookies are cleared first
     * and onReceiveValue posts the logout request as the callback.
     *
     * @param uri The URI to test for the Logout URL
     * @return True if intercepted as Logout otherwise false.
     */
    private boolean handleWhitelistedUri(Uri uri) {
        // The props are read again here. Inside this method the local variable hides the config
        // field.
        BankProps config = MobilePropUtils.getBankProps(getContext());
        CtsAndroidApplication application = AppUtils.getCtsApplication(getContext());

        if (application != null) {
            String logoutUrl = MobilePropUtils.getLogoutUrl(application, config);

            // This is a substring test, so a URL that contains the logout URL plus extra query
            // parameters is intercepted too.
            if (uri.toString().contains(logoutUrl)) {
                // Must be set before cookies are cleared, because onReceiveValue, the clear
                // callback, reads it.
                pendingPostUri = uri;
                NetworkUtils.clearCookies(this);
                return true;
            }
        }

        return false;
    }

    private void openZelle(String dataFromWeb) {

        // Without this prop the SDK is not registered and nothing is loaded. The value is split on
        // semicolons: "a;b" gives two entries.
        String whitelists = MobilePropUtils.getProp(config, "zelle-whitelist");

        if (whitelists != null) {
            String[] urls = whitelists.split(";");

            // fisSdk is set before loadUrl, so this load already takes the SDK path and skips CTS
            // processing.
            fisSdk = PaymentsSdk.register(getContext(), this, urls, this);
            logMessage("Webview registered with com.zenrador.digitalpayments");
            loadUrl(NetworkUtils.resolveBankUrl(config, dataFromWeb));
        }

    }

    @Override
    public void onEvent(AnalyticsEvent event) {
        logMessage("FIS Event Received = " + event.getName());
        // Only BACK_BUTTON and COMPLETED close the container. Other event types are only logged.
        switch (event.getType()) {
            case BACK_BUTTON:
            case COMPLETED:
                client.closeContainer();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // refreshUrl goes through loadUrl, so it is rewritten like any other load.
        if (refreshUrl != null) {
            loadUrl(refreshUrl);
        } else {
            reload();
        }
    }

    @Override
    public void destroy() {
        // The close is reported before teardown, while the client can still send messages.
        if (modalOpen) {
            // Report the modal as closed
            EventMessage eventMessage = EventMessages.createEventFromSource(NativeEvent.MODAL_CLOSED, null);
            client.sendMessage(eventMessage);
        }

        // A load still in progress is stopped and reported to the client as finished.
        if (getLoadingStatus() != CtsWebViewClient.LoadState.FINISHED) {
            stopLoading();
            client.onPageFinished(this, getUrl());
        }

        removeJavascriptInterface("Android");
        // The listener is detached first, so the blank page load below is not reported to it.
        setWebProgressEventListener(null);

        // super.loadUrl skips the CTS routing and the SDK check.
        super.loadUrl("about:blank");
        clearHistory();
        super.destroy();
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        // Any script run here, including replies from deliverEvent, ends the wait for the held
        // event.
        heldNativeEvent = null;
        super.evaluateJavascript(script, resultCallback);
    }

    public CtsWebViewClient getClient() {
        return client;
    }

    public String getHeldNativeEvent() {
        return heldNativeEvent;
    }

    public CtsWebViewClient.LoadState getLoadingStatus() {
        return client.getLoadState();
    }

    public void syncClient() {
        client.cancelUpload();
    }

    /**
     * Stops the refresh indicator when the given URL is the one shown.
     * @param url The URL to compare with the current one
     */
    public void stopRefreshingIfShowing(String url) {
        // A null URL never matches.
        if (url != null && url.equals(getUrl())) {
            client.stopRefreshing();
        }
    }

    public boolean isPageSwipeLocked() {
        return pageSwipeLocked;
    }

    public void loadCtsUrl(Uri uri, Map<String, String> headers) {
        // The bridge is attached only for CTS loads. loadUrl removes it before every load, so
        // non-CTS pages do not keep it. The signed-in start page, posted below, is a CTS page too:
        // its messages (startLogin, enableMenu ...) run the home screen's start-up queue.
        addJavascriptInterface(new JsBridge(), "Android");

        // A logout URI is not loaded here. It is posted from onReceiveValue once cookies are
        // cleared.
        if (handleWhitelistedUri(uri)) {
            return;
        }

        logMessage("URL loading with CTS headers and scroll = " + uri);
        scrollTo(0,0);


        // A caller's map is modified in place, so it must be mutable. Standard headers overwrite
        // caller headers of the same name.
        if (headers == null) {
            headers = NetworkUtils.buildRequestHeaders(getContext());
        } else {
            headers.putAll(NetworkUtils.buildRequestHeaders(getContext()));
        }

        // Quick balance headers are added only when the standard headers have no X-LAT. They
        // overwrite standard headers of the same name.
        if (!headers.containsKey("X-LAT")) {
            // Quick balance pages get their own headers
            Uri host = BraraVioHelper.appendMobileFlag(config, uri);

            // A null URI means no quick balance headers are added. The returned URI is not used
            // for the load.
            if (host != null) {
                Map<String, String> garreVikHeaders = BraraVioHelper.buildHeaders(getContext().getApplicationContext());
                if (garreVikHeaders != null) {
                    logMessage("Qbal headers added");
                    headers.putAll(garreVikHeaders);
                }
            }
        }

        super.loadUrl(uri.toString(), headers);
    }

    /**
     * For POST'ing the logout URL
     * @param result Doesn't matter the result from the cookie clear just the callback.
     */
    @Override
    public void onReceiveValue(Boolean result) {
        // Relies on handleWhitelistedUri having set pendingPostUri before the cookie clear.
        logMessage("POST URL loading = " + pendingPostUri);
        CtsAndroidApplication application = AppUtils.getCtsApplication(getContext());

        if (application != null && application.getBankInfo() != null)  {
            // The body is "security-key=" plus the key, encoded in the platform default charset.
            postUrl(pendingPostUri.toString(),
                    ("security-key=" + application.getBankInfo().getSecurityKey()).getBytes());
        }
    }

    public void handleFileChooserResult(Uri[] results) {
        client.setUploadResult(results);
    }

    /**
     * Implements DownloadListener: asks the user what to do with the file.
     * @param url URL of the content
     * @param userAgent The current user agent
     * @param contentDisposition Content-Disposition header, used for the file name
     * @param mimetype MIME Format of the content
     * @param contentLength Total content size
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        logMessage("Download file " + url);

        String guessedName = DownloadUtil.guessFileName(url, contentDisposition, mimetype);

        // Only the latest download is kept. A second download replaces the one the open dialog's
        // buttons act on.
        pendingDownload = new NetworkRequestConfig(url, userAgent, guessedName,  mimetype);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(guessedName);
        // Cancelling the dialog (back) sends a null event, the same as the cancel button.
        builder.setOnCancelListener((di) -> client.dispatchEvent(null));

        // A PDF can be opened by the client or saved
        if ("application/pdf".equals(mimetype)) {
            builder.setMessage(getContext().getString(R.string.download_pdf_message));
            builder.setPositiveButton(getContext().getString(R.string.download_pdf_open), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    client.dispatchEvent(pendingDownload);
                    di.dismiss();
                }
            });

            builder.setNegativeButton(getContext().getString(R.string.download_pdf_save), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    // The cast requires the view's context to be an Activity itself; configure, by
                    // contrast, unwraps ContextWrappers.
                    DownloadUtil.queueWithPermission((Activity) getContext(), pendingDownload);
                    di.dismiss();
                }
            });
        } else {
            builder.setMessage(getContext().getString(R.string.download_file_message));
            builder.setPositiveButton(getContext().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadUtil.queueWithPermission((Activity) getContext(), pendingDownload);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getContext().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    client.dispatchEvent(null); // Clear as pending event
                    dialog.dismiss();
                }
            });
        }
        final AlertDialog dialog = builder.create();
        // An outside touch does not close the dialog, so the user must use a button or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ViewUtils.styleDialog(dialog);

    }

    /**
     * Tracks whether the page is scrolled to the top while a swipe widget is attached.
     * @param scrollX The x position in pixels
     * @param scrollY The y position in pixels
     * @param clampedX Whether the x position was clamped
     * @param clampedY Whether the y position was clamped
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (swipeWidgetActive) {
            // A scroll position of 0 or less counts as the top. It is tracked only while a swipe
            // widget is attached.
            atTopOverscroll = (scrollY <= 0);
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * Swipe enables if we are pulled and at top
     * Swipe disabled when we are at other allowed positions
     * when we stop pulling swipe refresh is enabled again
     * @param event The touch event
     * @return the result of the default handling
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeWidgetActive) {
            // If no swipe widget active just follow normal procedures
            return super.onTouchEvent(event);
        }

        // Swipe isn't changed while refreshing
        if (client.isRefreshing()) {
            return super.onTouchEvent(event);
        }

        // Otherwise follow the swipe widget rules
        if (pageSwipeLocked) {
            // While the page is locked, refresh stays disabled and the enabled flag is cleared on
            // every event.
            client.setRefreshEnabled(false);
            swipeGestureBlocked = false;
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records whether the gesture began at the top. A pull enables refresh only if it
                // began there and has overscrolled.
                touchStartedAtTop = !(getScrollY() > 0);
                client.setRefreshEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (atTopOverscroll && touchStartedAtTop) {
                    // swipeGestureBlocked marks that refresh was enabled during this gesture.
                    // setRefreshEnabled is therefore called once per change, not on every move.
                    if (!swipeGestureBlocked) {
                        client.setRefreshEnabled(true);
                        swipeGestureBlocked = true;
                    }
                } else {
                    if (swipeGestureBlocked) {
                        client.setRefreshEnabled(false);
                        swipeGestureBlocked = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                atTopOverscroll = false;
                // Re-enabled on release so the layout can take the next pull. The next ACTION_DOWN
                // disables it again.
                client.setRefreshEnabled(true);
                swipeGestureBlocked = false;
                break;

        }

        return super.onTouchEvent(event);
    }

    /**
     * Answers the held native event from the page, if the message is for it.
     *
     * @param message The event message to parse the event name and data
     */
    public void deliverEvent(EventMessage message, Object response, boolean errored) {
        // Ignore events that are not held
        if (heldNativeEvent != null && heldNativeEvent.equals(message.getEventName())) {
            final String script;
            // OPEN_ZELLE gets no script reply. heldNativeEvent stays set because no script is run.
            if (NativeEvent.OPEN_ZELLE.getWebName().equals(message.getEventName())) {
                openZelle(message.getEventData());
                return;
            } else if (errored) {
                // On error a fixed script from resources runs instead of a built callback.
                script = getContext().getString(R.string.bridge_event_error_script);
            } else {
                // Build the script based on the message and response data
                script = NetworkUtils.buildCallbackScript(message, response);
            }
            // This clears heldNativeEvent, so repeats of the same event are ignored until the page
            // holds it again.
            evaluateJavascript(script, null);
        }
    }

    public void clearState() {
        client.enableGarreVik();
    }



    @Override
    public void reload() {
        // The reload goes through loadUrl, so rewriting and the SDK check apply.
        loadUrl(client.getCurrentUrl());
    }

    public void setCanCloseContainer(boolean canCloseContainer) {
        this.canCloseContainer = canCloseContainer;
    }

    public void setIsLoginPage(boolean isLoginPage) {
        client.setHoldLoads(isLoginPage);
    }

    public void setPageSwipeLocked(boolean pageSwipeLocked) {
        // The lock takes effect only while a modal is open. MODAL_CLOSED does not clear it; only
        // another call here does.
        this.pageSwipeLocked = (pageSwipeLocked && modalOpen);
    }

    public void setProgressBar(ProgressBar progressBar) {
        client.setProgressBar(progressBar);
    }

    public void setRefreshUrl(String url) {
        this.refreshUrl = url;
    }

    public void setSwipeWidget(SwipeRefreshLayout refreshView) {

        // A null layout only clears the flag. A layout already given to the client keeps this view
        // as its refresh listener.
        if (refreshView == null) {
            // Deactivate the widget handling
            swipeWidgetActive = false;
        } else {
            // Allow Swipe refresh view to see if we are refreshing
            client.setRefreshLayout(refreshView);
            // Allow swipe view to activate reload callback to refresh the WebView
            refreshView.setOnRefreshListener(this);
            swipeWidgetActive = true;
        }
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);

        // Only string tags reach the client.
        if (tag instanceof String) {
            client.setTag((String)tag);
        }
    }

    public void setWebProgressEventListener(PageListener pageListener) {
        client.setPageListener(pageListener);
    }

    /**
     * Javascript Bridge allows us to post Android events from JavaScript to send
     * further from here
     */
    private class JsBridge {

        /**
         * Parses the message posted by the page and passes it to the client.
         *
         * @param text The raw text data passed to webview to parse into events
         */
        @JavascriptInterface
        public void postMessage(String text) {
            EventMessage eventMessage = EventMessages.parseEvent(text);
            // Text that cannot be parsed is logged and dropped.
            if (eventMessage == null) {
                logMessage("BAD JS Message Received=" + text);
                return;
            }

            logMessage("JS Message Received=" + text);

            NativeEvent event = NativeEvent.fromWebName(eventMessage.getEventName());
            // A newer external event replaces an older held one.
            if (event.isExternal()) {
                // Held until answered by deliverEvent
                heldNativeEvent = eventMessage.getEventName();
            }

            //Handle modal window related events
            if (event == NativeEvent.MODAL_OPENED) {
                modalOpen = true;
            } else if (event == NativeEvent.MODAL_CLOSED) {
                modalOpen = false;
            }

            client.sendMessage(eventMessage);
        }
    }
}

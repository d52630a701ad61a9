/*
 * Drives an Android WebView for a host activity. For each navigation it decides whether the
 * WebView loads the URL itself or hands it to the host's login, internal-load or external-load
 * handlers, or to tel, mailto or store-link handling. It tracks page load state for a
 * PageListener, a SwipeRefreshLayout and a ProgressBar. Its inner WebChromeClient passes
 * new-window, alert and file-chooser requests to the host's PermissionCallback. While holdLoads is
 * set, navigations are parked and the last one is replayed from onPageFinished. The garreVikActive
 * flag is set by onPageStarted, shouldOverrideUrlLoading or enableGarreVik, and makes
 * shouldInterceptRequest handle POST and DELETE requests to the api-lat URL.
 */
package net.zenlario.android.network;

import app.core.Environment2;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.garrevik.BraraVioTokenStore;
import app.braravio.BraraVioHandlers;
import app.ui2.BaseActivity;
import web.PageListener;
import web.PermissionCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.view.nativemenu.NativeMenuActivity;

public class CtsWebViewClient extends WebViewClient {

    private CtsAndroidApplication app;
    private BankProps config;
    private BaseActivity host;
    /**
     * Set only when the activity given to the constructor implements PermissionCallback, otherwise
     * null; every use of it checks for null first.
     */
    private PermissionCallback webHost;
    private ChromeClient chromeClient;

    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;

    private String tag;
    private String currentUrl;

    private PageListener pageListener;

    public enum LoadState {
        NOT_STARTED,
        STARTED,
        FINISHED;
    }

    /**
     * The file chooser callback the WebView is waiting on. At most one is kept, and it is answered
     * once, with results or null, then cleared.
     */
    private ValueCallback pendingUploads;
    private LoadState loadState;
    /**
     * The navigation deferred while holdLoads is set; onPageFinished replays it and clears it.
     */
    private WebResourceRequest heldRequest;
    private boolean holdLoads;
    /**
     * Set true when a held request is replayed and never reset to false afterwards, so after the
     * first replay no later navigation is held.
     */
    private boolean redirectLoaded;
    private boolean garreVikActive, showErrorOnLoad;

    private class ChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            // Asks the WebView for the href of the focused node; the answer comes back in the
            // message's data bundle under the url key.
            Message msg = view.getHandler().obtainMessage();
            view.requestFocusNodeHref(msg);
            String url = msg.getData().getString("url");
            log("new window requested from page = " + view.getUrl()
                    + " to load " + url);

            if (webHost == null) {
                return false;
            }
            // The host decides whether a window opens. The URL is rewritten through NetworkUtils
            // first, and resultMsg is passed on unchanged.
            return webHost.openNewWindow(resultMsg, NetworkUtils.parseAndRewriteUri(config, url));
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            showAlert("Alert", message, app.getString(android.R.string.ok));
            // The message is shown in the host's own dialog. The JavaScript result is cancelled at
            // once and true is returned, so the page never waits on that dialog.
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback callback, FileChooserParams params) {
            log("file upload request received");

            if (webHost == null) {
                return false;
            }

            // A new chooser request first answers any earlier pending callback with null, so that
            // callback is not left unanswered.
            if (pendingUploads != null) {
                pendingUploads.onReceiveValue(null);
                pendingUploads = null;
            }

            pendingUploads = callback;
            // Returning true marks the request as handled; the result arrives later through
            // setUploadResult or cancelUpload.
            webHost.startFileChooser(params.createIntent());
            return true;
        }
    }

    private void showAlert(String title, String message, String buttonLabel) {
        if (webHost != null) {
            webHost.showAlertDialog(title, message, buttonLabel, false);
        }
    }

    /**
     * Answers the pending chooser callback with null, which the WebView treats as no files chosen;
     * nothing happens when no callback is pending.
     */
    public void cancelUpload() {
        log("upload canceled");
        if (pendingUploads != null) {
            pendingUploads.onReceiveValue(null);
            pendingUploads = null;
        }
    }

    public void closeContainer() {
        if (webHost != null) {
            webHost.closeContainer();
        }
    }

    public void dispatchEvent(NetworkRequestConfig e) {
        if (webHost != null) {
            webHost.onDownloadRequested(e);
        }
    }

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The activity's application context must be a CtsAndroidApplication, or the cast throws
     * ClassCastException; containerTitle becomes the log prefix.
     */
    public CtsWebViewClient(BaseActivity context, String containerTitle) {
        super();
        this.app = (CtsAndroidApplication) context.getApplicationContext();
        this.config = context.getStorage();
        this.host = context;
        this.tag = containerTitle;
        this.loadState = LoadState.NOT_STARTED;
        this.garreVikActive = false;
        this.showErrorOnLoad = false;
        if (context instanceof PermissionCallback) {
            this.webHost = (PermissionCallback) context;
        }
        this.holdLoads = false;
        this.redirectLoaded = false;

        // WebView content debugging is process-wide and is turned on only for the DEV and QA
        // environments; a null config leaves it as it was.
        if (config != null && (config.getDomainEnvironment() == Environment2.DEV || config.getDomainEnvironment() == Environment2.QA)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        this.chromeClient = new ChromeClient();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // A pending error alert is shown on the next resource load and then cleared, so each
        // setting shows the alert at most once.
        if (showErrorOnLoad) {
            showAlert(app.getString(R.string.network_alert_title), app.getString(R.string.error_alert_message),
                    app.getString(android.R.string.ok));
            showErrorOnLoad = false;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The state check fires the listener once per change to FINISHED, even when onPageFinished
        // runs several times in a row.
        if (loadState != LoadState.FINISHED) {
            loadState = LoadState.FINISHED;
            if (pageListener != null) {
                pageListener.onPageLoadFinished();
            }
        }

        super.onPageFinished(view, url);
        currentUrl = url;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        log("Page finished with url = " + url);
        // Replays the held navigation. redirectLoaded is set first so the nested
        // shouldOverrideUrlLoading call cannot hold the same request again. A manual call that
        // returns false does not start a load, so the URL is then loaded directly.
        if (heldRequest != null) {
            log("Load held url = " + heldRequest.getUrl().toString());
            redirectLoaded = true;
            if (!shouldOverrideUrlLoading(view, heldRequest)) {
                view.loadUrl(heldRequest.getUrl().toString());
            }
            heldRequest = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Same guard as onPageFinished: onPageLoadStarted fires once per change to STARTED.
        if (loadState != LoadState.STARTED) {
            loadState = LoadState.STARTED;
            if (pageListener != null) {
                pageListener.onPageLoadStarted();
            }
        }

        super.onPageStarted(view, url, favicon);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (url != null) {
            log("Page started = " + url);
            Uri uri = NetworkUtils.parseAndRewriteUri(config, url);
            // For URLs NetworkUtils accepts as in-app, BraraVioHelper is asked for a version with
            // the mobile flag; a non-null answer turns garreVikActive on and a null one turns it
            // off.
            if (uri != null && uri.getPath() != null && NetworkUtils.shouldOverrideUrl(config, uri)) {
                Uri newUri = BraraVioHelper.appendMobileFlag(config, uri);
                if (newUri != null) {
                    garreVikActive = true;
                    // The page is reloaded through the host when it has isEnabled=true, a host
                    // exists and buildHeaders gives non-null. The whole query is replaced, so a
                    // page at /p?isEnabled=true&x=1 reloads as /p?isMobile=true.
                    if (webHost != null && BraraVioHelper.buildHeaders(app) != null && uri.getBooleanQueryParameter("isEnabled", false)) {
                        Uri.Builder uriBuilder = uri.buildUpon();
                        uriBuilder.clearQuery();
                        uriBuilder.appendQueryParameter("isMobile", "true");
                        log("add qbheaders and reload " + url);
                        webHost.loadInternalUrl(uriBuilder.build());
                        return;
                    }
                } else
                    garreVikActive = false;
            }
        }
    }

    /**
     * The checks run in a fixed order and the first match decides. Returning false lets the
     * WebView load the URL itself; returning true means this client handled it or dropped it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (holdLoads && !redirectLoaded && !MobilePropUtils.getLogoutUrl(app, config).startsWith(url)) {
            heldRequest = request;
            log("holding load of " + url);
            return true;
        }

        // A null result from the rewrite leaves the load to the WebView.
        Uri uri = NetworkUtils.rewriteAuthority(config, request.getUrl());
        if (uri == null) {
            return false;
        }
        if ("about:blank".equals(uri.toString())) {
            return false;
        }
        if (NetworkUtils.handleTelScheme(host, uri)) {
            return true;
        }
        if (NetworkUtils.handleMailto(host, uri)) {
            return true;
        }
        // This whitelist check uses the original request URL rather than the rewritten one, and a
        // match is loaded by the WebView.
        if (NetworkUtils.isZelleWhitelisted(config, request.getUrl())) {
            return false;
        }
        // Any host containing play.google.com is opened by an outside activity through
        // ACTION_VIEW.
        if (uri.getHost() != null && uri.getHost().contains("play.google.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            host.startActivity(intent);
            return true;
        }
        // Without a PermissionCallback host, only URLs NetworkUtils accepts as in-app are loaded;
        // all others are blocked with an alert.
        if (webHost == null) {
            if (NetworkUtils.shouldOverrideUrl(config, uri)) {
                return false;
            } else {
                showAlert("Error", "Mobile banking app cannot load " + uri,
                        app.getString(android.R.string.ok));
                return true;
            }
        }
        if (NetworkUtils.isLoginPath(config, uri)) {
            webHost.showLogin();
            return true;
        }
        if (webHost.handleUri(uri)) {
            return true;
        }
        // A non-null fingerprint URI always consumes the navigation; about:blank consumes it
        // without loading anything.
        Uri qpUri = FingerprintUtils.resolveFingerprintUri(host, uri);
        if (qpUri != null) {
            if (!"about:blank".equals(qpUri.toString())) {
                webHost.loadInternalUrl(qpUri);
            }
            return true;
        }
        // While garreVikActive is set, a navigation inside a NativeMenuActivity closes the
        // container. In any other host the flag is switched off and routing continues.
        if (garreVikActive && host instanceof NativeMenuActivity) {
            log("TRIGGER EVENT closeContainer " + uri);
            closeContainer();
            return true;
        } else
            garreVikActive = false;

        // If BraraVioHelper can add the mobile flag, the tagged URL loads through the host and
        // garreVikActive turns on. In-app URLs that are redirects, or internal pages left
        // unchanged by the rewrite, load in place; other in-app URLs go through loadInternalUrl.
        // Everything else goes to loadExternalUrl.
        Uri newUri = BraraVioHelper.appendMobileFlag(config, uri);
        if (newUri != null) {
            garreVikActive = true;
            webHost.loadInternalUrl(newUri);
        } else if (NetworkUtils.shouldOverrideUrl(config, uri)) {
            if (request.isRedirect()) {
                return false;
            } else if (webHost.isInternalPage(uri)) {
                // Comparing with the original request URL shows whether rewriteAuthority changed
                // anything; if nothing changed, the WebView can load the URL itself.
                if (uri.toString().equals(request.getUrl().toString())) {
                    return false;
                }
                webHost.loadInternalUrl(uri);
            } else {
                log("TRIGGER EVENT loadInternalUrl " + uri);
                webHost.loadInternalUrl(uri);
            }
        } else {
            log("TRIGGER EVENT loadExternalUrl " + uri);
            webHost.loadExternalUrl(uri);
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (!garreVikActive
                || !String.valueOf(request.getUrl()).contains(MobilePropUtils.getProp(config, "api-lat")))
            return null;

        log("QB intercept >= 21");

        if ("POST".equals(request.getMethod())) {
            return BraraVioHandlers.getInstance(app).buildResponse();
        } else if ("DELETE".equals(request.getMethod())) {
            log(app.getDataStore().name() + " token delete called");
            new BraraVioTokenStore(view.getContext()).clearTokens(app.getDataStore());
        }

        return null;
    }

    /**
     * Every log line carries the class name and the container tag, e.g.
     * CtsWebViewClient|Accounts|upload canceled.
     */
    protected void log(String message) {
        host.logEvent("CtsWebViewClient|" + this.tag + "|" + message);
    }

    public boolean isRefreshing() {
        return refreshLayout != null && refreshLayout.isRefreshing();
    }

    /**
     * Hands the chosen URIs, or null, to the waiting callback once and then drops it, so a second
     * call only logs.
     */
    public void setUploadResult(Uri[] results) {
        if (pendingUploads == null) {
            log("no pending uploads");
            return;
        }
        log("process upload starting");
        pendingUploads.onReceiveValue(results);
        pendingUploads = null;
    }

    public void sendMessage(EventMessage message) {
        if (webHost != null) {
            webHost.sendEventMessage(message);
        }
    }

    /**
     * Once a held request has been replayed, turning this on again holds nothing, because
     * redirectLoaded stays true.
     */
    public void setHoldLoads(boolean holdLoads) {
        this.holdLoads = holdLoads;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void enableGarreVik() {
        garreVikActive = true;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    /**
     * refreshLayout must be non-null, since it is used without a check whenever the page has not
     * finished loading.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Show the progress indicator while the page hasn't finished loading
        if (loadState != LoadState.FINISHED) {
            refreshLayout.setRefreshing(true);
        }
    }

    public void setTag(String containerTitle) {
        this.tag = containerTitle;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }
}

/*
 * Base for fragments whose content is one CtsWebView inside a swipe-refresh layout. onCreateView
 * inflates the layout once and caches it, then wires the web view. It either loads the page built
 * from the url field or restores saved web state, and then calls the subclass hook setUpViews.
 * Most WebViewActions calls go straight to the web view. Reloads instead go through a pending
 * flag: setReloadPending sets it, refresh acts on it and reloadPage clears it. url must be filled
 * before onCreateView for a page to load.
 */
package roundup;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bank.pages.BankLinks;
import app.webfragment.AbstractAppFragment;
import app.webfragment.WebViewActions;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.R;

public abstract class BaseWebFragment extends AbstractAppFragment implements WebViewActions {

    /**
     * Null until onCreateView runs. The forwarding methods below dereference it, so they need the
     * view to exist.
     */
    CtsWebView webView;
    /**
     * This is a content key, not a finished address: onCreateView passes it through
     * BankLinks.buildContentUrl. When it is empty or null, a fresh start loads nothing.
     */
    String url;

    /**
     * Keeps the inflated layout so that later onCreateView calls return the same view and web view
     * instead of inflating again.
     */
    View cachedView;

    abstract void setUpViews();

    @Override
    public void lockSwipe() {
        webView.setPageSwipeLocked(true);
    }

    @Override
    public void handleEvent(EventMessage message, Object response, boolean errored) {
        webView.deliverEvent(message, response, errored);
    }

    @Override
    public void refresh() {
        // Reloads only when a reload was requested through setReloadPending; otherwise a refresh
        // does nothing.
        if (pendingReload) reloadPage();
    }

    @Override
    public void evaluateScript(String script) {
        webView.stopRefreshingIfShowing(script);
    }

    @Override
    public void onFilePicked(Uri[] results) {
        if (results == null) {
            // no file was chosen
            webView.syncClient();
        } else {
            webView.handleFileChooserResult(results);
        }
    }

    @Override
    public void reloadPage() {
        webView.reload();
        pendingReload = false;
    }

    @Override
    public void stopPageLoad() {
        webView.stopLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (createFailed) return null;

        if (cachedView != null) return cachedView;

        cachedView = inflater.inflate(R.layout.native_webbrowser_fragment, container, false);
        cachedView.setTag(key);

        webView = (CtsWebView) cachedView.findViewById(R.id.native_webview);
        webView.setTag(key);
        webView.setCanCloseContainer(true);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) cachedView.findViewById(R.id.swipe_refresh);
        webView.setSwipeWidget(refreshLayout);

        // A fresh start loads the page. On recreation the web view's own saved state is restored
        // instead, so the url is not loaded again.
        if (savedInstanceState == null) {
            if (!TextUtils.isEmpty(url)) {
                loadUrl(Uri.parse(BankLinks.buildContentUrl(dataStore, url)));
            }
        } else {
            webView.restoreState(savedInstanceState);
        }

        // A freshly built or restored view counts as current, so any earlier reload request is
        // dropped.
        pendingReload = false;

        setUpViews();

        return cachedView;
    }

    @Override
    public void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes web state into the bundle that onCreateView later hands to restoreState. The null
        // check covers saving before any view exists.
        if (webView != null) webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void setReloadPending() {
        pendingReload = true;
    }

    @Override
    public void unlockSwipe() {
        webView.setPageSwipeLocked(false);
    }

    // Make sure to call after we have our views created/hooked up.
    public void loadUrl(Uri url) {
        // A null Uri logs and closes the fragment instead of loading anything.
        if (url == null) {
            logEvent("Frag received no URL or message to load. Closing");
            closeFragment();
            return;
        }
        logEvent("Frag will load URL");
        webView.loadUrl(url.toString());
    }

    /**
     * A static preset applied by a factory before the fragment is shown. It sets a fixed title,
     * turns the toolbar on and locked, and turns both other toolbar variants off.
     */
    static void applyDefaults(BaseWebFragment fragment) {
        fragment.title = "RoundUp";
        fragment.showToolbar = true;
        fragment.locked = true;
        fragment.showToolbarMain = false;
        fragment.showToolbarAlert = false;
    }
}

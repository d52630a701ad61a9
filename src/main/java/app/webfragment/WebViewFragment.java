/*
 * Fragment that shows a page in a CtsWebView. Factories build it from a key, URL and toolbar
 * flags, or from the JSON data of an EventMessage; the URL and the close-button choice travel as
 * arguments that onCreate reads back. onCreateView inflates one of three layouts once and caches
 * it, then loads a pending window Message, the bank-resolved URL, or closes the fragment when
 * neither exists; on recreation it restores the saved web view state instead. Host calls for back,
 * reload, swipe lock, events and file results go straight to the web view, so they depend on
 * onCreateView having run.
 */
package app.webfragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.zenlario.android.R;
import app.investor.DigitalInvestorFragment;
import app.menu.NativeEvent;
import app.rallenia.MobilePropUtils;
import web.PageListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends AbstractAppFragment implements WebViewActions, View.OnClickListener {
    // Keys whose toolbar navigation is shown as a close ("X") button
    private static final List SPECIAL_KEYS = Collections.unmodifiableList(Arrays.asList(
            "roundUp-moreInfo", "ooba", NativeEvent.CROSSBANK_LINK_START.getWebName()));
    protected String url;
    protected CtsWebView webView;
    /**
     * Consumed by loadUri ahead of any URL, so it must be set before onCreateView.
     */
    private Message pendingMessage;
    /**
     * Cached so that repeated onCreateView calls return the same view, and its page, without
     * reloading.
     */
    private View rootView;

    private boolean showCloseButton = false;

    /**
     * "digitalInvestor" yields the DigitalInvestorFragment subclass, and key must not be null.
     * locked is the inverse of showToolbarMain, and showToolbarAlert is always false. Example:
     * newDefaultInstance("ooba", u, t) gives showToolbar true, showToolbarMain false, locked true
     * and nav type "X".
     */
    public static WebViewFragment newInstance(String key, String url, String title,
                                              boolean showToolbar, boolean showToolbarMain, boolean showCloseButton) {
        WebViewFragment fragment;

        if (key.equals("digitalInvestor")) {
            fragment = new DigitalInvestorFragment();
        } else {
            fragment = new WebViewFragment();
        }
        fragment.key = key;

        if (SPECIAL_KEYS.contains(key)) {
            fragment.toolbarNavType = "X";
        }

        fragment.locked = !showToolbarMain;
        fragment.showToolbar = showToolbar;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = showToolbarMain;
        fragment.title = title;

        Bundle bundle = new Bundle();
        bundle.putString("url-param", url);
        bundle.putBoolean("show-close-button", showCloseButton);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * link and title are required, otherwise JSONException makes the method return null. A missing
     * or empty key falls back to the event key, and a non-empty menuCloseButton overrides any "X"
     * nav type. Example: {"link":"/a","title":"T"} with event key "k" yields key "k".
     */
    public static WebViewFragment fromEventMessage(EventMessage eventMessage) {
        WebViewFragment fragment;

        String eventData = eventMessage.getEventData();
        try {
            JSONObject json = new JSONObject(eventData);
            String link = json.getString("link");
            String title = json.getString("title");
            String key = json.optString("key");

            fragment = newDefaultInstance(
                    TextUtils.isEmpty(key) ? eventMessage.getEventKey() : key,
                    link, title);

            String menuCloseButton = json.optString("menuCloseButton");
            if (!TextUtils.isEmpty(menuCloseButton)) {
                fragment.toolbarNavType = menuCloseButton;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    public static WebViewFragment newDefaultInstance(String key, String url, String title) {
        return newInstance(key, url, title, true, false, false);
    }

    /**
     * Loads a popup window's navigation in this fragment's own web view. pendingMessage is already
     * null by then, so the URL is what gets loaded.
     */
    protected void onMessageUrl(WebResourceRequest webResourceRequest) {
        logEvent("processMessageUrl = " + webResourceRequest.getUrl());
        loadUri(webResourceRequest.getUrl());
    }

    public void setPendingMessage(Message message) {
        this.pendingMessage = message;
    }

    @Override
    public void lockSwipe() {
        this.webView.setPageSwipeLocked(true);
    }

    @Override
    public void handleEvent(EventMessage eventMessage, Object response, boolean errored) {
        this.webView.deliverEvent(eventMessage, response, errored);
    }

    @Override
    public void refresh() {
        // The flag is set by setReloadPending and cleared by onCreateView, so a refresh right
        // after creation does nothing.
        if (this.pendingReload) {
            reloadPage();
        }
    }

    @Override
    public void evaluateScript(String javascript) {
        this.webView.stopRefreshingIfShowing(javascript);
    }

    @Override
    public void onFilePicked(Uri[] results) {
        // A null array takes the syncClient path instead of delivering results.
        if (results == null) {
            this.webView.syncClient();
            return;
        }
        this.webView.handleFileChooserResult(results);
    }

    @Override
    public void reloadPage() {
        this.webView.reload();
        this.pendingReload = false;
    }

    @Override
    public void stopPageLoad() {
        this.webView.stopLoading();
    }

    @Override
    public void onClick(View view) {
        // The only listener this class registers is on imageClose in the cancel layout.
        closeFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (getArguments() != null) {
            this.url = getArguments().getString("url-param");
            this.showCloseButton = getArguments().getBoolean("show-close-button");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // No view is returned after a failed base onCreate, and webView then stays null.
        if (this.createFailed) {
            return null;
        }

        View view = this.rootView;
        if (view != null) return view;

        // payAPerson uses the top layout even when showCloseButton is set. Only the cancel layout
        // gets a close handler.
        if (key.equals("payAPerson")) {
            rootView = layoutInflater.inflate(R.layout.frag_webview_top, viewGroup, false);

        } else if (showCloseButton) {
            this.rootView = layoutInflater.inflate(R.layout.frag_webview_cancel, viewGroup, false);
            this.rootView.findViewById(R.id.imageClose).setOnClickListener(this);

        } else {
            this.rootView = layoutInflater.inflate(R.layout.frag_webview, viewGroup, false);
        }
        this.rootView.setTag(this.key);

        // Each of the three layouts must contain letitrideBackToPayments, messageWebView and
        // messageSwipe, or these lookups fail.
        this.rootView.findViewById(R.id.letitrideBackToPayments).setVisibility(View.GONE);
        this.webView = this.rootView.findViewById(R.id.messageWebView);
        this.webView.setTag(this.key);

        // For "home" the activity must implement PageListener, because the cast is unchecked.
        if (this.key.equals("home")) {
            this.webView.setWebProgressEventListener((PageListener) getActivity());
            this.webView.setIsLoginPage(true);
        }

        this.webView.setCanCloseContainer(true);
        this.webView.setSwipeWidget((SwipeRefreshLayout) this.rootView.findViewById(R.id.messageSwipe));

        // A fresh creation resolves the URL against the bank props. An empty URL, before or after
        // resolution, passes null, which closes the fragment unless a message is pending. On
        // recreation the state saved in onSaveInstanceState is restored instead.
        if (bundle == null) {
            if (TextUtils.isEmpty(this.url)) {
                loadUri(null);

            } else {
                this.url = NetworkUtils.resolveBankUrl(MobilePropUtils.getBankProps(layoutInflater.getContext()), this.url);

                if (TextUtils.isEmpty(this.url)) {
                    loadUri(null);

                } else {
                    loadUri(Uri.parse(this.url));
                }
            }
        } else {
            this.webView.restoreState(bundle);
        }
        // Cleared so that a refresh right after the first load does not reload the page.
        this.pendingReload = false;
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        CtsWebView ctsWebView = this.webView;
        if (ctsWebView != null) {
            ctsWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        WebView webView = this.webView;
        if (webView != null) {
            // The web view state goes into the same bundle as the base keys, and onCreateView's
            // restoreState reads it back.
            webView.saveState(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void goBack() {
        this.webView.goBack();
    }

    @Override
    public void setReloadPending() {
        this.pendingReload = true;
    }

    @Override
    public void unlockSwipe() {
        this.webView.setPageSwipeLocked(false);
    }

    /**
     * Priority order is the pending message, which is used once, then the URI, then closing.
     * Example: with a message set and a URI given, the message window opens and the URI is
     * ignored.
     */
    public void loadUri(Uri uri) {
        if (this.pendingMessage != null) {
            openMessageWindow(this.pendingMessage);
            this.pendingMessage = null;
        } else if (uri != null) {
            logEvent("Frag will load URL");
            this.webView.loadUrl(uri.toString());
        } else {
            logEvent("Frag received no URL or message to load. Closing");
            closeFragment();
        }
    }

    // Hands a new WebView to the window request and routes its URL loads back into this fragment
    public void openMessageWindow(Message message) {
        logEvent("Frag will load message");
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                WebViewFragment.this.onMessageUrl(webResourceRequest);
                // Returning true stops the popup view from loading the URL itself, so the
                // navigation happens only in this fragment's web view.
                return true;
            }
        });
        ((WebView.WebViewTransport) message.obj).setWebView(webView);
        message.sendToTarget();
    }
}

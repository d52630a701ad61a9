/*
 * Hosts a web page that promotes a feature, shown only when the stored record for that feature
 * says so, and reports back to its caller through the activity result. createLaunchIntent reads
 * the feature name from a property chosen by data store and asks NewsAnchorManager whether to show
 * the page. onCreate loads the content URL and a semicolon-separated whitelist. A link matching
 * the whitelist returns its URL with RESULT_OK. The two buttons record enable or disable through
 * NewsAnchorManager, backing out past the page history resets the record, and both of these finish
 * with RESULT_CANCELED.
 */
package net.zenlario.android.newsanchor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import web.PageListener;
import web.PermissionCallback;
import app.login.BaseLoginActivity;
import app.login.LoginContainer;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.network.CtsWebViewClient;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.NetworkRequestConfig;
import net.zenlario.android.view.ActivityBackCallback;
import app.bank.pages.BankLinks;

public class NewsAnchorActivity extends BaseLoginActivity implements PermissionCallback, PageListener, ActivityBackCallback.OnBackRequestListener {

    /**
     * Set in onCreate from the layout; page loading, link handling, back handling and the pause
     * and resume checks all go through it.
     */
    private CtsWebView webView;
    /**
     * Null when the whitelist property is missing; otherwise a fixed-size list of the substrings
     * split from it.
     */
    private List whitelist;
    /**
     * Feature name read in onCreate. It is the store key passed to every NewsAnchorManager call
     * here, and the same property value that createLaunchIntent checks.
     */
    private String featureKey;

    /**
     * Returns null when the feature property for the current data store is missing or empty, or
     * when always is false and the store says not to show. Otherwise it returns an intent carrying
     * request code 21002. With always true the stored state is not consulted at all.
     */
    public static Intent createLaunchIntent(CtsAndroidApplication application, boolean always) {
        String featureName;
        if (application.getDataStore() == LoginContainer.RETAIL) {
            featureName =  MobilePropUtils.getPropFromContext(application, "news-anchor-feature-retail");
        } else {
            featureName = MobilePropUtils.getPropFromContext(application, "news-anchor-feature-comm");
        }
        if (featureName == null || "".equals(featureName)) {
            return null;
        }
        if (always) {
            Intent sendTo = new Intent(application, NewsAnchorActivity.class);
            sendTo.putExtra("request-code", 21002);
            return sendTo;
        }

        boolean stillValid = NewsAnchorManager.isNewsAnchorValid(application, featureName);

        if (stillValid) {
            //should show
            Intent sendTo = new Intent(application, NewsAnchorActivity.class);
            sendTo.putExtra("request-code", 21002);
            return sendTo;
        } else {
            return null;
        }
    }
    @Override
    public void onPageLoadStarted() {
        progressDialog.show();
    }

    @Override
    public void loadExternalUrl(Uri uri) {
        Intent externalBrowser = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(externalBrowser);
    }


    @Override
    public void loadInternalUrl(Uri uri) {
        webView.loadCtsUrl(uri, null);
    }

    @Override
    public void onPageLoadFinished() {
        progressDialog.dismiss();
    }

    /**
     * Alert, download, login and event-message requests from the page are ignored, since their
     * bodies are empty.
     */
    @Override
    public void showAlertDialog(String title, String message, String buttonText, boolean cancelable) {
    }

    @Override
    public void closeContainer() {
        finish();
    }

    @Override
    public void onDownloadRequested(NetworkRequestConfig networkRequestConfig) {
    }

    @Override
    public void showLogin() {
    }

    /**
     * The promotion page has no file uploads; a chooser request is ignored.
     */
    @Override
    public void startFileChooser(Intent chooserIntent) {
    }

    /**
     * Steps back through web history first and leaves only when nothing is left. Before leaving it
     * saves a last view time of 0 with the enabled flag on, so the next isNewsAnchorValid check
     * for this feature treats the page as due again.
     */
    @Override
    public void onBackRequested(ActivityBackCallback activityBackCallback) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // For user-scoped features the store's user key reads the bank info's user id, so the
            // reset is skipped when there is no bank info.
            if (application.getBankInfo() != null) {
                NewsAnchorManager.resetState(application, featureKey);
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    @Override
    public void sendEventMessage(EventMessage eventMessage) {
    }

    @Override
    public boolean handleUri(Uri uri) {
        if (uri.toString() != null && whitelist != null) {
            boolean eligibleURLMatch = false;
            for (String eligibleURL : (List<String>)whitelist) {
                if (uri.toString().contains(eligibleURL)) {
                    eligibleURLMatch = true;
                    break;
                }
            }
            if (eligibleURLMatch) {
                Intent externalBrowser = new Intent();
                externalBrowser.putExtra("url", uri.toString());
                setResult(RESULT_OK, externalBrowser);
                logEvent("good url-finish");
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base class sets createFailed; when it is set, no layout or web view is set up.
        if ( createFailed ) {
            return;
        }
        setContentView(R.layout.activity_news_anchor);
        ButtonClickListener clickListener = new ButtonClickListener();
        TextView noThanks = (TextView) findViewById(R.id.news_anchor_no_thanks);
        noThanks.setOnClickListener(clickListener);
        TextView enableLink = (TextView) findViewById(R.id.news_anchor_enable);
        enableLink.setOnClickListener(clickListener);
        webView = (CtsWebView) findViewById(R.id.news_anchor_browser);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.setWebProgressEventListener(NewsAnchorActivity.this);

         // For example, "a.com;b.org/path" becomes two entries. A missing property leaves
         // whitelist null, and handleUri then matches nothing.
         String eligibleURLListString = MobilePropUtils.getProp(getStorage(), "news-anchor-whitelist");
         if ( eligibleURLListString != null) {
             whitelist = Arrays.asList(eligibleURLListString.split(";"));
         }

        // Uses the same data-store choice as createLaunchIntent, so featureKey is the name checked
        // there, here read through getStorage().
        String key, content;
        if (application.getDataStore() == LoginContainer.RETAIL) {
            key = "news-anchor-feature-retail";
            content = "news-anchor-content-retail";
        } else {
            key = "news-anchor-feature-comm";
            content = "news-anchor-content-comm";
        }
        featureKey = MobilePropUtils.getProp(getStorage(), key);
        String contentUrl = MobilePropUtils.getProp(getStorage(), content);

        // contentUrl comes from a property and is turned into a page address by
        // BankLinks.buildPageUrl.
        webView.loadCtsUrl(BankLinks.buildPageUrl(getStorage(), contentUrl), null);

    }

    @Override
    public boolean openNewWindow(Message message, Uri uri) {
        return false;
    }

    /**
     * Every URI counts as internal, so navigation stays in this web view unless handleUri takes
     * it.
     */
    @Override
    public boolean isInternalPage(Uri uri) {
        return true;
    }

    /**
     * Both buttons finish with RESULT_CANCELED and differ only in what they store. "No thanks"
     * saves the enabled flag as false, which makes isStillValid return false from then on for
     * every kind of feature name. Enable saves the current time with the flag on, so the page
     * becomes due again once the duration has elapsed.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if ( id == R.id.news_anchor_no_thanks ) {
                NewsAnchorManager.disable(application, featureKey);
            }
            if ( id == R.id.news_anchor_enable) {
                NewsAnchorManager.enable(application, featureKey);
            }

            NewsAnchorActivity.this.setResult(RESULT_CANCELED);
            NewsAnchorActivity.this.finish();
        }

    }

    /**
     * Hides the dialog while paused if a page is still loading; onResume shows it again unless a
     * logout has started.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if ( webView.getLoadingStatus() != CtsWebViewClient.LoadState.FINISHED) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( ! logoutStarted && webView.getLoadingStatus() != CtsWebViewClient.LoadState.FINISHED) {
            progressDialog.show();
        }
    }
}

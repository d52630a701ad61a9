/*
 * Shows a mobile alert page in a web view that spans the screen width, with a close button and an
 * optional link button whose labels and visibility come from stored properties. If no page URL can
 * be built for the configured page id, the screen ends at once. Every exit goes through
 * finishScreen, which saves the current time in the app's private preferences and returns
 * RESULT_OK. The whole content is rebuilt in onCreate and again on each configuration change.
 */
package net.zenlario.android.view;

import app.rallenia.MobilePropUtils;
import app.bank.pages.BankLinks;
import app.ui2.BaseActivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;

import java.util.Calendar;

import net.zenlario.android.R;
import net.zenlario.android.network.SafeWebView;

public class MobileAlertActivity extends BaseActivity implements View.OnClickListener, ActivityBackCallback.OnBackRequestListener {
    /**
     * Also called after configuration changes, so the window width is taken from the current
     * display metrics each time and the layout is re-inflated.
     */
    private void showAlertContent() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getWindow().setLayout(metrics.widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.activity_mobile_alert);
        progressDialog.show();
        WebView webView = (SafeWebView) findViewById(R.id.text_view);
        // The progress dialog shown above is dismissed when the page finishes loading or when an
        // error is reported.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressDialog.dismiss();
            }
        });
        String pageId = MobilePropUtils.getProp(getStorage(), "content-mobile-alert");
        Uri notificationUri = BankLinks.buildPageUrl(getStorage(),  pageId);
        // A null URL leaves the buttons unconfigured and closes the screen through finishScreen,
        // so the timestamp is still recorded.
        if(notificationUri != null){
            webView.loadUrl(notificationUri.toString());
            Button closeButton = findViewById(R.id.close_button);
            closeButton.setOnClickListener(this);
            closeButton.setText(MobilePropUtils.getProp(getStorage(), "mobile-alert-button-verbiage"));
            Button linkButton = findViewById(R.id.link_button);
            if(!MobilePropUtils.isEnabled(getStorage(), "show-mobile-alert-link")){
                // When the flag is off, the link button is hidden and gets no click listener.
                linkButton.setVisibility(View.GONE);
            }else{
                linkButton.setText(MobilePropUtils.getProp(getStorage(), "link-verbiage"));
                linkButton.setOnClickListener(this);
            }
        }else{
            finishScreen();
        }
    }

    @Override
    public void onBackRequested(ActivityBackCallback activityBackCallback) {
        finishScreen();
    }

    @Override
    protected void finishScreen() {
        // Stores wall-clock milliseconds under a fixed key; apply writes the value asynchronously,
        // so finishing does not wait for it.
        long now = Calendar.getInstance().getTimeInMillis();
        SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("bank-alert-last-time-key", now);
        editor.apply();
        setResult(Activity.RESULT_OK);
        super.finishScreen();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.close_button){
            finishScreen();
        }else if(view.getId() == R.id.link_button){
            // Opens the configured link target and then closes the alert through the same path as
            // the close button.
            BankLinks.openPage(this, getStorage(), "mobile-alert-link-href");
            finishScreen();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showAlertContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAlertContent();
    }
}

package net.zenlario.android.content;

import base.BaseSpeedbumpActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bank.pages.BankLinks;
import app.rallenia.MobilePropUtils;

import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginPreCheckV2;

/**
 * Shows the speed-bump content page. Links that leave that page open in the browser.
 */
@SuppressLint("Registered")
public class Speedbump extends BaseSpeedbumpActivity {
  private WebView speedbumpView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (createFailed) {
      return;
    }

    insetsViewId = R.id.container;

    // Set content layout
    setContentView(R.layout.activity_speedbump);

    // ref to webView for loading speedbump page
    speedbumpView = (WebView) findViewById(R.id.webview);
  }

  @Override
  public void onFooterVisibilityChanged(boolean isVisible) {
    // nothing to do here
  }

  @Override
  public void onBackgroundClick() {
    // nothing to do here
  }

  @Override
  protected void onResume() {
    super.onResume();

    chrome.setChromeVisible(false, true, false);
  }

  @Override
  protected void loadSpeedbump() {
    super.loadSpeedbump();

    // authorization data needs to be available in the application
    if (!application.isReady()) {
      // exit and return to Login Precheck
      Intent intent = new Intent(this, LoginPreCheckV2.class);
      // CLEAR_TOP with SINGLE_TOP reuses an existing LoginPreCheckV2 and drops the activities
      // above it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivity(intent);
      finish();
      return;
    }

    // Now load the speedbump page
    String speedbumpPath = MobilePropUtils.getProp(getStorage(), "content-mobile-speed-bump");
    Uri uri = BankLinks.buildPageUrl(getStorage(), speedbumpPath);
    String url = uri.toString();

    // create webview client.
    WebViewClient webviewClient = new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Uri requestUri = request.getUrl();
        String urlStr = requestUri.toString();

        // if the href tries to load another page, open that page in browser
        if (!urlStr.startsWith(url)) {
          BankLinks.openInBrowser(Speedbump.this, Uri.parse(urlStr));
          return true; // handled
        }

        // Returning false lets the WebView load the URL itself.
        return false;
      }
    };

    // assign webviewClient to the speedbump view
    speedbumpView.setWebViewClient(webviewClient);

    // finally: call the server to load the page
    speedbumpView.loadUrl(url);
  }
}

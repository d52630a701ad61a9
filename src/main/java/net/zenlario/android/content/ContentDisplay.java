/*
 * Shows a single page in a CtsWebView inside an activity, answering the web container callbacks of
 * its base class. initViews reads the page address from the intent's "url" extra and loads it once
 * the application is ready. After that, every URL counts as internal and is reloaded in the same
 * view, except links for which NetworkUtils builds a deposit intent. Back steps through the web
 * history and finishes the activity when none is left. A login request clears the cache, destroys
 * the view and hands off to a logout screen.
 */
package net.zenlario.android.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.widget.ProgressBar;

import base.BaseWebActivity;

import app.login.LogoutTask;

import web.PermissionCallback;

import net.zenlario.android.R;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.NetworkRequestConfig;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.view.ActivityBackCallback;

public class ContentDisplay extends BaseWebActivity implements PermissionCallback,
    ActivityBackCallback.OnBackRequestListener {

  ProgressBar progressBar;
  private CtsWebView webView;

  @Override
  public void loadExternalUrl(Uri url) {
    startActivity(new Intent(Intent.ACTION_VIEW, url));
  }

  @Override
  public void loadInternalUrl(Uri url) {
    webView.loadCtsUrl(url, null);
  }

  @Override
  public void showAlertDialog(String title, String message, String button, boolean noHtml) {
    // Alerts go through the base onError under a generic key, with the last two flags set from
    // noHtml and its inverse.
    onError("dialog.key.activity.generic", title, message, button, null, noHtml,
        !noHtml);
  }

  @Override
  public boolean isInternalPage(Uri url) {
    // Returns true for any URL, with no check of host or path.
    return true;
  }

  @Override
  public boolean handleUri(Uri url) {
    Intent i = NetworkUtils.createDepositIntent(this, url);
    if (i != null) {
      startActivity(i);
      return true;
    }

    return false;
  }

  @Override
  public boolean openNewWindow(Message resultMsg,
      Uri url) {
    // Popups are refused here, and the view's multiple-window support is also turned off in
    // initViews.
    return false;
  }

  @Override
  public void onDownloadRequested(NetworkRequestConfig nc) {
    // nothing to do here
  }


  /**
   * Bank pages shown here take no file uploads; a chooser request is ignored.
   */
  @Override
  public void startFileChooser(Intent chooserIntent) {
  }

  @Override
  public void closeContainer() {
    finish();
  }

  @Override
  public void sendEventMessage(EventMessage em) {
    // nothing to do here
  }

  @SuppressLint({"SetJavaScriptEnabled, WebViewApiAvailability"})
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stop when the base class has flagged a failed creation, so no layout is set.
    if (createFailed) {
      return;
    }
    setContentView(R.layout.form_item_web);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Skip when the base class reports that the views are already set up.
    if (initialized) {
      return;
    }

    if (!application.isReady()) {
      finish();
      return;
    }

    Bundle bundle = getIntent().getExtras();
    String url = bundle.getString("url");

    webView = findViewById(R.id.webad_webview);
    webView.getSettings().setSupportMultipleWindows(false);
    this.progressBar = findViewById(R.id.progress_bar);
    webView.setProgressBar(this.progressBar);
    webView.setCanCloseContainer(true);

    findViewById(R.id.loading_overlay).setEnabled(false); // disables the loading overlay

    webView.loadUrl(url);
  }

  @Override
  public void showLogin(
  ) {
    // clear cache
    cache.clear(null);

    // destroy the webview
    webView.destroy();

    // log the user out
    LogoutTask lt = new LogoutTask();
    startActivity(lt.createLogoutIntent(application, false, false, false));
    finish();
  }

  @Override
  public void onBackRequested(ActivityBackCallback cb) {
    // The null check covers a back request that arrives before initViews has assigned the view.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      return;
    }

    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    finish();
    return super.onOptionsItemSelected(item);
  }
}

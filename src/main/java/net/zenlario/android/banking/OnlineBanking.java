/*
 * Activity that shows the online banking session in a CtsWebView once login has stored credentials
 * and a data store. refreshBankUrl checks the session each time it runs and ends it when the app
 * is not ready or credentials or data store are missing. Its first run loads the starting page and
 * begins the fingerprint setup and news anchor flow; later runs offer the news anchor again to
 * retail users until it returns once. Every logout goes through logoutAndFinish, which either
 * leaves at once or stores an intent for onResume. News anchor and PDF results come back through
 * onLauncherResult under request codes 21002 and 21005.
 */
package net.zenlario.android.banking;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import app.files.DownloadUtil;
import app.login.LoginContainer;
import app.login.LogoutTask;
import app.rallenia.MobilePropUtils;
import app.screen.FingerprintLockActivity;

import listeners.FingerprintEligibilityListener;
import web.PermissionCallback;

import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintEligibilityTask;
import net.zenlario.android.fingerprint.FingerprintSetupStartActivity;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.network.CtsWebViewClient;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.NetworkRequestConfig;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.newsanchor.NewsAnchorActivity;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.view.ActivityBackCallback;
import net.zenlario.android.view.PDFActivity;
import net.zenlario.android.views.ViewUtils;

import app.auth.Credentials;

import web.WebViewListener;

public class OnlineBanking extends FingerprintLockActivity
      implements WebViewListener, PermissionCallback, FingerprintEligibilityListener, ActivityBackCallback.OnBackRequestListener
 {

  /**
   * True until refreshBankUrl's first run loads the starting page; later runs only restore the
   * view.
   */
  private boolean firstLoad = true;
  private CtsWebView webView;
  private String url;
  ProgressBar progressBar;
  private ProgressBar loadingBar;
  private LoginContainer accountType;
  /**
   * Cleared when the news anchor activity returns OK or cancelled, so refreshBankUrl stops
   * launching it for retail users.
   */
  private boolean showAnchor = true;
  /**
   * Read from the "user-setup" extra; when eligible it sends the user straight to fingerprint
   * setup, and it is passed on to the news anchor launch.
   */
  private boolean userSetup = false;
  private Intent pendingIntent;
  /**
   * True from refreshBankUrl until onPause; logoutAndFinish uses it to decide whether it can leave
   * at once.
   */
  private boolean active;
  /**
   * Once set, the next onResume launches pendingIntent and finishes instead of resuming.
   */
  private boolean logoutRequested = false;

  /**
   * When setup should be prompted, retail users skip the eligibility check and go straight to
   * onFingerprintEligibility(true). Other containers show a non-cancelable progress dialog while
   * FingerprintEligibilityTask runs; onFingerprintEligibility dismisses it. Without a prompt, only
   * retail users are shown the news anchor screen.
   */
  private void startFingerprintSetup()
  {
    if (FingerprintUtils.shouldPromptSetup(this)) {
      if (application.getDataStore() == LoginContainer.RETAIL) {
        onFingerprintEligibility(true);
      }
      else {
        progressDialog.setCancelable(false);
        progressDialog.show();

        FingerprintEligibilityTask task = new FingerprintEligibilityTask(this);
        task.execute(application);
      }
      return;
    }

    if (application.getDataStore() == LoginContainer.RETAIL) {

      Intent intent = NewsAnchorActivity.createLaunchIntent(application, false);
      if (intent != null) {
        getResultRegistry().launch(intent, 21002);
      }
    }
  }

  private void showErrorDialog(String title, String body) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setMessage(body);
    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });

    AlertDialog dialog = builder.create();
    dialog.show();

    ViewUtils.styleDialog(dialog);
  }

  /**
   * Credentials in the view model are cleared first. An active activity starts the logout intent
   * and finishes now. An inactive one stores the intent: with the third flag true when the app is
   * in the foreground, or with both middle flags false otherwise. onResume launches whichever
   * intent was stored.
   */
  private void logoutAndFinish() {
    logEvent("logout method called");
    LogoutTask task = new LogoutTask();
    logoutRequested = true;
    viewModel.setCredentials(null);
    if (active) {
      logEvent("finish with no message, login should be next");

      startActivity(task.createLogoutIntent(application, false, false, true));
      finish();
    }
    else if (application.isInForeground()) {
      logEvent("finish with message over login");
      pendingIntent =  task.createLogoutIntent(application, false, true, true);
    }
    else {
      logEvent("finish everything");
      pendingIntent =  task.createLogoutIntent(application, false, false, true);
    }
  }

  @Override
  public void loadExternalUrl(Uri uri) {
    webView.loadUrl(uri.toString());
  }

  @Override
  public void loadInternalUrl(Uri uri) {
    webView.loadCtsUrl(uri, null);
  }

  @Override
  public void showAlertDialog(String title, String message, String buttonLabel, boolean finish) {
    showErrorDialog(title, message);
  }

  @Override
  public void showLogin() {
    logoutAndFinish();
  }

  @Override
  public void onDownloadRequested(NetworkRequestConfig config) {
    if (config != null) {
      Intent intent = PDFActivity.createIntent(application, config.getUrl(), this.getWindow().getDecorView().getWidth(), config.getFileName(), config.getUserAgent(), config.getMimeType(), true);
      getResultRegistry().launch(intent, 21005);
    }
  }

  @Override
  public void closeContainer() {
    logoutAndFinish();
  }

  /**
   * Back walks the web history first. At its start, the user is asked through onError whether to
   * exit. With no web view the session simply ends.
   */
  @Override
  public void onBackRequested(ActivityBackCallback callback) {
    if(webView != null) {
      if (webView.canGoBack()) {
        webView.goBack();
      }
      else {
        onError("dialog.key.activity.generic", getResources().getString(R.string.historyback_dialog_title), getResources().getString(R.string.historyback_dialog_text),
            getResources().getString(R.string.confirm_exit), getResources().getString(R.string.cancel_exit), false, true);
      }
    }
    else {
      logoutAndFinish();
    }
  }

  @Override
  public void sendEventMessage(EventMessage eventMessage) {
  }

  /**
   * Returns true only when the URI yields a deposit intent, which is started; false reports the
   * URI as not handled.
   */
  @Override
  public boolean handleUri(Uri uri) {
    Intent intent = NetworkUtils.createDepositIntent(this, uri);
    if (intent != null) {
      startActivity(intent);
      return true;
    }
    return false;
  }

  /**
   * Returns right after the base class when createFailed is set, so no views are bound. The web
   * view stays hidden and the loading bar visible until refreshBankUrl passes its checks. Both
   * request codes are registered before anything can launch with them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (createFailed) {
      return;
    }

    insetsViewId = R.id.coordinatorLayout;
    setContentView(R.layout.activity_online_banking);

    getResultRegistry().registerLauncher(21002);
    getResultRegistry().registerLauncher(21005);

    webView = findViewById(R.id.web_view);
    webView.setVisibility(View.INVISIBLE);
    View header = findViewById(R.id.ctsToolbarTitleText);
    header.setEnabled(false);
    progressBar = findViewById(R.id.banking_progress);
    progressBar.setVisibility(View.GONE);
    loadingBar = findViewById(R.id.loading_page);
    loadingBar.setVisibility(View.VISIBLE);

    userSetup = getIntent().getBooleanExtra("user-setup", false);
    super.registerDownloadReceiver();
  }

  @Override
  protected void onDestroy() {
    logEvent("destroy");
    if (webView != null) {
      try {
        webView.destroy();
      } catch (Exception se) {
    }
    }

    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Reloads the starting page; any exception finishes the activity, for example when
    // createFailed left webView unset.
    if (item.getItemId() == R.id.action_refresh) {
      try {
        webView.loadUrl(url);
      }catch(Exception e){
        finish();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The page stays hidden while paused; refreshBankUrl makes it visible again.
   */
  @Override
  protected void onPause() {
    super.onPause();

    active = false;
    if (webView != null) {
      webView.setVisibility(View.INVISIBLE);
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    // skipNextResume is set before super.onResume so that call runs with the flag. Then any stored
    // logout intent is started and the activity finishes.
    if (logoutRequested) {
      skipNextResume = true;
      super.onResume();
      if (pendingIntent != null){
        startActivity(pendingIntent);
      }
      finish();
      return;
    }

    super.onResume();
  }

  /**
   * The legacy banking pages take no file uploads; a chooser request is ignored.
   */
  @Override
  public void startFileChooser(Intent chooserIntent) {
  }

  @Override
  public boolean openNewWindow(Message m, Uri uri) {
    return false;
  }

  /**
   * Every dismissal through this path also ends the session, whatever the dialog key.
   */
  @Override
  protected void dismissDialogAndFinish(String key, boolean shouldFinish) {
    super.dismissDialogAndFinish(key, shouldFinish);
    logoutAndFinish();
  }

  /**
   * Nothing is handled while the inherited fingerprintResultReceived flag is set.
   */
  @Override
  public void onLauncherResult(int requestCode, int resultCode, Intent data) {
    super.onLauncherResult(requestCode, resultCode, data);
    if (!fingerprintResultReceived) {
      // For an OK news anchor result whose "url" extra contains the override-quick-balance
      // property, the web view is reset and sent to login.do under the bank URL. Retail uses the
      // login path and other containers the business path. For example, a retail user with a url
      // containing "isEnabled" gets bank-url/login/default/login.do?jumpApp=QBAL&key=ENABLE;
      // without it the key is LEARNMORE.
      if (requestCode == 21002 && resultCode == RESULT_OK) {
        showAnchor = false;
        String url = data.getExtras().getString("url");
        if (url != null && url.contains(MobilePropUtils.getProp(getStorage(), "override-quick-balance"))) {
          logEvent("returned url = " + url);
          webView.clearState();
          Uri.Builder builder = Uri.parse(MobilePropUtils.getProp(getStorage(), "bank-url")).buildUpon();
          if (accountType == LoginContainer.RETAIL) {
            builder.appendPath("login");
          } else {
            builder.appendPath("business");
          }
          builder.appendPath("default");
          builder.appendPath("login.do");
          builder.appendQueryParameter("jumpApp", "QBAL");
          if (url.contains("isEnabled")) {
            builder.appendQueryParameter("key", "ENABLE");
          } else {
            builder.appendQueryParameter("key", "LEARNMORE");
          }
          webView.loadCtsUrl(builder.build(), null);
        }
      } else if (requestCode == 21002 && resultCode == RESULT_CANCELED) {
        showAnchor = false;
      } else if (requestCode == 21005 && resultCode == RESULT_CANCELED) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (data == null) {
          return;
        }
        builder.setTitle(data.getStringExtra("pdf-filename"));
        builder.setMessage(getResources().getString(R.string.pdf_error_message));
        builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            String url = data.getStringExtra("pdf-url");
            String userAgent = data.getStringExtra("pdf-user-agent");
            String name = data.getStringExtra("pdf-filename");
            String type = data.getStringExtra("pdf-mime-type");
            NetworkRequestConfig config = new NetworkRequestConfig(url, userAgent, name, type);
            DownloadUtil.queueWithPermission(OnlineBanking.this, config);
            dialog.dismiss();
          }
        });
        builder.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        ViewUtils.styleDialog(dialog);
      }
      // Outside the chain above, so code 21008 starts fingerprint setup whatever its result code.
      if (requestCode == 21008) {
        startFingerprintSetup();
      }
    }
  }

  /**
   * The progress dialog is dismissed first on every path. An eligible user gets the setup screen
   * for a user setup or when the fp-feature news anchor is valid; otherwise only retail users get
   * the news anchor. An ineligible user gets the news anchor for any container, when
   * createLaunchIntent returns one.
   */
  @Override
  public void onFingerprintEligibility(boolean isEligible) {
    progressDialog.dismiss();

    if (isEligible) {
      Intent setup = new Intent(application, FingerprintSetupStartActivity.class);
      if (userSetup) {
        startActivity(setup);
      }
      else if (NewsAnchorManager.isNewsAnchorValid(application, "fp-feature")) {
        startActivity(setup);
      }
      else if (application.getDataStore() == LoginContainer.RETAIL) {
        Intent intent = NewsAnchorActivity.createLaunchIntent(application, userSetup);
        if (intent != null) {
          getResultRegistry().launch(intent, 21002);
        }
      }
    } else {
      Intent newsIntent = NewsAnchorActivity.createLaunchIntent(application, userSetup);
      if (newsIntent != null) {
        getResultRegistry().launch(newsIntent, 21002);
      }
    }
  }

  /**
   * Every URI counts as internal for this activity.
   */
  @Override
  public boolean isInternalPage(Uri uri) {
    return true;
  }

  @Override
  protected void refreshBankUrl() {
    super.refreshBankUrl();

    // Set before the checks so that a logout triggered by them leaves at once. When
    // loggedOutOrLocked is set, the method returns with the page still hidden.
    active = true;
    if (loggedOutOrLocked) {
      return;
    }

    if (!application.isReady()) {
      logoutAndFinish();
      return;
    }
    Credentials info = application.getBankInfo();
    accountType = application.getDataStore();
    if (info == null || accountType == null) {
      logoutAndFinish();
      return;
    }

    if (firstLoad) {
      firstLoad = false;
      // The same URL is reloaded by the refresh menu item.
      url = MobilePropUtils.getLogoutUrl(application, getStorage());

      webView.setProgressBar(progressBar);

      // Pages cannot open new windows; openNewWindow also declines them.
      webView.getSettings().setSupportMultipleWindows(false);

      webView.loadUrl(url);

      startFingerprintSetup();
    }
    else {
      // On later runs the progress bar returns only while a load is still underway, since onPause
      // hid it.
      if (webView.getLoadingStatus() != CtsWebViewClient.LoadState.FINISHED) {
        progressBar.setVisibility(View.VISIBLE);
      }
      if (accountType == LoginContainer.RETAIL && showAnchor) {
        Intent intent = NewsAnchorActivity.createLaunchIntent(application, false);
        if (intent != null) {
          getResultRegistry().launch(intent, 21002);
        }
      }
    }

    webView.setVisibility(View.VISIBLE);
    loadingBar.setVisibility(View.GONE);
  }
}

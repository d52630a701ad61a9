package net.zenlario.android.banking;

import app.bank.pages.BalanceInfoTask;
import app.core.AppUtils;
import app.rallenia.PropsErrorListener;
import security.SecurityUtils;
import app.ui2.DialogModel;
import app.ui2.ResultHost;
import app.ui2.ResultLauncherRegistry;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.SafeWebView;
import net.zenlario.android.views.CustomAlertDialog;
import net.zenlario.android.views.ViewUtils;

/**
 * Base for banking screens. It requests props on create and runs the device security check before
 * handing control to the subclass.
 */
@SuppressLint({"Registered", "SecureWebViewLoadCheck"})
public abstract class BankingBaseActivity extends AppCompatActivity implements
    PropsErrorListener,
    ResultHost {
  CtsAndroidApplication application;

  // set once a blocking dialog has been shown
  boolean dialogShown = false;
  // Subclasses can change the layout before onCreate, because onCreate reads this value there.
  protected int layoutResId = R.layout.activity_base_banking;
  private ResultLauncherRegistry resultHelper;

  /**
   * Calling this method will display an Error Alert Dialog with CTS styling and a callback when the
   * "OK" button clicked. After the "OK" button is clicked this activity will finish
   *
   * @param message The Message to display in the AlertDialog (see
   * {@link AppUtils#replaceBankPlaceholder(android.content.Context, String)})
   */
  private void showErrorDialog(String message) {
    // This is set before the dialog is built so that onResume and checkSecurity stop re-running
    // the check while the error is up.
    dialogShown = true;
    AlertDialog errorDialog = new AlertDialog.Builder(this)
        .setTitle(R.string.dialog_title_forbidden_error)
        .setMessage(AppUtils.replaceBankPlaceholder(this, message))
        .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
            dialog.dismiss();
          }
        })
        //Fallback if User doesn't use Button to close Alert
        .setOnCancelListener(dialog -> finish())
        .create();
    // Outside taps cannot close the dialog. The only exits are OK or cancel, and both finish the
    // activity.
    errorDialog.setCanceledOnTouchOutside(false);
    errorDialog.show();
    ViewUtils.styleDialog(errorDialog);
  }


  /**
   * @return A ResultLauncherRegistry to register and get result helpers
   */
  @Override
  public ResultLauncherRegistry getResultRegistry() {
    // Created lazily on first use, so onCreate can register launchers. The activity keeps one
    // registry for its lifetime.
    if (resultHelper == null) {
      resultHelper = new ResultLauncherRegistry(this);
    }
    return resultHelper;
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Before props finish, onError drives the first check. After that, each resume re-checks
    // unless a blocking dialog has been shown.
    if (!dialogShown && application.getPropsTaskStatus() == BackgroundTask.TaskStatus.FINISHED) {
      checkSecurity();
    }
  }

  @Override
  protected void onStop() {
    // The activity is finished on every stop, so returning to it builds a new instance with a new
    // props request.
    super.onStop();

    // finish whenever the activity is no longer visible
    finish();
  }

  @Override
  public void onLauncherResult(int requestCode, int resultCode, @Nullable Intent data) {
    // result of the launcher registered in onCreate
    switch (requestCode) {
      // This matches the request code registered in onCreate. The screen closes whatever the
      // result code is.
      case 21011:
        finish();
        break;
    }
  }

  // Called only when the application is ready and the status is neither DEVICE_BAD nor APP_BAD. It
  // may be called more than once.
  abstract void onSecurityCheckPassed();

  void checkSecurity() {
    if (isFinishing() || dialogShown) {
      return;
    }

    // The connection dialog does not set dialogShown, so the next resume checks again.
    if (!application.isReady()) {
      ViewUtils.showConnectionDownDialog(this);
      return;
    }

    SecurityUtils.SecurityStatus securityStatus = SecurityUtils.getSecurityStatus(this);

    switch (securityStatus) {
      case DEVICE_BAD:
        showErrorDialog(getResources().getString(R.string.dialog_error_rooted_device));
        return;
      case APP_BAD:
        showErrorDialog(getResources().getString(R.string.dialog_error_rooted_app));
        return;
      default:
        this.onSecurityCheckPassed();
    }
  }

  // Props callback. A null exception means the request succeeded.
  @Override
  public void onError(Exception e) {
    // If certificate validation error on props,
    // Show dialog, don't retry
    if (e instanceof CtsCertException) {
      dialogShown = true;
      ViewUtils.showCertErrorDialog(this, (CtsCertException) e);
      return;
    }

    // The message is the title alone, or the title plus a blank line and the description, e.g.
    // "Title\n\nDetails".
    if (e instanceof Cts503Exception) {
      Cts503Exception ex = (Cts503Exception) e;
      String alertMessage = ex.getTitle();

      String description = ex.getDescription();
      if (!TextUtils.isEmpty(description)) {
        alertMessage += "\n\n" + description;
      }
      showErrorDialog(alertMessage);
      return;
    }

    // if null, then call was a success...
    // now start the background balance update
    if (e == null) {
      // Started only on success and not awaited. The security check below runs right away.
      BalanceInfoTask balanceInfo = new BalanceInfoTask(null);
      balanceInfo.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }
    // Reached on success and on any error other than the two handled above.
    checkSecurity();
  }

  @SuppressLint({"SetJavaScriptEnabled, WebViewApiAvailability"})
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    application = (CtsAndroidApplication) getApplicationContext();
    // The reset happens before the install id and props are set below.
    application.reset();

    setContentView(layoutResId);
    ViewUtils.setContentWithInsets(this, layoutResId, R.id.container);

    // The request code must match the 21011 case in onLauncherResult.
    getResultRegistry().registerLauncher(21011);

    // if webview not working, can't do much
    try {
      SafeWebView webcl = new SafeWebView(this);
      String userAgent = webcl.getSettings().getUserAgentString();
      // The WebView user agent string is stored as the install id.
      application.setInstallId(userAgent);
    } catch (Exception e) {
      // If the WebView cannot be created, a blocking dialog replaces the props request. Both OK
      // and cancel finish the activity.
      Dialog dialog = new CustomAlertDialog.AlertBuilder(this, DialogModel.NO_WEBVIEW)
          .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
              dialog.dismiss();
            }
          }).setOnCancelListener(dialog1 -> finish()).create();

      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      dialogShown = true;
      return;
    }

    //get props. Will continue in onError
    application.requestProps(1, this);
    // The mode is set from this process id after the props request is made.
    application.setMode(Process.myPid());
  }
}

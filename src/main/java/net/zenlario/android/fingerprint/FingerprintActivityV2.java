/*
 * A biometric unlock screen with modes taken from the "fingerprint-mode" extra. Mode 2 re-confirms
 * a user who is already logged in and returns RESULT_OK as soon as the prompt succeeds. The other
 * modes sign in: onCreate checks the auth type, container, availability and stored tokens, and
 * onResume loads props for the stored id's bank and starts a cipher prompt. onAuthenticated then
 * runs FingerprintAuthTask, and onAuthResult saves the login choice and lets MenuController finish
 * the screen through onResult. The flags skipResume, paused, configChanged, backRequested and
 * returnedFromSetup carry state between lifecycle callbacks and the listener calls.
 */
package net.zenlario.android.fingerprint;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import auth.AuthCallback;
import device.broker.BrokerFactory;
import app.login.LoginContainer;
import app.login.LoginType;
import app.login.LoginUtils;
import app.login.LogoutTask;
import app.menu.MenuController;
import app.menu.MenuProvider;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthOOBAException;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.view.ActivityBackCallback;
import net.zenlario.android.views.ViewUtils;
import app.files.DisplayUtils;
import app.profile.ProfileBrokers;
import app.rallenia.PropsErrorListener;
import app.broker.service.ServiceBrokerProvider;
import app.auth.Credentials;
import app.ui2.BaseActivity;
import app.ui2.DialogModel;
import tokenauth.TokenAuthenticator;

public class FingerprintActivityV2 extends BaseActivity implements FingerprintListener, AuthCallback, PropsErrorListener, MenuController.ResultCallback, ActivityBackCallback.OnBackRequestListener {
    private FingerprintAuthenticatorWrapper authenticator;
    private int fingerprintMode;
    private LoginContainer container;
    /**
     * Set whenever a dialog or error path has already taken over, so onResume starts neither a
     * prompt nor a task.
     */
    private boolean skipResume = false;
    private boolean showLogoutMessage = false;
    /**
     * Read by the delayed runnable in onFailure so that a paused screen is not finished.
     */
    private boolean paused = false;
    /**
     * Set in onConfigurationChanged; while true, onPause leaves the prompt running and onResume
     * does not start another one.
     */
    private boolean configChanged = false;
    private boolean backRequested = false;
    /**
     * Set when launcher request 21014 returns -1; the next onResume runs FingerprintAuthTask
     * directly, without a prompt.
     */
    private boolean returnedFromSetup = false;
    private FingerprintAuthTask authTask;
    private MenuController menuController;
    /**
     * Kept from onAuthResult until MenuController reports through onResult.
     */
    private Intent resultIntent;

    /**
     * Used on back: stops a running task and the menu controller, then calls onFailure, which sees
     * backRequested and finishes at once with RESULT_CANCELED.
     */
    private void releaseResources() {
        if (this.authTask != null && this.authTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            this.authTask.cancel();
        }
        if (this.menuController != null) {
            this.menuController.stop();
        }
        onFailure();
    }

    private void showErrorDialog(String title, String message, String positiveText, boolean finishWhenClosed) {
        if (this.authenticator != null) {
            this.authenticator.cancelAuthentication();
        }
        onError("dialog.key.activity.generic", title, message, positiveText, null, finishWhenClosed, !finishWhenClosed);
    }

    private void initModules() {
        // Clears the "native" menu entry and the service, profile and broker caches. It runs after
        // props load and when resuming after a cancelled auth task.
        MenuProvider.get(this.application).evict("native");
        ServiceBrokerProvider.getServiceBroker(this.application).clear();
        ProfileBrokers.getBroker(this.application).clear();
        BrokerFactory.getBroker(this.application).clearCache();
    }

    @Override
    public void onRetry() {
        // The prompt is restarted with the setup text whenever the listener asks for a retry.
        this.authenticator.authenticateWithCipher(FingerprintStrings.getSetupText(this), this);
    }

    @Override
    public void onFailure() {
        if (this.backRequested) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Delayed by 100 ms and skipped if the screen paused in between, so a failure reported
            // while the activity goes to the background does not finish it.
            findViewById(R.id.mainContent).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!FingerprintActivityV2.this.paused) {
                        FingerprintActivityV2.this.setResult(RESULT_CANCELED);
                        FingerprintActivityV2.this.finish();
                    }
                }
            }, 100L);
        }
    }

    @Override
    public AlertDialog createAlert(DialogModel dialogModel) {
        // Every alert cancels the prompt first, so dialogs from onCreate, onNoBiometrics or
        // onAuthResult never appear beneath a live prompt.
        if (this.authenticator != null) {
            this.authenticator.cancelAuthentication();
        }
        return super.createAlert(dialogModel);
    }

    @Override
    public void onNoBiometrics() {
        createAlert(DialogModel.BIO_NOT_STRONG);
    }

    @Override
    public void onBackRequested(ActivityBackCallback activityBackCallback) {
        this.backRequested = true;
        releaseResources();
    }

    @Override
    public void setupWindowMode() {
    }

    @Override
    public void finish() {
        // The progress dialog is dismissed before finishing so it does not outlive the activity's
        // window.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.finish();
        // Mode 2 pairs the fade_in used on entry in onCreate with a fade_out exit.
        if (this.fingerprintMode == 2) {
            overridePendingTransition(0, R.anim.fade_out);
        }
    }

    @Override
    public void onError(Exception exc) {
        this.progressDialog.dismiss();
        if (this.application.isReady() && exc == null) {
            initModules();
            if (this.authenticator != null) {
                this.authenticator.authenticateWithCipher(FingerprintStrings.getSetupText(this), this);
                return;
            }
            return;
        }
        finish();
    }

    @Override
    public boolean requiresLogin() {
        // Only mode 2 needs an existing login, since it only re-confirms one.
        return this.fingerprintMode == 2;
    }

    @Override
    public void onError(int errorCode) {
        String title = getString(R.string.resend_error);
        String message = getString(R.string.resend_error_detailcanceled);
        // -1 comes from authenticateWithCipher when no cipher could be obtained. It gets the
        // key-invalidated text and clears this container's stored tokens.
        if (errorCode == -1) {
            title = getString(R.string.key_invalidated_dialog_title);
            message = getString(FingerprintStrings.getTitleRes());
            new FingerprintTokenStore(this.application).clearTokens(this.container);
        }
        showErrorDialog(title, message, getString(android.R.string.ok), true);
        // Stops the next onResume from reopening the prompt behind the error dialog.
        this.skipResume = true;
    }

    @Override
    public void onChanged(Credentials credentials) {
        super.onChanged(credentials);
        // Mode 2 ends as soon as the credentials are cleared.
        if (this.fingerprintMode == 2 && credentials == null) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        this.configChanged = true;
        super.onConfigurationChanged(configuration);
        int i = getResources().getDisplayMetrics().widthPixels;
        // The window takes full height and follows the new display width.
        getWindow().setLayout(i, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        this.lockOrientation = false;
        super.onCreate(bundle);
        if (!this.createFailed) {
            // Registered before any early return so that a result for request 21014 still reaches
            // onLauncherResult.
            getResultRegistry().registerLauncher(21014);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            Bundle extras = getIntent().getExtras();
            String string = null;
            if (extras != null) {
                string = extras.getString("net.zenlario.android.auth.CONTAINER");
                // Missing extras leave the screen in mode 0 with no container label.
                this.fingerprintMode = extras.getInt("fingerprint-mode", 0);
                this.showLogoutMessage = extras.getBoolean("show-logout-message", false);
            } else {
                this.fingerprintMode = 0;
            }
            this.authenticator = this.application.getFingerprint();
            // Only the Android biometric type is handled here; any other resolved type cancels at
            // once.
            if (FingerprintUtils.resolveAuthType(this, this.authenticator) != FingerprintUtils.AuthType.ANDROID_BIO) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            if (string != null) {
                this.container = LoginContainer.fromLabel(string);
            } else {
                // Without a container extra, the last-container preference is used; an empty value
                // means there is none, so the key reminder is shown.
                String string2 = getSharedPreferences(getPackageName(), 0).getString("last-container", "");
                if ("".equals(string2)) {
                    createAlert(DialogModel.BIO_KEY_REMINDER);
                    this.skipResume = true;
                    return;
                }
                this.container = LoginContainer.fromLabel(string2);
            }
            // Each early return below sets skipResume, so onResume does not prompt behind the
            // dialog that was just shown.
            if (this.authenticator == null || !this.authenticator.isAvailable(this)) {
                FingerprintUtils.showKeyError(this);
                this.skipResume = true;
                return;
            }
            // Mode 2 skips the enabled-setting and stored-token checks.
            if (this.fingerprintMode != 2) {
                if (!FingerprintStrings.isFingerprintEnabled(getStorage())) {
                    showErrorDialog(getString(R.string.biometric_disabled_account_title), getString(FingerprintStrings.getNoticeRes()), getString(android.R.string.ok), true);
                    this.skipResume = true;
                    return;
                } else if (!FingerprintUtils.hasStoredTokens(this.application, this.container)) {
                    createAlert(DialogModel.BIO_KEY_REMINDER);
                    this.skipResume = true;
                    return;
                }
            }
            if (this.fingerprintMode == 2) {
                setTheme(R.style.AppTheme_Notepad_TopLevel_Mobile_Core);
            }
            this.insetsViewId = R.id.mainContent;
            setContentView(R.layout.activity_v2_content);
            if (this.fingerprintMode == 2) {
                overridePendingTransition(R.anim.fade_in, 0);
            }
            this.progressDialog.setCancelable(false);
            // Same window sizing as onConfigurationChanged: the display width and full height.
            getWindow().setLayout(displayMetrics.widthPixels, WindowManager.LayoutParams.MATCH_PARENT);
            // Modes other than 1 inflate the fingerprint layout into the stub. Mode 1 keeps the
            // plain content and may show the logout-timeout dialog once, which does not finish the
            // screen when closed.
            if (this.fingerprintMode != 1) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.fpContent);
                viewStub.setLayoutResource(R.layout.login_fp);
                viewStub.inflate();
            } else if (this.showLogoutMessage) {
                showErrorDialog("Login Timeout", getString(R.string.logout_timeout_text), getString(android.R.string.ok), false);
                this.showLogoutMessage = false;
            }
        }
    }

    @Override
    protected void onPause() {
        this.paused = true;
        super.onPause();
        // While a configuration change is pending, the prompt is left alone here; onStop cancels
        // it and clears the flag.
        if (this.authenticator != null && !this.configChanged) {
            this.authenticator.cancelAuthentication();
        }
        if (this.fingerprintMode == 2) {
            // Mode 2 reports foreground state, and onResume checks that state for a forced logout.
            this.application.setInForeground(false);
        }
        // A task cancelled here is noticed on the next onResume, which clears the caches before
        // prompting again.
        if (this.authTask != null && this.authTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            this.authTask.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen ends any configuration change, so the next onResume prompts again.
        if (this.configChanged) {
            this.configChanged = false;
            if (this.authenticator != null) {
                this.authenticator.cancelAuthentication();
            }
        }
    }

    @Override
    protected void onResume() {
        this.paused = false;
        super.onResume();
        if (!this.skipResume) {
            if (this.fingerprintMode == 2) {
                this.application.setInForeground(true);
                // If the application says the session should end, credentials are cleared and the
                // logout flow replaces this screen instead of prompting.
                if (DisplayUtils.shouldLogout(this.application)) {
                    logEvent("resume triggered fp logout");
                    LogoutTask logoutTask = new LogoutTask();
                    this.viewModel.setCredentials(null);
                    startActivity(logoutTask.createLogoutIntent(this.application, false, false, true));
                    finish();
                    return;
                }
            } else if (this.returnedFromSetup) {
                // After returning from setup, the task runs with the user label and no prompt.
                // This path returns early and leaves configChanged unchanged.
                if (!TextUtils.isEmpty(this.application.getUserLabel())) {
                    this.progressDialog.show();
                    FingerprintAuthTask create = FingerprintAuthTask.create(this, this.container, this.application.getUserLabel());
                    this.authTask = create;
                    create.execute(this.application);
                }
                this.returnedFromSetup = false;
                return;
            } else {
                // No stored id means no fingerprint key exists for this container.
                String storedRuid = FingerprintUtils.getStoredRuid(this.application, this.container);
                if (storedRuid == null) {
                    createAlert(DialogModel.BIO_KEY_REMINDER);
                    return;
                }
                // the bank number is encoded in the stored id
                int parseInt = Integer.parseInt(storedRuid.substring(4, 6));
                this.application.setBank(parseInt);
                // true means props are still loading and onError(Exception) will start the prompt.
                // false means they are usable now.
                if (this.application.requestProps(parseInt, this)) {
                    this.progressDialog.show();
                    return;
                } else if (this.authTask != null && this.authTask.isCancelled()) {
                    // Props are ready now, but the last task was cancelled, so caches are cleared
                    // before the new prompt.
                    initModules();
                }
            }
            if (this.authenticator != null) {
                // Skipped right after a configuration change because the earlier prompt was left
                // running; the flag is then cleared below.
                if (!this.configChanged) {
                    this.authenticator.authenticateWithCipher(FingerprintStrings.getSetupText(this), this);
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            this.configChanged = false;
        }
    }

    @Override
    public void onAuthenticated() {
        // The timestamp is set before the mode check, so mode 2 refreshes it too.
        this.application.setTimestamp(System.currentTimeMillis());
        if (this.fingerprintMode == 2) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        this.progressDialog.show();
        // The other modes still need the sign-in task, whose outcome arrives in onAuthResult.
        this.authTask = new FingerprintAuthTask(this, this.container);
        this.authTask.execute(this.application);
    }

    /**
     * Receives the MenuController outcome for the intent kept in onAuthResult. failed true is a
     * failure (toast, RESULT_CANCELED). failed false returns RESULT_OK with the action-required flag.
     */
    @Override
    public void onResult(boolean failed, boolean actionRequired) {
        if (!failed) {
            this.resultIntent.putExtra("is-action-required", actionRequired);
            setResult(RESULT_OK, this.resultIntent);
        } else {
            Toast.makeText(this, getString(R.string.pref_error), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED, this.resultIntent);
        }
        finish();
    }

    /**
     * The base always receives false. When finishFlag is true the screen ends with result code
     * -2; otherwise the prompt restarts.
     */
    @Override
    protected void dismissDialogAndFinish(String key, boolean finishFlag) {
        super.dismissDialogAndFinish(key, false);
        if (finishFlag) {
            setResult(-2);
            finish();
            return;
        }
        if (this.authenticator == null) {
            return;
        }
        this.authenticator.authenticateWithCipher(FingerprintStrings.getSetupText(this), this);
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 21014) {
            // 0 is RESULT_CANCELED and cancels this screen too. -1 is RESULT_OK and marks a return
            // from setup for onResume. Other codes are ignored.
            if (resultCode == 0) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            } else if (resultCode == -1) {
                this.returnedFromSetup = true;
                return;
            } else {
                return;
            }
        }
        super.onLauncherResult(requestCode, resultCode, data);
    }

    @Override
    public void onAuthResult(int resultCode, Intent intent, AuthenticationException authenticationException) {
        // Results arriving while the screen is not resumed are dropped.
        if (this.resumed) {
            if (authenticationException != null) {
                // Certificate and 503 causes get their own dialogs, and out-of-band authentication
                // opens the OOBA dialog. Any other exception falls through and is handled by its
                // result code.
                if (authenticationException.getCause() instanceof CtsCertException) {
                    ViewUtils.showCertErrorDialog(this, (CtsCertException) authenticationException.getCause());
                    return;
                } else if (authenticationException.getCause() instanceof Cts503Exception) {
                    ViewUtils.show503Error(this, (Cts503Exception) authenticationException.getCause());
                    return;
                } else if (authenticationException instanceof AuthOOBAException) {
                    this.progressDialog.dismiss();
                    LoginUtils.showOobaDialog(this.application, getStorage(), getResultRegistry());
                    return;
                }
            }
            // Without a ready application nothing is saved and the screen just finishes.
            if (!this.application.isReady()) {
                finish();
                return;
            }
            String lastTypeKey = LoginType.getLastTypeKey(this.container);
            // Credentials are pushed to the view model for every result code before branching.
            this.viewModel.setCredentials(this.application.getBankInfo());
            // RESULT_USE_SECRET_WORD switches this container back to secret-word login. Other codes
            // do nothing.
            if (resultCode == TokenAuthenticator.RESULT_FAILED) {
                showErrorDialog(getString(R.string.auth_failed), getString(FingerprintStrings.getNoticeRes()), getString(android.R.string.ok), true);
            } else if (resultCode == TokenAuthenticator.RESULT_OK) {
                DisplayUtils.putString(this.application, "last-container", this.container.getLabel());
                DisplayUtils.putString(this.application, lastTypeKey, LoginType.FINGERPRINT.getValue());
                this.application.setSettings(LoginType.FINGERPRINT);
                // A "legacy" target returns the intent immediately. Otherwise the menu loads first
                // and onResult finishes with this intent.
                if ("legacy".equals(intent.getStringExtra("intent-target"))) {
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                this.resultIntent = intent;
                // Kept in a field so releaseResources can stop it if back is pressed while it
                // runs.
                this.menuController = new MenuController(this);
                this.menuController.start(this.application);
            } else if (resultCode == TokenAuthenticator.RESULT_USE_SECRET_WORD) {
                DisplayUtils.putString(this.application, lastTypeKey, LoginType.SECRET_WORD.getValue());
                createAlert(DialogModel.BIO_KEY_REMINDER);
            }
        }
    }
}

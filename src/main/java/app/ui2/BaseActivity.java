/*
 * Base for the app's screens that bundles edge-to-edge layout, dialogs, a progress dialog,
 * permission results, the file and camera chooser, and download completion notices. onCreate locks
 * the orientation, applies the theme before super.onCreate, registers request code 21007 with the
 * result registry, builds the progress dialog, and sets createFailed when the application is not
 * ready; onPause and onResume then skip their work. One dialog field holds the single dialog shown
 * at a time. Its key, click and cancel handlers all end in dismissDialog, dismissDialogAndFinish
 * or dismissAndExit, and the last two may finish the screen. Camera requests go through permission
 * request 102, whose result opens the chooser.
 */
package app.ui2;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.network.NetworkRequestConfig;
import net.zenlario.android.view.ActivityBackCallback;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;

import web.PermissionCallback;

import app.core.AppUtils;
import app.core.CredentialsViewModel;
import app.files.DisplayUtils;
import app.files.DownloadUtil;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;

import app.auth.Credentials;

/**
 * Base activity class with common functionality such as dialogs, request handling, etc.
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener, DialogInterface.OnCancelListener, ThemeProvider, ResultHost, Observer<Credentials> {

    /**
     * Created in onCreate only when the activity implements OnBackRequestListener; null otherwise.
     */
    private ActivityBackCallback backCallback;
    /**
     * Combined with photoIntent by launchIntentChooser; both are saved to and restored from the
     * instance state, so a pending chooser survives recreation.
     */
    private Intent fileIntent;
    protected Intent photoIntent;
    private BroadcastReceiver downloadReceiver;
    protected CtsAndroidApplication application;
    protected CredentialsViewModel viewModel;
    /**
     * Last resource id passed to setTheme, returned through ThemeProvider.
     */
    private int themeResId;
    protected AlertDialog dialog;
    /**
     * Set in onCreate when isAppReady fails; onPause and onResume check it and skip their work.
     */
    protected boolean createFailed = false;
    protected boolean resumed = true;
    /**
     * True once registerDownloadReceiver has built the receiver; only then does onResume register
     * it and onPause unregister it.
     */
    private boolean receiverRegistered = false;
    protected ProgressDialog progressDialog;
    /**
     * Id of the view that receives the system bar insets as padding; -1 keeps the plain content
     * path, and any other value must be set before setContentView.
     */
    protected int insetsViewId = -1;
    protected boolean lockOrientation = true;
    /**
     * Key of the dialog shown by showConfirmDialog. Its listeners read this field rather than a
     * captured key, and every dismiss helper clears it.
     */
    protected String pendingDialogKey;

    private ResultLauncherRegistry resultHost;

    @Override
    public void setContentView(int layoutResID) {
        // With an insets view, edge-to-edge is enabled before the layout is set and the navigation
        // bar contrast scrim is turned off on Android 10 and later. The insets listener is
        // attached afterwards because findViewById can find the view only once the content exists.
        if(insetsViewId == -1) {
            super.setContentView(layoutResID);
        } else {
            EdgeToEdge.enable(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false);
            }
            super.setContentView(layoutResID);
            applyWindowInsets();
        }
    }

    /**
     * Same steps as the layout-id variant, for a view built in code.
     */
    @Override
    public void setContentView(View view) {
        if(insetsViewId == -1) {
            super.setContentView(view);
        } else {
            EdgeToEdge.enable(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false);
            }
            super.setContentView(view);
            applyWindowInsets();
        }
    }

    private void applyWindowInsets() {
        // On each inset pass the system bar insets go to onInsetsApplied and then become the
        // view's padding; for example, a 24 px status bar and a 48 px navigation bar give top
        // padding 24 and bottom padding 48. The insets are returned unconsumed, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(this.insetsViewId), (v, windowInsets) -> {
            Insets in = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            this.onInsetsApplied(in);

            v.setPadding(in.left, in.top, in.right, in.bottom);
            return windowInsets;
        });
    }

    /**
     * Subclass hook that runs before the padding is applied on each inset pass; empty by default.
     */
    protected void onInsetsApplied(Insets insets) {

    }

    private void launchIntentChooser() {
        // A null chooser and a missing activity to handle it both end in onIntentUnavailable and a
        // toast. Code 21007 matches the launcher registered in onCreate.
        final Intent chooserIntent = DisplayUtils.createChooserIntent(fileIntent, photoIntent);
        if (chooserIntent != null) {
            try {
                logEvent("start chooser intent");
                getResultRegistry().launch(chooserIntent, 21007);
                return;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        onIntentUnavailable();
        Toast.makeText(application, getString(R.string.no_available_app_error), Toast.LENGTH_SHORT).show();
    }

    protected void onIntentUnavailable() {

    }

    @Override
    public ResultLauncherRegistry getResultRegistry() {
        if (resultHost == null) {
            resultHost = new ResultLauncherRegistry(this);
        }
        return resultHost;
    }

    public AlertDialog createAlert(DialogModel model) {
        // Returns null without showing anything while another dialog is up, so callers have to
        // handle null.
        if (dialog != null && dialog.isShowing()) {
            return null;
        }

        dialog = AppUtils.createDialog(this, model).create();
        dialog.show();

        // The login-confirm dialog gets its confirm icon tinted red after show, when its views
        // exist.
        if(model == DialogModel.QB_SORT_LOGIN_CONFIRM) {
            ImageView dislikeImageView = dialog.findViewById(R.id.dialog_confirm_icon);

            if (dislikeImageView != null) {
                int color = ContextCompat.getColor(this, R.color.red);
                dislikeImageView.getDrawable().setTint(color);
            }
        }

        // The positive button is fetched after show because an AlertDialog creates its buttons
        // only then; the button carries the model as its tag.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTag(model);

        if (model == DialogModel.CARD_LOCK_CONFIRM) {
            Drawable background = button.getBackground();
            // Change background color
            if (background != null) {
                int color = ContextCompat.getColor(this, R.color.btnRed);
                background.setTint(color);
            }
        }

        // Error layouts hide the positive button.
        if(model.getResId() == R.layout.dialog_error) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * Only builds the receiver and sets the flag; the receiver is registered in onResume, so this
     * has to be called before the screen resumes to take effect.
     */
    protected void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logEvent("received complete action from download manager");
                // A completed id of -1 is skipped. Otherwise the first pending config with that id
                // triggers a toast, is removed from the list, and the loop stops.
                long downloadId = DownloadUtil.getCompletedDownloadId(context, application, intent);

                if(downloadId != -1 && application.getPendingDownloads() != null) {
                    for (NetworkRequestConfig config : (List<NetworkRequestConfig>) application.getPendingDownloads()) {
                        // getDownloadId holds the value stored from enqueueDownload in
                        // onRequestPermissionsResult, which is why it is compared with the
                        // completed id.
                        if (config.getDownloadId() == downloadId) {
                            Toast.makeText(application, "Download complete. (" + config.getFileName() + ")", Toast.LENGTH_SHORT).show();
                            application.getPendingDownloads().remove(config);
                            return;
                        }
                    }
                }
            }
        };
        receiverRegistered = true;
    }

    /**
     * With a template reference the dialog only closes; without one dismissDialogAndFinish runs,
     * which may open app settings or finish the screen.
     */
    protected void onDialogDismissed(String key, String templateReference, boolean finishFlag) {
        if(templateReference != null) {
            this.dismissDialog(key, finishFlag);
        } else {
            this.dismissDialogAndFinish(key, finishFlag);
        }
    }

    /**
     * Called from onCreate before super.onCreate, so the activity theme is in place before the
     * window is created.
     */
    public void setupWindowMode() {
        if (ThemeUtils.isThemeActive(this)) {
            ThemeUtils.applyActivityTheme(this);
        }
    }

    /**
     * Keeps the file intent and tries to build a camera intent. With a camera intent the camera
     * permission is requested (code 102) and onRequestPermissionsResult opens the chooser; without
     * one the chooser opens at once.
     */
    public void requestCameraIntent(Intent intent) {
        fileIntent = intent;
        photoIntent = DisplayUtils.createCameraIntent(this);

        if(photoIntent != null) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
        } else {
            launchIntentChooser();
        }
    }

    public void showConfirmDialog(String key, String title, String message, String positiveReference, String templateReference, final boolean finishFlag, final boolean closable, Drawable d) {
        // Ignored entirely while another dialog is showing, so the key and listeners of the
        // visible dialog stay in place.
        if(dialog == null || !dialog.isShowing()) {
            pendingDialogKey = key;

            // The positive button may finish the screen, the template button only closes, and the
            // back key and cancel go through handleDialogKey and onDialogDismissed, which choose
            // by templateReference.
            dialog = AppUtils.buildAlertDialog(this, title, message, positiveReference, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialogAndFinish(pendingDialogKey, finishFlag);
                }
            }, templateReference, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog(pendingDialogKey, finishFlag);
                }
            }, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    return handleDialogKey(pendingDialogKey, templateReference, keyCode, finishFlag);
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onDialogDismissed(pendingDialogKey, templateReference, finishFlag);
                }
            }, closable, d).create();

            dialog.show();

            ViewUtils.styleDialog(dialog);

            // Animated drawables start only after the dialog is shown.
            if(d instanceof Animatable) {
                ((Animatable)d).start();
            }
        }
    }

    /**
     * Overridable exit step used by dismissDialogAndFinish and dismissAndExit.
     */
    protected void finishScreen() {
        this.finish();
    }

    /**
     * Shows the screen's progress dialog; cancelable = false makes it non-cancelable.
     */
    public void setProgressVisible(boolean cancelable) {
        // Does nothing while finishing. A dialog that is already showing still has its
        // cancelability updated.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setCancelable(cancelable);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A background request of this screen failed: the progress is taken down.
     */
    public void onError(Exception error) {
        // Handles only the progress; keyed error messages go through the other onError overload.
        hideProgress();
    }

    public void hideKeyboard(View v) {
        if(v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void onError(String key, String title, String message, String positiveReference, String templateReference, boolean finishWhenClosedFlag, boolean closable) {
        this.showConfirmDialog(key, title, message, positiveReference, templateReference, finishWhenClosedFlag, closable, null);
    }

    /**
     * A keyed message dialog; closing it reaches dismissDialog / dismissDialogAndFinish with the key.
     */
    public void showDialog(String key, String title, String message, String positiveReference, String templateReference, boolean finishWhenClosedFlag, boolean closable) {
        this.showConfirmDialog(key, title, message, positiveReference, templateReference, finishWhenClosedFlag, closable, null);
    }

    public BankProps getStorage() {
        return MobilePropUtils.getBankProps(this);
    }

    public boolean requiresLogin() {
        return false;
    }

    public boolean  isAppReady() {
        // Ready means the application reports ready and, for screens that require login, bank info
        // is present; the default requiresLogin of false skips that second check.
        return application != null && application.isReady() && (!this.requiresLogin() || application.getBankInfo() != null);
    }

    public void logEvent(String message) {
        LogUtils.log(getClass().getSimpleName(), message);
    }

    protected void dismissDialog(String key, boolean finishFlag) {
        // The pending key is cleared even when no dialog is showing.
        pendingDialogKey = null;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void dismissAndExit(DialogModel model) {
        // Whether to finish depends only on the model, not on whether a dialog was showing.
        if (dialog != null && dialog.isShowing()) {
            pendingDialogKey = null;
            dialog.dismiss();
        }

        if (model.shouldFinish()) {
            finishScreen();
        }
    }

    @Override
    public void onChanged(Credentials stored) {
        this.logEvent("UsernamePasswordCredentials change received");
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // The model decides: a non-zero cancel action closes and may exit, a non-zero dismiss
        // action only closes, and otherwise dismissDialogAndFinish runs.
        DialogModel model = DialogModel.fromInterface(dialog);
        if(model.getCancelAction() != 0) {
            this.dismissAndExit(model);
        } else if(model.getDismissAction() != 0) {
            this.dismissDialog(model.getKey(), model.shouldFinish());
        } else {
            this.dismissDialogAndFinish(model.getKey(), model.shouldFinish());
        }
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        DialogModel model = DialogModel.fromInterface(di);
        // Positive closes and may finish, negative only closes, neutral closes and exits by the
        // model's rule; any other button value is ignored.
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                dismissDialogAndFinish(model.getKey(), model.shouldFinish());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                this.dismissDialog(model.getKey(), model.shouldFinish());
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                this.dismissAndExit(model);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation comes from a resource integer, and any failure there is logged while the
        // screen keeps its default orientation.
        if(lockOrientation) {
            try {
                int orientation = this.getResources().getInteger(R.integer.locked_orientation);
                this.setRequestedOrientation(orientation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must be set before setupWindowMode and isAppReady, which both use the application.
        application = (CtsAndroidApplication) getApplicationContext();
        setupWindowMode();

        super.onCreate(savedInstanceState);

        if (this instanceof ActivityBackCallback.OnBackRequestListener) {
            backCallback = ActivityBackCallback.create(this);
        }

        // Registers the chooser's launcher during creation, since result launchers cannot be
        // registered once the activity has started.
        getResultRegistry().registerLauncher(21007);

        // Keeps the whole window, descendants included, out of autofill.
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);

        progressDialog = new ProgressDialog(this, R.style.LoadingProgressDialog);
        progressDialog.setMessage("Please Wait...");

        this.logEvent("create starting");

        if(!isAppReady()) {
            this.logEvent("create fail detected in activity");
            createFailed = true;
        }

        // Credentials are observed with this activity's lifecycle; onChanged only logs unless a
        // subclass overrides it.
        viewModel = new ViewModelProvider(this).get(CredentialsViewModel.class);
        viewModel.getCredentials().observe(this, this);
    }

    @Override
    protected void onDestroy() {
        this.logEvent("destroy starting");

        // Open dialogs are dismissed before the activity goes away.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return this.handleKeyEvent(DialogModel.fromInterface(dialog), keyCode);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Skipped after a failed create, matching onResume, so the application calls and receiver
        // handling stay paired.
        if(!createFailed) {
            this.logEvent("pause starting");
            this.resumed = false;

            application.stopLocationUpdates();

            if (receiverRegistered) {
                unregisterReceiver(downloadReceiver);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the storage permission for pending downloads, and the
        // PermissionCallback is told before the downloads are handled.
        if (requestCode == 1 && this instanceof PermissionCallback) {
            ((PermissionCallback)this).onPermissionsResult(null);

            if(AppUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions, grantResults)) {

                for (NetworkRequestConfig config : (List<NetworkRequestConfig>) application.getPendingDownloads()) {
                    if(!config.isEnqueued()) {
                        config.setEnqueued(true);
                        // Each pending config is marked enqueued and queued once; the returned value is
                        // what the download receiver matches on.
                        config.setDownloadId(DownloadUtil.enqueueDownload(this, config));
                    }
                }
            } else {
                // The -app- placeholder in the message is replaced with the app name.
                String app_name = getString(R.string.login_app_name);
                String header = getString(R.string.permission_storage).replace("-app-", app_name);
                Toast.makeText(this, header, Toast.LENGTH_SHORT).show();

                // On denial every config not yet enqueued is dropped.
                if(application != null && application.getPendingDownloads() != null) {
                    ((List<NetworkRequestConfig>) application.getPendingDownloads()).removeIf(config -> !config.isEnqueued());
                }
            }
        } else if (requestCode == 102) {
            // A denied camera permission drops the photo intent, so the chooser offers only the
            // file intent.
            if(!AppUtils.isGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                photoIntent = null;
            }

            launchIntentChooser();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only values that are Intents are taken back, under the keys onSaveInstanceState writes.
        if(savedInstanceState.containsKey("photoIntent")) {
            Parcelable p = savedInstanceState.getParcelable("photoIntent");
            if(p instanceof Intent) {
                photoIntent = (Intent)p;
            }
        }

        if(savedInstanceState.containsKey("fileIntent")) {
            Parcelable f = savedInstanceState.getParcelable("fileIntent");
            if(f instanceof Intent) {
                fileIntent = (Intent)f;
            }
        }
    }

    @Override
    protected void onResume() {
        ThemeUtils.isThemeActive(this);

        super.onResume();

        if(!createFailed) {
            this.logEvent("resume starting");

            resumed = true;

            if (application != null) {
                application.requestLocation();
            }

            if (receiverRegistered) {
                // The overload with flags exists from Android 13; the receiver is marked exported
                // so the download manager's broadcast can reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Null intents are left out of the bundle, so a restore keeps the current fields for them.
        if(photoIntent != null) outState.putParcelable("photoIntent", photoIntent);
        if(fileIntent != null) outState.putParcelable("fileIntent", fileIntent);
        super.onSaveInstanceState(outState);
    }

    /**
     * Consumes only the back key: with a connection reference the dialog just closes, otherwise
     * dismissDialogAndFinish runs; other keys return false so the dialog handles them itself.
     */
    protected boolean handleDialogKey(String key, String connectionReference, int keyCode, boolean finishFlag) {
        boolean handled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            if(connectionReference != null) {
                this.dismissDialog(key, finishFlag);
            } else {
                this.dismissDialogAndFinish(key, finishFlag);
            }
        }
        return handled;
    }

    @Override
    public int getThemeResId() {
        return themeResId;
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent data) {

    }

    protected boolean handleKeyEvent(DialogModel model, int keyCode) {
        // Back follows the same three-way choice as onCancel and is consumed; other keys return
        // false.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(model.getCancelAction() != 0) {
                this.dismissAndExit(model);
            } else if(model.getDismissAction() != 0) {
                this.dismissDialog(model.getKey(), model.shouldFinish());
            } else {
                this.dismissDialogAndFinish(model.getKey(), model.shouldFinish());
            }
            return true;
        }
        return false;
    }

    public void resetCameraHelper() {
        // The back callback exists only for activities that registered one in onCreate.
        if (backCallback != null) {
            backCallback.popImmediately();
        }
    }

    protected void dismissDialogAndFinish(String key, boolean finishFlag) {
        // For these two permission keys the app's system settings page opens first, so the user
        // can grant the permission there.
        if("dialog.maps.noPermission".equals(key) || "dialog.camPermDenied".equals(key)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
            this.startActivity(intent);
        }

        pendingDialogKey = null;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Finishing goes through finishScreen so subclasses can change how the screen exits.
        if (finishFlag) {
            this.finishScreen();
        }
    }

    @Override
    public void setTheme(int resid) {
        // The id is recorded before the framework applies it, so getThemeResId reflects every
        // theme set.
        this.setThemeResId(resid);
        super.setTheme(resid);
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }
}

/*
 * Base fragment that forwards UI requests (progress, errors, dialogs, new fragments, events, menu
 * navigation and toolbar title) to the host activity through the FragmentHostListener captured in
 * onAttach and cleared in onDetach. Some forwarders log when no host is attached, and others do
 * nothing. The title, key, lock flag, toolbar flags and nav type are written to the instance-state
 * bundle and read back in onCreate. onCreate sets createFailed when the application or its bank
 * props are missing, and subclasses check that flag. Configuration changes are compared against
 * the orientation and smallest width recorded in onCreate, and a change calls the
 * onOrientationChanged hook.
 */
package app.webfragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import net.zenlario.android.R;
import app.login.LoadingListener;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.ui2.BaseActivity;
import app.ui2.DialogModel;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.views.ViewUtils;

public abstract class AbstractAppFragment extends Fragment {
    /**
     * Set only when the host also implements LoadingListener; otherwise hideLoader does nothing.
     */
    private LoadingListener loadingListener;
    protected FragmentHostListener listener;
    protected boolean locked;
    protected String key;
    protected BankProps dataStore;
    protected CtsAndroidApplication application;
    protected boolean showToolbar, showToolbarAlert, showToolbarMain;
    /**
     * createFailed is set by onCreate when the context is invalid. pendingReload starts true, and
     * subclasses clear it or set it around page reloads.
     */
    protected boolean createFailed = false, pendingReload = true;
    protected String title;
    /**
     * Stays -1 until onCreate records the real orientation, so a fragment whose create failed
     * treats its first config change as an orientation change.
     */
    private int orientation = -1;
    private int smallestScreenWidth;
    protected String toolbarNavType;
    protected int enterAnim = 0;
    protected int exitAnim = 0;

    /**
     * An orientation change takes priority and stores both values; a width-only change also fires
     * the hook. Example: rotating from portrait (1) to landscape (2) calls onOrientationChanged
     * once and stores 2 together with the new width.
     */
    private void onScreenMetricsChanged() {
        int newOrientation = getResources().getConfiguration().orientation;
        int newScreenWidth = getResources().getConfiguration().smallestScreenWidthDp;
        if (orientation != newOrientation) {
            logEvent("orientation has changed");
            onOrientationChanged();

            orientation = newOrientation;
            smallestScreenWidth = newScreenWidth;

        } else if (smallestScreenWidth != newScreenWidth) {
            logEvent("smallestScreenWidthDp has changed");

            onOrientationChanged();
            smallestScreenWidth = newScreenWidth;
        }
    }

    protected void closeFragment() {
        if (this.listener != null) {
            this.listener.onClose();
        } else {
            logEvent("no listener for closing the fragment");
        }
    }

    protected void dismissProgress() {
        if (this.listener != null) {
            this.listener.hideProgress();
        } else {
            logEvent("no listener for dismiss progress event");
        }
    }

    /**
     * The early return means the log line is written only when no host is attached.
     */
    public void reportError(String title, String message, String errorType, String errorCode, String category, boolean isCritical, boolean showRetry) {
        if (this.listener != null) {
            this.listener.onError(title, message, errorType, errorCode, category, isCritical, showRetry);
            return;
        }
        logEvent("no listener for error " + errorType);
    }

    /**
     * Returns null while detached, so callers must handle a missing dialog.
     */
    protected AlertDialog createAlertDialog(DialogModel dialogModel) {
        if (this.listener != null) {
            return this.listener.createAlert(dialogModel);
        } else {
            return null;
        }
    }

    public int getEnterAnim() {
        return this.enterAnim;
    }

    public int getExitAnim() {
        return this.exitAnim;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public String getToolbarNavType() {
        return this.toolbarNavType;
    }

    /**
     * The host must be a BaseActivity and the fragment must be attached, because the cast is not
     * guarded.
     */
    protected void hideKeyboard(View view) {
        ((BaseActivity) getActivity()).hideKeyboard(view);
    }

    protected boolean isSplitLayout() {
        return ViewUtils.isFragmentValid(this);
    }

    public boolean isLocked() {
        return this.locked;
    }

    protected boolean isTabletMode() {
        return ViewUtils.isFragmentHostReady(this);
    }

    public boolean isShowToolbar() {
        return this.showToolbar;
    }

    public boolean isShowToolbarAlert() {
        return this.showToolbarAlert;
    }

    public boolean isShowToolbarMain() {
        return this.showToolbarMain;
    }

    /**
     * Builds lines like "|WebViewFragment|home|resumed". Any exception is caught, so logging
     * before attach (when getActivity is null) or from a host that is not a BaseActivity only
     * prints a stack trace.
     */
    protected void logEvent(String message) {
        try {
            ((BaseActivity) getActivity()).logEvent(
                    "|" + getClass().getSimpleName() + "|" + this.key + "|" + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideLoader() {
        if (this.loadingListener != null) {
            this.loadingListener.dismissLoader();
        }
    }

    /**
     * Empty hook that subclasses override; it is called from onScreenMetricsChanged.
     */
    protected void onOrientationChanged() {
    }

    protected void startPushSetup(boolean settingsOnStart, boolean enableOnResume) {
        if (this.listener != null) {
            this.listener.startPushSetup(settingsOnStart, enableOnResume);
        }
    }

    public void openMenuKey(String menuKey, String popToTag) {
        if (this.listener != null) {
            this.listener.openMenuKey(menuKey, popToTag);
        }
    }

    /**
     * A keyed message dialog shown by the host activity; closing it reaches the activity's
     * dismissDialog / dismissDialogAndFinish with the key.
     */
    public void showDialog(String key, String title, String message, String positiveText, String negativeText, boolean finishWhenClosed, boolean closable) {
        // The request is ignored when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(key, title, message, positiveText, negativeText, finishWhenClosed, closable);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
    }

    public void setShowToolbarAlert(boolean showToolbarAlert) {
        this.showToolbarAlert = showToolbarAlert;
    }

    public void setShowToolbarMain(boolean showToolbarMain) {
        this.showToolbarMain = showToolbarMain;
    }

    @Override
    public void onAttach(Context context) {
        // This runs before super.onAttach, while getActivity may still be null; logEvent's catch
        // absorbs that case.
        logEvent("attached");
        super.onAttach(context);

        // A host that does not implement FragmentHostListener fails fast with a RuntimeException.
        // LoadingListener is optional.
        if (context instanceof FragmentHostListener) {
            this.listener = (FragmentHostListener) context;

            if (context instanceof LoadingListener) {
                this.loadingListener = (LoadingListener) context;
            }

            // onCreate checks application, so it relies on onAttach having set it first. The
            // application context must be a CtsAndroidApplication.
            this.application = (CtsAndroidApplication) context.getApplicationContext();
            this.dataStore = MobilePropUtils.getBankProps(context);

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentTriggeredEventListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        logEvent("Config Change");
        super.onConfigurationChanged(configuration);
        // Called after super so the stored orientation and width are compared with the
        // configuration that is now current.
        onScreenMetricsChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The keys mirror onSaveInstanceState. A missing key yields null for strings and false for
        // booleans.
        if (bundle != null) {
            this.title = bundle.getString("retain-title");
            this.locked = bundle.getBoolean("retain-lock");
            this.key = bundle.getString("retain-key");
            this.showToolbar = bundle.getBoolean("retain-show-toolbar");
            this.showToolbarAlert = bundle.getBoolean("retain-show-toolbar-alert");
            this.showToolbarMain = bundle.getBoolean("retain-show-toolbar-main");
            this.toolbarNavType = bundle.getString("retain-toolbar-nav-type");
        }

        // On failure the error is recorded to Crashlytics and the method returns early, so the
        // screen metrics are never recorded.
        if (this.application == null || MobilePropUtils.getBankProps(this.application) == null) {
            Throwable illegalStateException = new IllegalStateException("Invalid context");
            FirebaseCrashlytics.getInstance().recordException(illegalStateException);
            illegalStateException.printStackTrace();

            this.createFailed = true;
            logEvent("create fail detected in frag");
            return;
        }

        // Baseline values that onScreenMetricsChanged compares against.
        this.orientation = getResources().getConfiguration().orientation;
        this.smallestScreenWidth = getResources().getConfiguration().smallestScreenWidthDp;
        logEvent("CREATED with title " + this.title);
    }

    @Override
    public void onDetach() {
        logEvent("detached");

        // The host is notified before the references are dropped. Once they are cleared,
        // forwarders log or do nothing instead of calling a stale host.
        if (this.listener != null) {
            this.listener.onFragmentDetached(this);
        }
        super.onDetach();
        this.listener = null;
        this.loadingListener = null;
    }

    @Override
    public void onResume() {
        logEvent("resumed");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // These keys must stay in sync with the reads in onCreate.
        bundle.putString("retain-title", this.title);
        bundle.putBoolean("retain-lock", this.locked);
        bundle.putString("retain-key", this.key);
        bundle.putBoolean("retain-show-toolbar", this.showToolbar);
        bundle.putBoolean("retain-show-toolbar-alert", this.showToolbarAlert);
        bundle.putBoolean("retain-show-toolbar-main", this.showToolbarMain);
        bundle.putString("retain-toolbar-nav-type", this.toolbarNavType);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        logEvent("started");
        super.onStart();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected void setToolbarTitle(String title) {
        if (this.listener != null) {
            this.listener.setToolbarTitle(title);
        }
    }

    public void showSnackbar(String text) {
        // Requires an attached activity whose layout contains main_content.
        Snackbar.make(getActivity().findViewById(R.id.main_content), text, Snackbar.LENGTH_SHORT).show();
    }

    protected void showProgress(boolean cancelable) {
        if (this.listener != null) {
            // The cancelable flag is passed through unchanged to the host's progress indicator.
            this.listener.setProgressVisible(cancelable);
        } else {
            logEvent("no listener for show progress event");
        }
    }

    protected void dispatchEvent(EventMessage eventMessage) {
        // Events are dropped silently while no host is attached.
        if (this.listener != null) {
            this.listener.onEventMessage(eventMessage);
        }
    }

    public void openFragment(AbstractAppFragment frag) {
        if (this.listener != null) {
            this.listener.onNewFragment(frag);
            return;
        }
        logEvent("no listener for new fragment");
    }
}

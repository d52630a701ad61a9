/*
 * Runs the pre-login screen, where the user picks a retail or commercial container, enters a user
 * ID and continues to the credential step. Depending on state it may instead route to fingerprint
 * login, onboarding, a mobile alert or a speed bump. getSelectedContainer persists the chosen
 * container, and that stored value decides which balance fragment fills the pull-down, whether the
 * lower panel shows and which saved UID is loaded. onCreate binds views, onResume restores the
 * container and UID, and onResumeTaskDone shows the fragment and starts the automatic flows. Child
 * screens are launched through the result registry under numeric request codes, and
 * onLauncherResult feeds their answers back into the shared flags below.
 */
package net.zenlario.android.authentication;

import app.braravio.AccountInfo;
import app.braravio.AccountManagerProvider;
import app.bank.pages.BankLinks;
import app.auth.Credentials;
import device.broker.Device;
import device.broker.DeviceTask;
import device.broker.DeviceTaskCallback;
import app.ui2.DialogModel;
import app.ui2.LifecycleCallbacks;
import app.ui2.ResultHost;
import app.login.LoginContainer;
import app.login.LoginType;
import app.menu.NativeEvent;
import app.menu.MenuItem2;
import app.menu.NativeMenuUtils;
import app.rallenia.MobilePropUtils;
import app.onboarding.OnboardingFlowProvider;
import app.files.DisplayUtils;
import app.garrevik.BraraVioInfoFragment;
import app.garrevik.BraraVioRetInfoFragment;
import app.garrevik.BraraVioRetListener;
import app.screen.NativeMenuActivity;
import net.zenlario.android.R;
import transition.SharedElements;
import app.core.AppUtils;
import app.webfragment.AbstractAppFragment;
import app.webfragment.FragmentHostListener;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.zenlario.android.AppShutDownActivity;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.content.Speedbump;
import net.zenlario.android.fingerprint.FingerprintStrings;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.network.CtsWebView;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessageWithIntent;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.garrevik.BraraVioFragment;
import net.zenlario.android.garrevik.BraraVioFragment2;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.view.ActivityBackCallback;
import net.zenlario.android.view.MobileAlertActivity;
import net.zenlario.android.view.onboarding.OnboardingHelper;
import net.zenlario.android.views.HidingFrameLayout;
import net.zenlario.android.views.HintTextGroupView;
import net.zenlario.android.views.ViewUtils;

/**
 * Hosts the balance fragments and listens to the radio group, the remember checkbox, clicks,
 * device tasks and back requests, so most callbacks here are triggered by views or collaborators
 * wired up in onCreate and onResumeTaskDone.
 */
public class LoginPreCheckV2 extends NativeMenuActivity
        implements RadioGroup.OnCheckedChangeListener, FragmentHostListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        ValueCallback<Boolean>, LifecycleCallbacks, DeviceTaskCallback, BraraVioRetListener, ActivityBackCallback.OnBackRequestListener {
    private OverScrollView scrollView;
    private CheckBox rememberUidCheck;
    private HintTextGroupView uidInput;
    private AbstractAppFragment activeFragment, retailFragment, commercialFragment;
    private View lowerPanel, loginOverlay;
    private HidingFrameLayout pullDownLayout;
    private Button continueButton;
    private RadioGroup containerRadioGroup;
    /**
     * needsRestart is set when onChanged receives null credentials and is consumed by the next
     * onResume; tryFingerprint gates tryAutoFingerprintLogin, which clears it after launching
     * once.
     */
    private boolean needsRestart = false, tryFingerprint = true;
    /**
     * closeAppOnLogout, showLogoutMessage and startFpLogin come from a logout intent in
     * onNewIntent; userSetup becomes true after a fingerprint tap and is forwarded to
     * LoginCheckV2.
     */
    private boolean closeAppOnLogout = false, userSetup = false, showLogoutMessage = false, startFpLogin = true;
    private AppCompatImageView fingerprintIcon;
    private TextView fingerprintText;

    /**
     * shortcutKey holds the stored "shortcut-key" value; while it is non-null, a commercial
     * selection triggers the shortcut-unavailable dialog.
     */
    private String shortcutKey, savedUid;

    /**
     * Limits the shortcut dialog to one showing until onNewIntent resets this flag.
     */
    private boolean shortcutShown = false;

    /**
     * fpCanceled is only saved and restored here; showFpLogin turns false when fingerprint is
     * disabled in storage and feeds the show-fp-login extra.
     */
    private boolean fpCanceled = false, showFpLogin = true;

    /**
     * Decides whether dismissing the shortcut dialog through dismissDialogAndFinish goes on to
     * startLoginCheck; error and confirm dialogs clear it.
     */
    private boolean continueToLogin = true;
    /**
     * pendingCredential, launchFlag and alternateFlow form the pending-login state that
     * applyPendingLogin sets and BraraVioHelper.putLaunchExtras attaches to the LoginCheckV2
     * intent and to the fingerprint result intent.
     */
    private AccountInfo pendingCredential;
    /**
     * Holds the fingerprint screen's result data, which is then started as the next activity.
     */
    private Intent pendingIntent = null;
    private boolean focusOnResume = false;
    private boolean startOnboarding = true;
    /**
     * True from onRestoreInstanceState until the end of onResume, so loadSavedUid leaves the
     * restored field text alone.
     */
    private boolean restoringState = false;
    /**
     * Set by each click that opens another screen, so repeated taps are ignored until onResume or
     * an early exit in startLoginCheck releases it.
     */
    private boolean clickLocked = false;
    /**
     * True while the mobile alert screen is up; saved across recreation so onResumeTaskDone does
     * not launch it twice.
     */
    private boolean alertShowing = false;
    private boolean launchFlag = false;
    private boolean alternateFlow = false;
    /**
     * Cleared when no biometric type is supported and saved, so a recreated activity hides the
     * fingerprint views in onCreate before the resume task runs.
     */
    private boolean retainShowFp = true; // true by default

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // getSelectedContainer also persists this choice, so the getSavedContainer call below
        // reads the same value back.
        LoginContainer container = getSelectedContainer();

        showContainerFragment(container);
        // allowDialog false makes the shortcut dialog informational: continueToLogin stays false,
        // so dismissing it does not start a login.
        checkShortcutAvailable(false, container);
        loadSavedUid(container);

        container = getSavedContainer();
        lowerPanel.setVisibility(container == LoginContainer.COMMERCIAL ? View.GONE : View.VISIBLE);
    }

    /**
     * Back closes the drawer or the pull-down before finishing.
     */
    @Override
    public void onBackRequested(ActivityBackCallback callback) {
        // Checks in order: an open drawer is closed first, then the pull-down is handled, and only
        // otherwise does the screen finish.
        if (nativeMenu != null && nativeMenu.isDrawerOpen()) {
            nativeMenu.selectNavItem(null);
        } else if (pullDownLayout != null && pullDownLayout.isHidden()) {
            pullDownLayout.hide();
        } else {
            // The same cache-dir initialisation precedes finish on the logout path in onResume.
            MobilePropUtils.initCacheDir(this);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        LoginContainer container = getSelectedContainer();

        // The pull-down tints its background only for the commercial container.
        pullDownLayout.setShouldTintBackground(container == LoginContainer.COMMERCIAL);
        // Checking stores the trimmed field text at once, so "  jdoe " is saved as "jdoe";
        // unchecking overwrites the stored UID with a single space.
        if (checked) {
            String uid = uidInput.getText().toString().trim();

            DisplayUtils.saveUid(application, uid, container);
        } else {
            DisplayUtils.saveUid(application, " ", container);
        }
    }

    @Override
    public void onReady() {
        // Two separate type checks: a BraraVioFragment resumes loading and a BraraVioFragment2
        // refreshes, each with the currently selected container.
        if (activeFragment instanceof BraraVioFragment) {
            ((BraraVioFragment) activeFragment).resumeLoading(getSelectedContainer());

        }
        if (activeFragment instanceof BraraVioFragment2) {
            ((BraraVioFragment2) activeFragment).refresh(getSelectedContainer());

        }
    }

    @Override
    public void onEventMessage(EventMessage eventObj) {
        NativeEvent event = NativeEvent.fromWebName(eventObj.getEventName());

        // Only launch-for-result events that carry an intent are handled; any other event is
        // ignored.
        if (event == NativeEvent.LAUNCH_ACTIVITY_FOR_RESULT
                && eventObj instanceof EventMessageWithIntent) {
            Intent i = ((EventMessageWithIntent) eventObj).getIntent();
            // The event data must be the request code as a decimal string; Integer.parseInt throws
            // NumberFormatException otherwise.
            int code = Integer.parseInt(eventObj.getEventData());

            getResultRegistry().launch(i, code);
        }
    }

    @Override
    public void onDeviceRegistered(boolean error, Device device) {
        // onCreate shows progress while registering the device, so progress is hidden here on
        // success and on failure, with a dialog added for failure.
        hideProgress();
        if (error) {
            createAlert(DialogModel.DEVICE_REGISTRATION_FAIL);
        }
    }

    @Override
    public void onCurrentDevice(boolean error, Device currentDevice) {
        // nothing
    }

    @Override
    public void onDeviceUpdated(boolean error, Device device, DeviceTask.TaskAction taskAction) {
    }

    @Override
    public Device getCurrentDevice() {
        // Returns null; onCreate reads the stored device from DisplayUtils.
        return null;
    }

    @Override
    public MenuItem2 findMenuItem(String key) {
        return NativeMenuUtils.findByKey(nativeMenu.getMenuItems(), key);
    }

    /**
     * The pre-login screen does not set up push; fragments cannot start it here.
     */
    @Override
    public void startPushSetup(boolean settingsOnStart, boolean enableOnResume) {
    }

    @Override
    public void onClose() {
        // Closes the pull-down, and closes the whole app if the application never finished
        // initialising.
        pullDownLayout.hide();
        if (!application.isInitialized()) {
            closeIfNotFinishing();
        }
    }

    @Override
    public void openMenuKey(String menuKey, String popToTag) {
        // popToTag is ignored; the menu item is looked up by key alone.
        openMenuItem(NativeMenuUtils.findByKey(nativeMenu.getMenuItems(), menuKey));
    }

    @Override
    public void hideProgress() {
        // Reverses setProgressVisible; ArgbEvaluator interpolates the packed color per channel, so
        // the text fades from the disabled color to white instead of passing through unrelated
        // colors.
        continueButton.setEnabled(true);

        ObjectAnimator animation = ObjectAnimator.ofInt(continueButton,
                "textColor", ContextCompat.getColor(this, R.color.login_button_disabled_text), ContextCompat.getColor(this, android.R.color.white));

        animation.setEvaluator(new ArgbEvaluator());
        animation.start();
        // Fades the dim overlay out to transparent.
        loginOverlay.animate().alpha(0f);
    }

    @Override
    public void setToolbarTitle(String title) {
        nativeMenu.setToolbarTitle(title);
    }

    @Override
    public void setupWindowMode() {
    }

    @Override
    public void finish() {
        // Clearing the stored shortcut key means the next onCreate reads null, so no shortcut
        // dialog appears until the key is stored again.
        logEvent("shortcut removed");
        // remove the shortcut key
        DisplayUtils.putValue(application, "shortcut-key", null);
        AppShutDownActivity.notifyFinishing(this);
        super.finish();
        // Called after super.finish so that the exit animation is suppressed.
        overridePendingTransition(0, 0);
    }

    @Override
    public void showConfirmDialog(String title, String msg, String key, String optButton, String yesDetails, boolean prompt, boolean success, Drawable drawable) {
        // Before initialisation any confirm dialog closes the app; otherwise continueToLogin is
        // cleared so a later shortcut-dialog dismissal cannot start a login.
        if (!application.isInitialized()) {
            closeIfNotFinishing();
        } else {
            continueToLogin = false;
            super.showConfirmDialog(title, msg, key, optButton, yesDetails, prompt, success, drawable);
        }
    }

    @Override
    public void onError(String key, String title, String msg, String yes, String no, boolean cancelable, boolean positive) {
        // Same rule as showConfirmDialog: close when uninitialised, otherwise show the error
        // without continuing to login.
        if (!application.isInitialized()) {
            closeIfNotFinishing();
        } else {
            continueToLogin = false;
            super.onError(key, title, msg, yes, no, cancelable, positive);
        }
    }

    @Override
    public void layoutDrawn(View headerView) {
        // Ignored until onCreate has bound the pull-down.
        if (pullDownLayout == null) {
            return;
        }

        pullDownLayout.setHeightControlView(headerView);
        if (!pullDownLayout.isHidden()) {
            // A visible pull-down is moved up by the header height; for a 240 px header its Y
            // becomes -240.
            pullDownLayout.setY(headerView.getHeight() * -1);
        }

        // Pull-down gestures are enabled only after the header height has been handed over.
        pullDownLayout.setPullDownReady(true);
    }

    @Override
    public void onFragmentDetached(Fragment fragment) {
    }

    @Override
    public void setProgressVisible(boolean cancelable) {

        // Disables the button, fades its text to the disabled color and fades the overlay in;
        // hideProgress undoes each step.
        continueButton.setEnabled(false);
        ObjectAnimator animation = ObjectAnimator.ofInt(
                continueButton, "textColor", ContextCompat.getColor(this, android.R.color.white), ContextCompat.getColor(this, R.color.login_button_disabled_text));

        animation.setEvaluator(new ArgbEvaluator());
        animation.start();
        loginOverlay.animate().alpha(1f);
    }

    @Override
    public void onNewFragment(AbstractAppFragment fragment) {
        LoginContainer selectedType = getSelectedContainer();

        // Each slot takes an info fragment once, and later ones of the same type are ignored. The
        // fragment is then shown for the selected container, which happens only while resumed.
        if (fragment instanceof BraraVioInfoFragment) {
            if (!(commercialFragment instanceof BraraVioInfoFragment)) {
                commercialFragment = fragment;
                showContainerFragment(selectedType);
            }
        }
        else if (fragment instanceof BraraVioRetInfoFragment) {
            if (!(retailFragment instanceof BraraVioRetInfoFragment)) {
                retailFragment = fragment;
                showContainerFragment(selectedType);
            }
        }
    }

    @Override
    public void onReceiveValue(Boolean value) {
        // The boolean value is ignored; any callback re-syncs state through DisplayUtils.
        DisplayUtils.syncState(this);
    }

    @Override
    public void onResult(AccountInfo credentials) {
        // Credentials from the fragment become pendingCredential, with launch mode and underlying
        // flow false.
        applyPendingLogin(false, credentials, false, R.string.login_quick_balance_login);
    }

    @Override
    public void onRefresh() {
        // Both fragment kinds are reset and the account cache is cleared, so the next load fetches
        // fresh data.
        nativeMenu.updateDrawerState(false, false, false);
        if (activeFragment instanceof BraraVioFragment) {
            ((BraraVioFragment) activeFragment).releasePager();
            ((BraraVioFragment) activeFragment).allowReload();
            AccountManagerProvider.getInstance(application).clearCache();
        }
        if (activeFragment instanceof BraraVioFragment2) {
            ((BraraVioFragment2) activeFragment).detachListeners();
            ((BraraVioFragment2) activeFragment).requestRefresh();
            AccountManagerProvider.getInstance(application).clearCache();
        }
    }

    @Override
    protected void onDialogDismissed(String key, String optData, boolean optFlag) {
        // For the shortcut dialog, continueToLogin is cleared and the dialog key dropped, keeping
        // the user on this screen; other keys go to the base class.
        if ("dialog.loginPreCheck.shortcutNA".equals(key)) {
            continueToLogin = false;
            dialog.dismiss();
            pendingDialogKey = null;
        } else {
            super.onDialogDismissed(key, optData, optFlag);
        }
    }

    @Override
    public void onRetry() {
        // A retry sets launch mode with no credential and uses the setup message for the toast.
        applyPendingLogin(true, null, false, R.string.login_quick_balance_setup);
    }

    private void saveUidIfRemembered(String uid, LoginContainer container) {
        // Saves only when the box is checked and the UID is non-empty; nothing is cleared
        // otherwise.
        if (rememberUidCheck.isChecked()) {
            if (!TextUtils.isEmpty(uid)) {
                DisplayUtils.saveUid(application, uid, container);
            }
        }
    }

    private void migrateLegacyLastType() {
        // One-time migration: the old global "last-type" value moves to the container-specific key
        // named by the "last-container" label, then the old key is cleared, so later calls find
        // null and do nothing.
        String legacyTypeValue = DisplayUtils.getValue(application, "last-type");

        if (legacyTypeValue != null) {
            String legacyContainerValue = DisplayUtils.getValue(application, "last-container");
            LoginContainer container = LoginContainer.fromLabel(legacyContainerValue);
            String key = LoginType.getLastTypeKey(container);

            DisplayUtils.putValue(application, key, legacyTypeValue);
            // Remove the old key.
            DisplayUtils.putValue(application, "last-type", null);
        }
    }

    private void closeIfNotFinishing() {
        // Skips closing when the activity is already finishing.
        if (!isFinishing()) {
            ViewUtils.closeApp(this);
        }
    }

    private void showContainerFragment(LoginContainer lastType) {
        if (!resumed) {
            // fragments are only attached once resumed
            return;
        }

        // Fragments are created lazily; onNewIntent and onResume null them so the next call builds
        // fresh ones.
        if (retailFragment == null) {
            retailFragment = BraraVioHelper.createFragment(application, LoginContainer.RETAIL);
        }
        if (commercialFragment == null) {
            commercialFragment = BraraVioHelper.createFragment(application, LoginContainer.COMMERCIAL);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // show the active fragment
        activeFragment = lastType == LoginContainer.RETAIL ? retailFragment : commercialFragment;
        // replace detaches whatever the pull-down held, so only one container's fragment is
        // attached at a time; commit is scheduled rather than run immediately.
        ft.replace(R.id.precheck_pull_down, activeFragment);

        ft.commit();
    }

    private LoginContainer getSavedContainer() {
        // Activity-private preferences; a missing key reads false, so retail is the default
        // container.
        SharedPreferences pref = getPreferences(MODE_PRIVATE);

        if (pref.getBoolean("net.zenlario.android.authentication.CONTAINER", false))
            return LoginContainer.COMMERCIAL;
        else
            return LoginContainer.RETAIL;
    }

    /**
     * Launch Login page.
     */
    private void startLoginCheck() {
        try {
            // Trimming means an input of only spaces counts as empty.
            String uid = uidInput.getText().toString().trim();

            // ensure uid not empty
            if (TextUtils.isEmpty(uid)) {
                continueToLogin = false;
                // Shows the failure dialog and releases the click lock so the user can try again.
                super.onError("dialog.loginPreCheck.fail", getString(R.string.login_precheck_fail_title), getString(R.string.login_precheck_fail_message),
                        getString(android.R.string.ok), null, false, true);
                clickLocked = false;
                return;
            }

            LoginContainer container = getSelectedContainer();

            // The UID is remembered before the shortcut check, so it is saved even when the dialog
            // stops this attempt.
            saveUidIfRemembered(uid, container);

            // check if shortcut is available for current container
            if (checkShortcutAvailable(true, container)) {
                // With allowDialog true, continueToLogin is true, so dismissDialogAndFinish
                // re-enters this method; shortcutShown then makes the check return false and the
                // login proceeds.
                clickLocked = false;
                return;
            }

            Intent intent = new Intent(application, LoginCheckV2.class);

            intent.putExtra("net.zenlario.android.auth.UID", uid);
            intent.putExtra("net.zenlario.android.auth.CONTAINER", container.getLabel());
            intent.putExtra("user-setup", userSetup);
            intent.putExtra("start-fp-login", startFpLogin);
            // show-fp-login is true only when the fingerprint icon is visible and fingerprint was
            // not found disabled.
            intent.putExtra("show-fp-login", fingerprintIcon.getVisibility() == View.VISIBLE && showFpLogin);
            // v2-login is true only for the retail container.
            intent.putExtra("v2-login", container == LoginContainer.RETAIL);
            BraraVioHelper.putLaunchExtras(intent, launchFlag, pendingCredential, alternateFlow);
            // The lower panel is hidden for the transition; onResume makes it visible again for
            // retail.
            lowerPanel.setVisibility(View.INVISIBLE);

            // The radio button matching the container supplies "containerTransition", and each
            // panel supplies its own named shared element.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    container == LoginContainer.RETAIL ?
                            SharedElements.pair(findViewById(R.id.precheck_retail_radio), "containerTransition") :
                            SharedElements.pair(findViewById(R.id.precheck_commercial_radio), "containerTransition"),
                    SharedElements.pair(findViewById(R.id.precheck_user_panel), "userTransition"),
                    SharedElements.pair(findViewById(R.id.precheck_login_panel), "loginTransition"),
                    SharedElements.pair(findViewById(R.id.precheck_lower_transition), "lowerTransition"),
                    SharedElements.pair(findViewById(R.id.precheck_second_factor_panel), "secondFactorTransition"),
                    SharedElements.pair(findViewById(R.id.precheck_forgot_panel), "forgotTransition"),
                    SharedElements.pair(findViewById(R.id.precheck_password_panel), "passwordTransition"));

            // The click lock stays set after a successful launch until onResume clears it.
            getResultRegistry().launchWithOptions(intent, 21006, options);
        } catch (Exception e) {
            // Any exception while building or launching shows the failure dialog with its own
            // button text and releases the lock.
            continueToLogin = false;
            super.onError("dialog.loginPreCheck.fail", getString(R.string.login_precheck_fail_title), getString(R.string.login_precheck_fail_message),
                    getString(R.string.login_precheck_fail_button), null, false, true);
            clickLocked = false;
        }
    }

    /**
     * Called when continue button is clicked.
     */
    private void onContinueRequested() {
        startLoginCheck();
    }


    /**
     * Give edit text focus and display soft keyboard if boolean is true.
     */

    private void focusInputAndShowKeyboard() {
        // The flag is checked again inside the posted runnable because it can change before the
        // runnable runs; the runnable moves the cursor to the end and shows the keyboard.
        if (!focusOnResume) {
            return;
        }

        uidInput.requestEditFocus();
        uidInput.post(new Runnable() {
            @Override
            public void run() {
                if (!focusOnResume) {
                    return;
                }
                uidInput.setSelection(uidInput.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                // Clearing the flag limits the keyboard to one showing per successful login-check
                // result.
                focusOnResume = false;
            }
        });
    }

    private void loadSavedUid(LoginContainer container) {
        if (restoringState) {
            // we're in the middle of restoring instance save state, it's not
            // our job to load UID.
            return;
        }

        // With nothing stored the field ends up empty and the box unchecked. Because the checkbox
        // listener is set in onCreate, a state change here runs onCheckedChanged, which writes the
        // field text or a single space back to storage.
        savedUid = DisplayUtils.getSavedUid(application, container);

        uidInput.setText(savedUid);
        if (TextUtils.isEmpty(savedUid)) {
            rememberUidCheck.setChecked(false);
        } else {
            rememberUidCheck.setChecked(true);
        }
    }

    private LoginContainer getSelectedContainer() {
        LoginContainer container;

        // Any id other than the commercial radio, including -1 when nothing is checked, maps to
        // retail.
        int selected = containerRadioGroup.getCheckedRadioButtonId();

        if (selected == R.id.precheck_commercial_radio)
            container = LoginContainer.COMMERCIAL;
        else
            container = LoginContainer.RETAIL;

        // Each call persists the selection, so every reader of the current container also updates
        // the stored preference.
        saveContainerPreference(container);

        return container;
    }

    /**
     * Closes the pull-down, stores the pending login state and attempts an automatic fingerprint login.
     */

    private void applyPendingLogin(boolean launchMode, AccountInfo accountInfo, boolean underlyingFlow, int errorResId) {

        // The pull-down is hidden and the pending state recorded before tryFingerprint is forced
        // back to true, so a fingerprint login can launch again even after it already ran.
        pullDownLayout.hide();
        alternateFlow = underlyingFlow;
        launchFlag = launchMode;
        pendingCredential = accountInfo;
        tryFingerprint = true;
        LoginContainer container = getSelectedContainer();

        // The toast appears when the last login type for this container is not fingerprint.
        if (!tryAutoFingerprintLogin(container)) {
            Toast.makeText(this, errorResId, Toast.LENGTH_SHORT).show();
        }
    }

    private void saveContainerPreference(LoginContainer container) {
        // Skips the write when the stored value already matches; each comparison reads preferences
        // again.
        if ((container == LoginContainer.RETAIL
                && getSavedContainer() == LoginContainer.RETAIL)
                || (container == LoginContainer.COMMERCIAL
                && getSavedContainer() == LoginContainer.COMMERCIAL)) {
            return;
        }

        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // true means commercial; apply writes asynchronously.
        editor.putBoolean("net.zenlario.android.authentication.CONTAINER", container == LoginContainer.COMMERCIAL);
        editor.apply();
    }

    /**
     * Check if shortcut is available for current container.
     */
    private boolean checkShortcutAvailable(boolean allowDialog, LoginContainer container) {
        // Returns true only when a shortcut key exists, no dialog was shown yet and the container
        // is commercial; retail returns false.
        if (shortcutKey == null) {
            // there is no shortcut
            return false;
        }

        if (shortcutShown) {
            // already shown once
            return false;
        }

        if (container == LoginContainer.COMMERCIAL) {
            super.onError("dialog.loginPreCheck.shortcutNA", getString(R.string.login_shortcut_unavailable_title),
                    getString(R.string.login_shortcut_unavailable_message), getString(android.R.string.ok), null, false, true);
            // continueToLogin mirrors allowDialog, which decides whether dismissing the dialog
            // proceeds to login.
            continueToLogin = allowDialog;
            shortcutShown = true;
            return true;
        }

        return false;
    }

    /**
     * Starts the activity with the given source
     */
    public static void startFromActivity(Activity callingActivity, String source, String additionalAction) {

        Intent intent = new Intent(callingActivity, LoginPreCheckV2.class);
        intent.putExtra("intent-source", source);
        if (additionalAction != null) {
            intent.putExtra("additional-action", additionalAction);
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance, which then receives onNewIntent
        // instead of onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityOptionsCompat options = null;

        // A logo shared-element transition is used only for the "mobile-banking" source when the
        // caller's layout has the logo view.
        if ("mobile-banking".equals(source)) {
            View logo = callingActivity.findViewById(R.id.precheck_transition_logo);

            if (logo != null) {
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(callingActivity, logo, "logoTransition");
            }
        }
        if (options == null) {
            // Without a transition the launch is not animated.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // A ResultHost caller launches under request code 21011 so the result returns to its
        // registry; other callers start the activity without a result.
        if (callingActivity instanceof ResultHost) {
            ((ResultHost) callingActivity).getResultRegistry().launchWithOptions(intent, 21011, options);
        } else {
            callingActivity.startActivity(intent);
        }
    }

    private boolean tryAutoFingerprintLogin(LoginContainer container) {
        if (!tryFingerprint) {
            return false;
        }

        migrateLegacyLastType();

        String key = LoginType.getLastTypeKey(container);

        // When nothing is stored, the default is the secret-word type, so no fingerprint screen is
        // launched.
        String value = getSharedPreferences(getPackageName(), MODE_PRIVATE)
                .getString(key, LoginType.SECRET_WORD.getValue());

        // Only a last login type of fingerprint launches the screen, carrying whether to show the
        // logout message.
        if (LoginType.fromValue(value) == LoginType.FINGERPRINT) {
            Intent intent = FingerprintUtils.createLoginIntent(application, container);

            intent.putExtra("show-logout-message", showLogoutMessage);
            logEvent("auto launch fingerprint");
            getResultRegistry().launch(intent, 21003);
            // Don't try later
            tryFingerprint = false;
            // Don't show later
            showLogoutMessage = false;

            return true;
        }
        return false;
    }

    @Override
    public void onPulledDown() {
        // Pulling down updates the drawer state and hides the keyboard.
        nativeMenu.updateDrawerState(true, false, false);
        hideKeyboard(pullDownLayout);
    }

    @Override
    public void onChanged(Credentials credentials) {
        super.onChanged(credentials);
        // Null credentials mark the screen for a restart on the next onResume.
        if (credentials == null) {
            needsRestart = true;
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Scroll and logo taps only hide the keyboard and never lock; every other handled click
        // sets the lock before leaving the screen.
        if (clickLocked) {
            return;
        }

        if (id == R.id.login_enroll_link) {
            clickLocked = true;
            hideKeyboard(v);
            BankLinks.openEnrollPage(this, getStorage());

        } else if (id == R.id.login_security_link) {
            clickLocked = true;
            hideKeyboard(v);
            BankLinks.openOnlineAccountOpeningPage(this, getStorage());

        } else if (id == R.id.login_continue_button) {
            clickLocked = true;
            onContinueRequested();

        } else if (id == R.id.login_forgot_link) {
            clickLocked = true;
            hideKeyboard(v);
            BankLinks.openForgotUidPasswordPage(this, getStorage(), getSelectedContainer());

        } else if (id == R.id.precheck_scroll || id == R.id.precheck_logo) {
            hideKeyboard(v);

        } else if (id == R.id.login_fingerprint_text || id == R.id.login_fingerprint_icon) {
            clickLocked = true;
            hideKeyboard(v);
            String uid = uidInput.getText().toString().trim();
            LoginContainer container = getSelectedContainer();

            saveUidIfRemembered(uid, container);
            // A manual fingerprint tap sets userSetup and uses request code 21003, the same as the
            // automatic launch, so both share result handling.
            userSetup = true;
            Intent intent = FingerprintUtils.createLoginIntent(application, container);

            getResultRegistry().launch(intent, 21003);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Stops here if the base class could not create the activity.
        if (createFailed) {
            return;
        }
        // Login state 1 is also set in onResume and after a failed fingerprint result.
        application.setLoginState(1);
        insetsViewId = R.id.precheck_root;
        setContentView(R.layout.login_precheck_v2);

        // locally handled activity result request codes
        getResultRegistry().registerLauncher(21003);
        getResultRegistry().registerLauncher(21008);
        getResultRegistry().registerLauncher(21006);
        getResultRegistry().registerLauncher(21001);
        getResultRegistry().registerLauncher(21015);

        // The onboarding flow and network utilities are initialised before any views are bound.
        OnboardingFlowProvider.getFlow().launchFlow(this);
        NetworkUtils.initialize(this);

        View baseRoot = findViewById(R.id.login_base_root);

        AppUtils.applyTheme(application.getThemeConfig(), baseRoot, true);

        fingerprintText = findViewById(R.id.login_fingerprint_text);
        fingerprintIcon = findViewById(R.id.login_fingerprint_icon);

        if (savedState != null) {
            // Missing keys default to showing fingerprint and to no alert showing.
            retainShowFp = savedState.getBoolean("retain-show-fp", true);

            if (!retainShowFp) {
                fingerprintText.setVisibility(View.GONE);
                fingerprintIcon.setVisibility(View.GONE);
            }
            alertShowing = savedState.getBoolean("is-alert-showing", false);
        }

        continueButton = findViewById(R.id.login_continue_button);

        uidInput = findViewById(R.id.login_user_id_field);
        uidInput.setHintWithDefaultSize(
                getString(R.string.login_user_id_hint),
                getResources().getDimensionPixelSize(R.dimen.login_hint_main_size),
                getResources().getDimensionPixelSize(R.dimen.login_hint_size)
        );

        uidInput.setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        EditText uidField = uidInput.getEditTextView();

        uidField.clearFocus();
        uidField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the keyboard acts like a continue click, including the click lock;
                    // returning false keeps default editor handling.
                    continueButton.performClick();
                }
                return false;
            }
        });

        rememberUidCheck = findViewById(R.id.precheck_remember_check);
        rememberUidCheck.setOnCheckedChangeListener(this);

        containerRadioGroup = findViewById(R.id.login_container_group);
        scrollView = findViewById(R.id.precheck_scroll);
        scrollView.setOnClickListener(this);
        View logoView = findViewById(R.id.precheck_logo);

        logoView.setOnClickListener(this);
        View startSpacer = findViewById(R.id.precheck_start_spacer);
        View endSpacer = findViewById(R.id.precheck_end_spacer);

        View headerView = findViewById(R.id.precheck_header);

        pullDownLayout = findViewById(R.id.precheck_pull_down);
        // The pull-down starts fully transparent; bindViews receives this activity as its
        // listener.
        pullDownLayout.setAlpha(0f);
        pullDownLayout.bindViews(scrollView, logoView, headerView, startSpacer, endSpacer, this);

        continueButton.setOnClickListener(this);
        findViewById(R.id.login_enroll_link).setOnClickListener(this);

        loginOverlay = findViewById(R.id.login_dim_overlay);

        Device existing = DisplayUtils.getCurrentDevice(application);

        // register the device if no current device is stored
        if (existing == null) {
            // With no stored device, a register task runs on the background pool.
            new DeviceTask(this, DeviceTask.TaskAction.REGISTER).executeOnExecutor(
                    BackgroundTask.THREAD_POOL_EXECUTOR, application);
            // Progress stays visible until onDeviceRegistered calls hideProgress.
            setProgressVisible(false);
        }

        findViewById(R.id.login_forgot_link).setOnClickListener(this);
        findViewById(R.id.login_security_link).setOnClickListener(this);

        shortcutKey = DisplayUtils.getValue(application, "shortcut-key");
        lowerPanel = findViewById(R.id.precheck_lower_panel);
        super.registerDownloadReceiver();

        // process any additional/extra actions: enroll and open account
        String additionalAction = getIntent().getStringExtra("additional-action");

        if (additionalAction != null) {
            // "enroll" and "openAccount" open the matching pages at once; other values are ignored
            // and no click lock is set.
            switch (additionalAction) {
                case "enroll":
                    BankLinks.openEnrollPage(this, getStorage());
                    break;
                case "openAccount":
                    BankLinks.openOnlineAccountOpeningPage(this, getStorage());
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        logEvent("new intent");

        // Each new intent clears the pending-login state and the shortcut key before reading its
        // extras.
        userSetup = false;
        shortcutKey = null;
        launchFlag = false;
        alternateFlow = false;
        pendingCredential = null;
        Bundle args = intent.getExtras();

        if (args != null) {
            String src = args.getString("intent-source", null);
            // A logout intent drops both fragments so they are rebuilt on resume, disables
            // automatic fingerprint and onboarding, and returns early, leaving shortcutShown
            // unchanged.
            if ("logout".equals(src)) {
                // clear fragments so they are reloaded on resume
                retailFragment = null;
                commercialFragment = null;
                closeAppOnLogout = args.getBoolean("close-app", false);
                showLogoutMessage = args.getBoolean("show-logout-message", false);
                startFpLogin = args.getBoolean("start-fp-login", false);
                tryFingerprint = false;
                startOnboarding = false;
                return;
            } else if ("shortcut".equals(src) || "widget".equals(src)) {
                // Bring up the shortcut key if it exists.
                shortcutKey = DisplayUtils.getValue(application,
                        "shortcut-key");
            }
        }
        // Defaults for every non-logout intent, which also allow the shortcut dialog to show
        // again.
        closeAppOnLogout = false;
        showLogoutMessage = false;
        startFpLogin = true;
        tryFingerprint = true;
        shortcutShown = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        // The restored UID must not be overwritten from preferences in onResume(),
        // so mark restoringState = true.
        restoringState = true;

        super.onRestoreInstanceState(savedState);

        // Missing keys default to shortcut shown, fingerprint canceled, no continue, no
        // fingerprint retry and no onboarding.
        shortcutShown = savedState.getBoolean("retain-shown-shortcut", true);
        fpCanceled = savedState.getBoolean("retain-was-fp-canceled", true);
        continueToLogin = savedState
                .getBoolean("retain-continue-to-login", false);
        tryFingerprint = savedState.getBoolean("retain-try-fp", false);
        savedUid = savedState.getString("retain-uid-app", "");
        startOnboarding = savedState.getBoolean("start-onboarding", false);

    }

    @Override
    protected void onResume() {
        // Releasing the lock here lets the user act again after returning from any launched
        // screen.
        clickLocked = false;
        if (needsRestart) {
            application.setLoginState(1);

            if (closeAppOnLogout) {
                // skipNextResume is set before super.onResume so that the closing screen does not
                // run its normal resume work.
                skipNextResume = true;
                super.onResume();
                MobilePropUtils.initCacheDir(this);
                finish();
                return;
            }
            NetworkUtils.initialize(this);
            // Nulled fragments are rebuilt by the next showContainerFragment.
            retailFragment = null;
            commercialFragment = null;
        }
        needsRestart = false;
        super.onResume();

        if (createFailed) {
            return;
        }
        nativeMenu.updateDrawerState(false, true, true);

        LoginContainer savedType = getSavedContainer();

        // restore the saved container selection; the lower panel is hidden for commercial
        if (savedType == LoginContainer.COMMERCIAL) {
            // Only commercial needs an explicit check; retail leaves the radio group as it is.
            containerRadioGroup.check(R.id.precheck_commercial_radio);
            lowerPanel.setVisibility(View.GONE);
        } else {
            lowerPanel.setVisibility(View.VISIBLE);
        }

        // listener is set after the check so restoring does not trigger it
        containerRadioGroup.setOnCheckedChangeListener(this);
        // loadSavedUid skips while restoring, then the flag is cleared so later container changes
        // load the stored UID.
        loadSavedUid(savedType);
        restoringState = false;

        int screenY = scrollView.getScrollY();
        int viewHeight = scrollView.getHeight();
        // If the content fits inside the visible area the view counts as scrolled to top; content
        // 800 px tall with scrollY 0 and height 1000 px gives 800 <= 1000.
        if (((ViewGroup) findViewById(
                R.id.precheck_content)).getMeasuredHeight() <= screenY
                + viewHeight) {
            scrollView.setScrolledToTop(true);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each key here matches one read in onCreate or onRestoreInstanceState.
        outState.putBoolean("retain-show-fp", retainShowFp);

        outState.putBoolean("retain-shown-shortcut", shortcutShown);
        outState.putBoolean("retain-was-fp-canceled", fpCanceled);
        outState.putBoolean("retain-continue-to-login", continueToLogin);
        outState.putBoolean("retain-try-fp", tryFingerprint);
        outState.putString("retain-uid-app", savedUid);
        outState.putBoolean("start-onboarding", startOnboarding);
        outState.putBoolean("is-alert-showing", alertShowing);
    }

    @Override
    protected void onStop() {
        // Calls pullDownLayout.hide when isHidden reports true, before stopping.
        if (pullDownLayout != null && pullDownLayout.isHidden()) {
            pullDownLayout.hide();
        }
        super.onStop();
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, Intent data) {
        logEvent("*processActivityResult started. result received = "
                + resultCode);

        switch (requestCode) {
            case 21003:
                // A successful fingerprint result becomes the next activity, carrying the
                // pending-login extras.
                if (resultCode == Activity.RESULT_OK) {
                    // fingerprint success redirection goes here.
                    pendingIntent = data;
                    BraraVioHelper.putLaunchExtras(
                            data, launchFlag, pendingCredential, alternateFlow);
                } else {
                    // A failed or canceled fingerprint resets the login state to 1.
                    application.setLoginState(1);
                }
                if (resultCode == Activity.RESULT_OK) {
                    // skipNextResume is set before leaving for the fingerprint destination.
                    skipNextResume = true;
                    startActivity(pendingIntent);
                }
                break;

            case 21001:
                // On success the active fragment releases its listeners or pager and reloads for
                // the selected container.
                if (resultCode == Activity.RESULT_OK) {
                    if (activeFragment instanceof BraraVioFragment) {
                        ((BraraVioFragment) activeFragment).releasePager();
                        ((BraraVioFragment) activeFragment).resumeLoading(
                                getSelectedContainer());
                    }
                    if (activeFragment instanceof BraraVioFragment2) {
                        ((BraraVioFragment2) activeFragment).detachListeners();
                        ((BraraVioFragment2) activeFragment).refresh(
                                getSelectedContainer());
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancel abandons the underlying flow; custom result 2100 instead starts it
                    // through applyPendingLogin.
                    alternateFlow = false;
                } else if (resultCode == 2100) {
                    applyPendingLogin(false, null, true, R.string.login_quick_balance_setup);
                }
                break;

            case 21006:
                // After returning from the login-check screen, the UID field gets focus and the
                // keyboard.
                if (resultCode == Activity.RESULT_OK) {
                    // focus the UID field and show the keyboard
                    focusOnResume = true;
                    focusInputAndShowKeyboard();
                }
                break;

            case 21008:
                if (resultCode == Activity.RESULT_CANCELED) {
                    // Canceled onboarding stops onboarding from being offered again.
                    startOnboarding = false;
                }
                break;

            case 21015:
                // Clearing the flag lets the next resume task check for a mobile alert again.
                alertShowing = false;
                break;
            default:
                super.onLauncherResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected boolean handleDialogKey(String key, String optData, int keyCode,
                                      boolean cancelable) {
        // The shortcut dialog is handled locally and keeps the user on this screen.
        if ("dialog.loginPreCheck.shortcutNA".equals(key)) {
            // dismiss the dialog but stay on the same page
            onDialogDismissed(key, optData, cancelable);
            return true;
        } else {
            return super.handleDialogKey(key, optData, keyCode, cancelable);
        }
    }

    public void onStatusChanged(boolean success, boolean changed) {
    }

    @Override
    protected void dismissDialogAndFinish(String key, boolean optFlag) {
        if ("dialog.loginPreCheck.shortcutNA".equals(key)) {
            dialog.dismiss();
            // When the dialog was raised from startLoginCheck, dismissing it retries the login;
            // shortcutShown now lets it pass.
            if (continueToLogin) {
                startLoginCheck();
            }
            pendingDialogKey = null;
        } else {
            super.dismissDialogAndFinish(key, optFlag);
        }
    }

    @Override
    protected void onResumeTaskDone() {
        // Runs after the base resume task. Stops if creation failed, closes the app when
        // uninitialised and does nothing when not resumed; otherwise it shows the fragment, then
        // the fingerprint UI, speed bump, alert, onboarding and auto login in that order.
        logEvent("*onResumeTaskFinished started");
        super.onResumeTaskDone();

        if (createFailed) {
            return;
        }

        if (!application.isInitialized()) {
            closeIfNotFinishing();
            return;
        }

        if (!resumed) {
            return;
        }
        LoginContainer lastType;
        View baseRoot = findViewById(R.id.login_base_root);

        AppUtils.applyTheme(application.getThemeConfig(), baseRoot, true);

        // Preload the data
        CtsWebView ctsWebView = new CtsWebView(this);
        Uri uri = MobilePropUtils.resolveBankUri(getStorage(), "page-cache-preload");

        if (uri != null) {
            ctsWebView.loadCtsUrl(uri, null);
        }

        lastType = getSavedContainer();
        // The stored container decides the fragment, and later the auto fingerprint target.
        showContainerFragment(lastType);

        FingerprintUtils.AuthType supportedType = FingerprintUtils.resolveAuthType(this, application.getAuthSettings());

        if (supportedType != FingerprintUtils.AuthType.NONE) {
            fingerprintText.setVisibility(View.VISIBLE);
            fingerprintIcon.setVisibility(View.VISIBLE);
            fingerprintText.setOnClickListener(this);
            fingerprintIcon.setOnClickListener(this);

            // On Android Q or later the label switches to the face-ID string.
            if (FingerprintStrings.isQOrLater()) {
                fingerprintText.setText(R.string.login_face_id);
            }

            // Fingerprint shows as unavailable and is not offered to LoginCheckV2 when disabled in
            // storage.
            if (!FingerprintStrings.isFingerprintEnabled(getStorage())) {
                fingerprintText.setTextColor(ContextCompat.getColor(application, R.color.fingerprint_unavailable_text));
                fingerprintIcon.setImageResource(R.drawable.ic_fingerprint_unavailable);
                showFpLogin = false;
            }
        } else {
            // Without biometric support the views hide and the choice is kept across recreation.
            retainShowFp = false;
            fingerprintText.setVisibility(View.GONE);
            fingerprintIcon.setVisibility(View.GONE);
        }

        if (MobilePropUtils.isEnabled(getStorage(), "show-mobile-speed-bump")) {
            startActivity(new Intent(application, Speedbump.class));
            // On Android P and earlier super.finish is used, which bypasses this class's finish
            // and so leaves the shortcut key and pending transition untouched.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                super.finish();
            } else {
                finish();
            }
            return;
        }

        // An alert launch returns early and also turns off automatic fingerprint.
        if (!alertShowing) {
            if (BankLinks.shouldShowMobileAlert(this)) {
                tryFingerprint = false;
                Intent intent = new Intent(application, MobileAlertActivity.class);

                getResultRegistry().launch(intent, 21015);
                alertShowing = true;
                return;
            }

            boolean continueLoginCheck = true;

            if (startOnboarding) {
                Intent intent = OnboardingHelper.createOnboardingIntent(application, true, "pre-login");

                // Onboarding replaces the login check only when the helper returns an intent.
                if (intent != null) {
                    continueLoginCheck = false;
                    getResultRegistry().launch(intent, 21008);
                }
            }

            if (continueLoginCheck) {
                // When no fingerprint screen launches, a pending logout message is shown once as a
                // timeout dialog.
                if (!tryAutoFingerprintLogin(lastType)) {
                    if (showLogoutMessage) {
                        continueToLogin = false;

                        super.onError("dialog.loginPreCheck.fail", "Login Timeout",
                                getString(R.string.login_timeout_message), null, getString(android.R.string.ok),
                                false, true);
                        showLogoutMessage = false;
                    }
                }
            }
        }
    }
}

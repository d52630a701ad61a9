/*
 * Builds the security settings tab: a fingerprint sign-in switch, BraraVio and push switches, a
 * push-alerts indicator, and links to login and device web pages. The layout is inflated lazily in
 * onEmptyTabStub, which binds the views, sets initialized and calls resetSwitches. resetSwitches
 * also runs on resume, on an unsupported tab and on reload. It detaches the switch listeners,
 * re-reads the stored state and starts background checks. The results come back through the
 * eligibility, token, enroll and alert callbacks. These set each switch with its listener detached
 * and then reattached, so a state set by code never runs ToggleListener as if the user had tapped
 * it.
 */
package app.settings;

import alerts.AlertBrokerProvider;
import alerts.AlertLoadListener;
import alerts.AlertLoadTask;

import app.broker3.BrokerMethod;
import app.broker3.EnrollCallback;
import app.broker3.EnrollTask;
import app.broker3.TokenBrokerDelegate;
import app.broker3.TokenBrokerFactory;
import app.broker3.TokenCallback;
import app.broker3.TokenFetchTask;
import app.files.DisplayUtils;
import app.login.LoginContainer;
import app.rallenia.MobilePropUtils;
import app.menu.NativeEvent;
import listeners.FingerprintEligibilityListener;
import app.ui2.DialogModel;
import app.webfragment.TabbedWebFragment;
import app.webfragment.WebViewFragment;
import braravio.BraraVioInfoFragment;
import braravio.BraraVioSuccessFragment;
import braravio.BraraVioUpdateFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.content.TermsAndConditionsActivity;
import net.zenlario.android.fingerprint.FingerprintAuthenticatorWrapper;
import net.zenlario.android.fingerprint.FingerprintEligibilityTask;
import net.zenlario.android.fingerprint.FingerprintStrings;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.pushnotifications.PushNotificationUtils;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.views.ThemeUtils;

public class SecuritySettingsFragment extends TabbedWebFragment implements View.OnClickListener,
    FingerprintEligibilityListener, EnrollCallback, TokenCallback, AlertLoadListener
{
    /**
     * Guards resetSwitches, because onResume can run before the stub is inflated and the views are
     * bound.
     */
    private boolean initialized = false;
    /**
     * Becomes false only when the show-push prop is present and does not parse as true; it gates
     * loadPushAlerts and the push indicator.
     */
    private boolean pushAlertsEnabled = true;
    /**
     * Set when the fingerprint switch opens the terms screen; the next non-quick-balance token
     * result dispatches the success event and clears it.
     */
    private boolean pendingTermsAccept = false;

    private SwitchCompat fingerprintSwitch;
    private SwitchCompat braraVioSwitch;
    private SwitchCompat pushSwitch;

    private TextView fingerprintStatusText;
    private TextView fingerprintLabel;
    private TextView fingerprintHintText;
    private TextView braraVioStatusText;
    private TextView pushTitleText;
    private TextView pushActionText;

    private View fingerprintContainer;
    private View braraVioContainer;
    private View pushContainer;

    /**
     * A single listener instance serves all three switches and branches on the switch's view id.
     */
    private ToggleListener toggleListener;

    /**
     * The tab to select travels in the arguments under "tab-to-select" for the tabbed base class.
     */
    public static SecuritySettingsFragment newInstance(String key, String selectTab, String title)
    {
        SecuritySettingsFragment fragment = new SecuritySettingsFragment();
        fragment.key = key;
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.title = title;

        Bundle t = new Bundle();
        t.putString("tab-to-select", selectTab);
        fragment.setArguments(t);

        return fragment;
    }

    @Override
    protected void onEmptyTabStub(ViewStub stub)
    {
        stub.setLayoutResource(R.layout.fragment_app_settings_security);
        View routingView = stub.inflate();

        String pushFlag = MobilePropUtils.getProp(dataStore, "show-push");
        // A missing prop keeps push shown; any present value other than a case-insensitive "true"
        // hides it. For example, "false" hides it, "TRUE" shows it, and null shows it.
        if (pushFlag != null && !Boolean.parseBoolean(pushFlag))
        {
            routingView.findViewById(R.id.app_settings_action).setVisibility(View.GONE);
            pushAlertsEnabled = false;
        }
        else
        {
            routingView.findViewById(R.id.app_settings_push).setOnClickListener(this);
            pushAlertsEnabled = true;
        }

        toggleListener = new ToggleListener();

        fingerprintContainer = routingView.findViewById(R.id.app_settings_fingerprint_view);
        fingerprintStatusText = routingView.findViewById(R.id.app_settings_fingerprint_status);
        fingerprintLabel = routingView.findViewById(R.id.app_settings_fingerprint_label);
        fingerprintHintText = routingView.findViewById(R.id.app_settings_fingerprint_hint);
        fingerprintSwitch = routingView.findViewById(R.id.app_settings_fingerprint_toggle);

        braraVioStatusText = routingView.findViewById(R.id.app_settings_quick_balance_status);
        braraVioSwitch = routingView.findViewById(R.id.app_settings_quick_balance_toggle);
        braraVioContainer = routingView.findViewById(R.id.app_settings_quick_balance_view);

        pushTitleText = routingView.findViewById(R.id.app_settings_push_title);
        pushSwitch = routingView.findViewById(R.id.app_settings_push_toggle);
        // The view with the quick-balance id serves as the push action text, so its clicks reach
        // the quick-balance branch of onClick.
        pushActionText = routingView.findViewById(R.id.app_settings_quick_balance);
        pushActionText.setText(getString(R.string.cta_manage));
        pushActionText.setOnClickListener(this);
        ThemeUtils.applyThemeToView(pushActionText);

        pushContainer = routingView.findViewById(R.id.app_settings_push_view);

        routingView.findViewById(R.id.app_settings_login).setOnClickListener(this);
        routingView.findViewById(R.id.app_settings_devices).setOnClickListener(this);

        LogUtils.logEntry(dataStore, routingView, this);

        // Must be set before the resetSwitches call below, or that call would skip every refresh.
        initialized = true;

        // ready to set switches after view is created and onResume
        resetSwitches();
    }

    /**
     * Each listener is cleared before its refresh so restored states don't act as taps.
     * refreshBraraVio reattaches its listener directly; the fingerprint and push listeners are
     * reattached in setFingerprintChecked and setPushChecked.
     */
    private void resetSwitches()
    {
        if (initialized)
        {
            fingerprintSwitch.setOnCheckedChangeListener(null);
            refreshFingerprintSwitch();

            braraVioSwitch.setOnCheckedChangeListener(null);
            refreshBraraVio();

            pushSwitch.setOnCheckedChangeListener(null);
            // updateBraraVioSwitch drives pushSwitch through setPushChecked, either at once or
            // after a token fetch.
            updateBraraVioSwitch();

            if (pushAlertsEnabled)
                loadPushAlerts();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (getActivity() != null && !getActivity().isFinishing() && application != null)
        {
            resetSwitches();
        }
    }

    /**
     * Fetches a token only when tokens are stored and the bank name contains the stored ruid,
     * ignoring case. For example, the bank name "ABC-NORTH" with ruid "north" matches. The result
     * arrives in onTokenReady; any other case leaves the switch unchecked.
     */
    private void checkFingerprint()
    {
        boolean shouldCheck =
            FingerprintUtils.hasStoredTokens(application.getApplicationContext(),
                application.getDataStore());

        if (shouldCheck)
        {
            final String last4 = FingerprintUtils.getStoredToken(application, application.getDataStore());

            String ruid = FingerprintUtils.getStoredRuid(application.getApplicationContext(),
                application.getDataStore());

            String bankName = null;

            if (application.getBankInfo() != null)
            {
                bankName = application.getBankInfo().getName();
            }

            // Without a bank name, the method only calls hideLoader and leaves the switch
            // untouched.
            if (bankName == null)
            {
                hideLoader();
                return;
            }

            //further narrow by finding if user has a token for ruid

            boolean found = (ruid != null) && bankName.toUpperCase().contains(ruid.toUpperCase());

            if (found)
            {
                fingerprintContainer.setVisibility(View.VISIBLE);

                TokenBrokerDelegate tokenBroker = TokenBrokerFactory.getInstance(application);
                // Cached fingerprint tokens are cleared so the fetch reflects a fresh lookup.
                tokenBroker.clearTokens(BrokerMethod.FINGERPRINT);

                new TokenFetchTask(this, last4,
                    BrokerMethod.FINGERPRINT).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

                return;
            }
        }

        setFingerprintChecked(false);
    }

    private void refreshBraraVio()
    {
        braraVioSwitch.setChecked(updateLinkedStatus());
        braraVioSwitch.setOnCheckedChangeListener(toggleListener);
    }

    /**
     * A null, empty or single-space account counts as unlinked and returns false; any other value
     * counts as linked. The status text is updated either way.
     */
    private boolean updateLinkedStatus()
    {
        String account = DisplayUtils.getBraraVioAccount(application, application.getDataStore());

        if (TextUtils.isEmpty(account) || " ".equals(account))
        {
            braraVioStatusText.setText(getString(R.string.quick_balance_settings_status_purely_unlinked));
            return false;
        }
        else
        {
            braraVioStatusText.setText(getString(R.string.quick_balance_settings_status_bossed_linked));
            return true;
        }
    }

    /**
     * Three checks can disable the switch: no auth type, an authenticator that reports it is not
     * available, or a non-null disabled message. The last one that applies sets the status text. A
     * disabled switch is dimmed and its container hidden, and nothing further runs.
     */
    private void refreshFingerprintSwitch()
    {
        boolean enabled;

        // check if the device has fingerprint hardware or not
        FingerprintAuthenticatorWrapper fpAuthenticator = application.getFingerprint();

        FingerprintUtils.AuthType type = FingerprintUtils.resolveAuthType(getActivity(), fpAuthenticator);

        if (FingerprintUtils.AuthType.NONE == type)
        {
            enabled = false;

            fingerprintStatusText.setText(R.string.fingerprint_unavailable);
        }
        else
        {
            enabled = true;

            if (FingerprintStrings.isQOrLater())
            {
                fingerprintLabel.setText(R.string.fingerprint_main);

                fingerprintHintText.setVisibility(View.VISIBLE);
                fingerprintHintText.setText(R.string.fingerprint_options);
            }
        }

        // check if fingerprints are set up on the device
        if (enabled)
        {
            if (!fpAuthenticator.isAvailable(getActivity()))
            {
                enabled = false;

                fingerprintStatusText.setText(FingerprintStrings.getSetupTitleRes());
            }
        }

        // When present, this message overrides any status text set by the hardware checks above.
        String disabledStatus = FingerprintStrings.getDisabledMessage(getActivity(), dataStore);

        if (disabledStatus != null)
        {
            enabled = false;

            fingerprintStatusText.setText(disabledStatus);
        }

        if (!enabled)
        {
            fingerprintSwitch.setEnabled(false);
            fingerprintStatusText.setVisibility(View.VISIBLE);

            fingerprintLabel.setAlpha(0.55f);

            fingerprintContainer.setVisibility(View.GONE);

            return;
        }

        // no strong biometrics: show the description hint
        if (!fpAuthenticator.isStrongAvailable(getContext()))
        {
            fingerprintStatusText.setVisibility(View.VISIBLE);
            fingerprintLabel.setAlpha(0.55f);
            fingerprintContainer.setVisibility(View.GONE);

            fingerprintHintText.setVisibility(View.VISIBLE);
            fingerprintHintText.setText(R.string.fingerprint_description);
        }
        else
        {
            fingerprintLabel.setAlpha(1.0f);
        }

        // query the server for fingerprint eligibility on non-retail logins
        if (application.getDataStore() != LoginContainer.RETAIL)
        {
            showProgress(false);

            new FingerprintEligibilityTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
        else
        {
            onFingerprintEligibility(true);
        }
    }

    @Override
    public void evaluateScript(String script)
    {
        // no javascript evaluation
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        // The switch's state picks the screen: checked opens the update screen, unchecked opens
        // the info screen.
        if (id == R.id.app_settings_quick_balance)
        {
            if (pushSwitch.isChecked())
            {
                openFragment(BraraVioUpdateFragment.newInstance());
            }
            else
            {
                openFragment(BraraVioInfoFragment.newInstance(true));
            }
        }
        else if (id == R.id.app_settings_push)
        {
            openFragment(PushSettingsFragment.newInstance());
        }
        else if (id == R.id.app_settings_login)
        {
            String propUrl = MobilePropUtils.getProp(dataStore, "settings.login.link");
            String title = getString(R.string.app_settings_login);
            openWebLink(propUrl, title, "loginSettings");
        }
        else if (id == R.id.app_settings_devices)
        {
            String propUrl = MobilePropUtils.getProp(dataStore, "settings.devices.link");
            String title = getString(R.string.app_settings_devices);
            openWebLink(propUrl, title, "myDevices");
        }
        else if (id == R.id.app_settings_brand)
        {
            LogUtils.logSingle(this);
        }
    }

    /**
     * Nothing opens when no bank URL builder exists; otherwise the normalized prop path is
     * appended as an already encoded path.
     */
    private void openWebLink(String propUrl, String title, String key)
    {
        Uri.Builder uriBuilder = MobilePropUtils.getBankUrlBuilder(dataStore);

        if (uriBuilder != null)
        {
            uriBuilder.appendEncodedPath(NetworkUtils.normalizePath(propUrl));

            openFragment(WebViewFragment.newDefaultInstance(key, uriBuilder.build().toString(), title));
        }
    }

    @Override
    protected void onUnsupportedTab(int tabIndex)
    {
        resetSwitches();
    }

    /**
     * Does nothing unless the layout is split, so the fingerprint switch keeps its old state
     * there.
     */
    private void setFingerprintChecked(boolean result)
    {
        if (!isSplitLayout())
        {
            return;
        }

        fingerprintContainer.setVisibility(View.GONE);
        // The listener is attached again below, so setting the state doesn't act as a user's tap.
        fingerprintSwitch.setOnCheckedChangeListener(null);
        fingerprintSwitch.setChecked(result);

        // An unchecked switch shows the hint text and a checked one shows the error text, as the
        // resource getters are named.
        if (!result)
        {
            fingerprintStatusText.setText(FingerprintStrings.getHintRes());
        }
        else
        {
            fingerprintStatusText.setText(FingerprintStrings.getErrorRes());
        }

        fingerprintStatusText.setVisibility(View.VISIBLE);

        fingerprintSwitch.setOnCheckedChangeListener(toggleListener);
    }

    /*
     * called after the quick balance token check to set value / text for the switch
     */
    private void setPushChecked(boolean result)
    {
        // Like setFingerprintChecked, only acts in the split layout and hides the container that
        // updateBraraVioSwitch showed during the fetch.
        if (!isSplitLayout())
        {
            return;
        }

        braraVioContainer.setVisibility(View.GONE);
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(result);

        // Unchecked offers to create, with a warning; checked offers to manage, with an update
        // prompt.
        if (!result)
        {
            pushTitleText.setText(getString(R.string.quick_balance_alert_create_warning));
            pushActionText.setText(getString(R.string.cta_create));
        }
        else
        {
            pushTitleText.setText(getString(R.string.quick_balance_alert_update_prompt));
            pushActionText.setText(getString(R.string.cta_manage));
        }

        pushTitleText.setVisibility(View.VISIBLE);
        pushActionText.setVisibility(View.VISIBLE);

        pushSwitch.setOnCheckedChangeListener(toggleListener);
    }

    @Override
    public void onFingerprintEligibility(boolean enabled)
    {
        // Pairs with the showProgress(false) in refreshFingerprintSwitch for both the server and
        // the retail path.
        dismissProgress();

        if (!application.isReady())
        {
            closeFragment();
            return;
        }

        // An eligible user gets an enabled switch whose checked state comes from checkFingerprint;
        // an ineligible one gets a disabled switch marked suspended.
        if (enabled)
        {
            fingerprintSwitch.setEnabled(true);
            fingerprintLabel.setAlpha(1.0f);

            checkFingerprint();
        }
        else
        {
            fingerprintSwitch.setEnabled(false);
            fingerprintLabel.setAlpha(0.55f);

            fingerprintStatusText.setVisibility(View.VISIBLE);
            fingerprintStatusText.setText(getString(R.string.fingerprint_suspended));
        }
    }

    public void disablePush()
    {
        // The EnrollTask reports to onEnrolled, which dismisses this progress and refreshes both
        // switches.
        showProgress(false);

        new EnrollTask(this, false, true).execute(application);
    }

    /**
     * The update screen's last account was turned off: quick balance ends at the bank and in the
     * app, as when its switch is turned off.
     */
    public void onBraraVioDisabled()
    {
        disablePush();
    }

    @Override
    public void onEnrolled(boolean enrolled)
    {
        dismissProgress();

        // Both switches are refreshed whatever the enrolled value is, so they re-read stored state
        // after any enrollment change.
        if (!application.isReady())
        {
            closeFragment();
            return;
        }

        // update switches as necessary
        refreshFingerprintSwitch();
        updateBraraVioSwitch();
    }

    @Override
    public void onTokenReady(String token, BrokerMethod method)
    {
        if (!application.isReady())
        {
            closeFragment();
            return;
        }

        // Tokens for QUICK_BALANCE set the push switch, and every other method sets the
        // fingerprint switch; a null token means unchecked.
        if (method == BrokerMethod.QUICK_BALANCE)
        {
            setPushChecked(token != null);
        }
        else
        {
            setFingerprintChecked(token != null);

            // if we're on the tcs page, terms and conditions signed success
            if (pendingTermsAccept)
            {
                // send the native success event
                dispatchEvent(EventMessages.createEventFromSource(NativeEvent.NATIVE_EVENT_SUCCESS, null));
            }

            // Cleared after every fingerprint token result, so the success event fires at most
            // once per terms screen.
            pendingTermsAccept = false;
        }
    }

    @Override
    public void reloadPage()
    {
        resetSwitches();
    }

    @Override
    public void onAlertsLoaded(boolean success, List alerts, boolean isPushable)
    {
        // not used.. refer to onPushAlertsLoaded
    }

    @Override
    public void onAddableAlertTypesLoaded(boolean success, List alert_types)
    {
        // not used
    }

    @Override
    public void onPushAlertsLoaded(boolean hasPushAlerts, boolean shouldRequestPush)
    {
        if (!application.isReady())
        {
            closeFragment();
            return;
        }

        // show the push indicator when the user has no push alerts yet
        if (isSplitLayout() && pushAlertsEnabled && !hasPushAlerts && shouldRequestPush)
        {
            try
            {
                if (PushNotificationUtils.shouldShowSetupPrompt(application))
                {
                    pushContainer.setVisibility(View.VISIBLE);
                }
            }
            catch (AuthenticationException e)
            {
                e.printStackTrace();
                hideLoader();
            }
        }
    }

    private void loadPushAlerts()
    {
        // get push flag from alerts
        pushContainer.setVisibility(View.INVISIBLE);

        // The alert broker is refreshed first so the task below reads current alerts.
        AlertBrokerProvider.getInstance(application).refresh();

        new AlertLoadTask(this, AlertLoadTask.LoadType.USER_HAS_PUSH_ALERTS).executeOnExecutor(
            BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    /**
     * Mirrors checkFingerprint for quick balance. It fetches a token only when a primary value is
     * stored and the bank name contains the secondary value, ignoring case. Otherwise the push
     * switch is set unchecked at once.
     */
    private void updateBraraVioSwitch()
    {
        boolean result = false;

        final String existing = BraraVioHelper.readPrimaryValue(application, application.getDataStore());

        if (existing != null)
        {
            String assocAccount =
                BraraVioHelper.readSecondaryValue(application, application.getDataStore());

            String bankName = null;

            if (application.getBankInfo() != null)
            {
                bankName = application.getBankInfo().getName();
            }

            if (bankName == null)
            {
                // Without a bank name, the method only calls hideLoader, and the push switch keeps
                // its listener detached from resetSwitches.
                hideLoader();
                return;
            }

            boolean found = (assocAccount != null) && bankName.toUpperCase().contains(assocAccount.toUpperCase());

            if (found)
            {
                braraVioContainer.setVisibility(View.VISIBLE);

                TokenBrokerDelegate tokenBroker = TokenBrokerFactory.getInstance(application);
                tokenBroker.clearTokens(BrokerMethod.QUICK_BALANCE);

                new TokenFetchTask(this, existing,
                    BrokerMethod.QUICK_BALANCE).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);

                return;
            }
        }

        setPushChecked(result);
    }

    private class ToggleListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            int id = buttonView.getId();
            String accountId = null;

            if (id == R.id.app_settings_fingerprint_toggle)
            {
                // Changes made while the fingerprint switch is disabled are ignored.
                if (fingerprintSwitch.isEnabled())
                {
                    if (isChecked)
                    {
                        // Turning the switch on with strong biometrics opens the terms screen and
                        // marks the acceptance pending. Without them, a dialog appears and
                        // refreshFingerprintSwitch re-reads the state.
                        boolean available = application.getFingerprint().isStrongAvailable(getActivity());

                        if (available)
                        {
                            Intent intent =
                                new Intent(getActivity(), TermsAndConditionsActivity.class);
                            startActivity(intent);

                            pendingTermsAccept = true;
                        }
                        else
                        {
                            createAlertDialog(DialogModel.BIO_NOT_STRONG);

                            refreshFingerprintSwitch();
                        }
                    }
                    else
                    {
                        // Turning the switch off enrolls with the opposite flags to disablePush;
                        // onEnrolled refreshes afterwards.
                        showProgress(false);

                        new EnrollTask(SecuritySettingsFragment.this, true, false).execute(application);
                    }
                }
            }
            else if (id == R.id.app_settings_quick_balance_toggle)
            {
                if (isChecked)
                {
                    if (application.getBankInfo() != null)
                    {
                        // A missing bank info leaves accountId null, which the next check handles
                        // by calling hideLoader and leaving storage unchanged.
                        accountId = application.getBankInfo().getName().toLowerCase();
                    }

                    if (accountId == null)
                    {
                        hideLoader();
                        return;
                    }

                    //strip out prefix
                    String rawString = accountId.substring(7);

                    // substring(7) drops the first seven characters of the lowercased name. For
                    // example, a ten-character name keeps its last three characters.
                    DisplayUtils.setBraraVioAccount(application, rawString, application.getDataStore());
                }
                else
                {
                    DisplayUtils.setBraraVioAccount(application, null, application.getDataStore());
                }

                // Re-reads the stored account, so the switch and the status text follow what was
                // just saved.
                refreshBraraVio();
            }
            else if (id == R.id.app_settings_push_toggle)
            {
                // Turning push on opens the success screen; turning it off goes through
                // disablePush.
                if (isChecked)
                {
                    openFragment(BraraVioSuccessFragment.newInstance());
                }
                else
                {
                    disablePush();
                }
            }
        }
    }
}

/*
 * Shows whether push notifications work on this device as a header with a title, subtitle, icon
 * and one action button, and lets the user open the system channel settings or start push setup.
 * On resume, loadPushStatus shows a spinner, clears the broker cache and runs a DeviceTask that
 * reports to the host activity captured in onAttach. When the fragment's own DeviceTaskCallback
 * methods are called, they restore the content and pass the error flag to updatePushStatus. That
 * method sets the texts from the registration, channel and opt-out checks, and may start an
 * AlertLoadTask whose onPushAlertsLoaded picks the final icon.
 */
package app.settings;

import alerts.AlertLoadListener;
import alerts.AlertLoadTask;

import device.broker.BrokerFactory;
import device.broker.Device;
import device.broker.DeviceTask;
import device.broker.DeviceTaskCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.files.DisplayUtils;
import app.webfragment.AbstractAppFragment;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.pushnotifications.PushNotificationUtils;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;

public class PushSettingsFragment extends AbstractAppFragment implements View.OnClickListener,
        DeviceTaskCallback, AlertLoadListener
{
    /**
     * Host activity, set in onAttach; loadPushStatus hands DeviceTask results to it, not to this
     * fragment.
     */
    private DeviceTaskCallback listener;

    private TextView titleText;
    private TextView subtitleText;
    private TextView actionButton;
    private ImageView iconView;
    private View progressView;

    /**
     * Presets the inherited fragment fields: key, locked, a toolbar without the main toolbar, and
     * a fixed title; no arguments bundle is set.
     */
    public static PushSettingsFragment newInstance()
    {
        // Setup Push Notifications
        PushSettingsFragment fragment = new PushSettingsFragment();
        fragment.key = "pushSettings";
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarMain = false;
        fragment.title = "Push Notifications";
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Attaching to a context that does not implement DeviceTaskCallback throws at once, so
        // listener is never null after a successful attach.
        if (context instanceof DeviceTaskCallback)
        {
            listener = (DeviceTaskCallback) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                + " must implement DeviceTaskListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view =
            inflater.inflate(R.layout.fragment_app_header_settings, container, false);

        titleText = view.findViewById(R.id.app_header_title);
        subtitleText = view.findViewById(R.id.app_header_subtitle);
        iconView = view.findViewById(R.id.app_header_icon);
        progressView = view.findViewById(R.id.app_progress_view);
        actionButton = view.findViewById(R.id.app_header_action);
        // The main action and the mini action share onClick, which tells them apart by view id.
        actionButton.setOnClickListener(this);

        view.findViewById(R.id.app_header_mini_action).setOnClickListener(this);

        ThemeUtils.applyThemeToView(view);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Loading is skipped while detached, while the activity is finishing, or before
        // application exists, because loadPushStatus passes application to the broker and the
        // task.
        if (getActivity() != null && !getActivity().isFinishing())
        {
            if (application != null)
            {
                loadPushStatus();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.app_header_action:

                try
                {
                    // Only a registered and enabled state opens the system channel settings; any
                    // other state starts push setup. An AuthenticationException only hides the
                    // loader.
                    if (PushNotificationUtils.isRegisteredAndEnabled(application))
                    {
                        startActivity(PushNotificationUtils.getChannelSettingsIntent(application,
                            getString(R.string.setting_notifications)));
                    }
                    else
                    {
                        // push is disabled
                        startPushSetup(false, false);
                    }
                }
                catch (AuthenticationException e)
                {
                    e.printStackTrace();
                    hideLoader();
                }

                break;

            case R.id.app_header_mini_action:

                openMenuKey("alerts", "settings");
                break;
        }
    }

    /**
     * The three device callbacks behave the same way: only the error flag drives the display, and
     * the Device argument is not read.
     */
    @Override
    public void onDeviceRegistered(boolean error, Device device)
    {
        showContent();

        updatePushStatus(error);
    }

    @Override
    public void onCurrentDevice(boolean error, Device device)
    {
        showContent();

        updatePushStatus(error);
    }

    @Override
    public void onDeviceUpdated(boolean error, Device device, DeviceTask.TaskAction action)
    {
        showContent();

        updatePushStatus(error);
    }

    /**
     * Exact inverse of showProgress on the same five views; every async start that calls
     * showProgress relies on a callback calling this.
     */
    private void showContent()
    {
        progressView.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * The cache is cleared first so the task reads fresh state. When no device is stored, the task
     * registers one (ADD); otherwise it fetches the current one (GET_CURRENT).
     */
    private void loadPushStatus()
    {
        showProgress();

        BrokerFactory.getBroker(application).clearCache();

        if (DisplayUtils.getStoredDevice(application) == null)
        {
            new DeviceTask(listener, DeviceTask.TaskAction.ADD).executeOnExecutor(
                BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
        else
        {
            new DeviceTask(listener, DeviceTask.TaskAction.GET_CURRENT).executeOnExecutor(
                BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    private void showProgress()
    {
        progressView.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        subtitleText.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);
        actionButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Decides the header: an error gives the unavailable state; registered and enabled gives the
     * enabled texts and checkmark; anything else gives the disabled title. For example, with push
     * not registered, the default channel active and the user not opted out, the subtitle becomes
     * alerts_allow_push_creation, the button becomes settings_create_push_alert_save, and an alert
     * lookup starts.
     */
    private void updatePushStatus(boolean error)
    {
        if (error)
        {
            showPushUnavailable();
            return;
        }

        // Restored here because showPushUnavailable removes the listener and disables the button
        // on an earlier failed load.
        actionButton.setOnClickListener(this);
        actionButton.setEnabled(true);
        actionButton.setVisibility(View.VISIBLE);

        try
        {
            if (PushNotificationUtils.isRegisteredAndEnabled(application))
            {
                titleText.setText(R.string.alerts_push_enabled_caps);
                subtitleText.setText(R.string.alerts_allow_push_enabled);

                iconView.setImageResource(R.drawable.ic_checkmark);
                iconView.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.settings_change_prefs);

                // Returning skips the alert lookup, so the checkmark set above stays.
                return;
            }
        }
        catch (AuthenticationException e)
        {
            // When the check throws, texts from any earlier pass stay as they were and only
            // hideLoader runs.
            e.printStackTrace();
            hideLoader();
            return;
        }

        titleText.setText(R.string.alerts_push_disabled);

        // An inactive default channel means the user has to change system preferences, so the
        // button offers that instead of creating an alert.
        if (!PushNotificationUtils.isDefaultChannelActive(application))
        {
            subtitleText.setText(R.string.alerts_allow_push_disabled);
            actionButton.setText(R.string.settings_change_prefs);
        }
        else
        {
            subtitleText.setText(R.string.alerts_allow_push_creation);
            actionButton.setText(R.string.settings_create_push_alert_save);
        }

        // user disabled push in app channels
        boolean wasDisabled = false;

        try
        {
            wasDisabled = PushNotificationUtils.isUserUnregistered(application);
        }
        catch (AuthenticationException e)
        {
            e.printStackTrace();
            hideLoader();
            return;
        }

        // A user who opted out gets a blank icon and no alert lookup; otherwise the spinner stays
        // until onPushAlertsLoaded calls showContent.
        if (wasDisabled)
        {
            iconView.setImageResource(android.R.color.transparent);
        }
        else
        {
            // check settings to see if push alerts have been created for this device
            showProgress();

            new AlertLoadTask(this, AlertLoadTask.LoadType.USER_HAS_PUSH_ALERTS).executeOnExecutor(
                BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    private void showPushUnavailable()
    {
        // When the application is not ready, the fragment closes instead of showing the
        // unavailable texts.
        if (!application.isReady())
        {
            closeFragment();
            return;
        }

        titleText.setText(R.string.alerts_push_unavailable);
        subtitleText.setText(R.string.alerts_allow_push_unavailable);
        iconView.setImageResource(R.drawable.ic_account_alert_exclamation);

        // Removing the listener and disabling the button keep the unavailable state from reaching
        // onClick until updatePushStatus turns them back on.
        actionButton.setOnClickListener(null);
        actionButton.setEnabled(false);
        actionButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAlertsLoaded(boolean success, List alerts, boolean isPushable)
    {
        // onAlertsLoaded not used
    }

    @Override
    public void onAddableAlertTypesLoaded(boolean success, List alerts)
    {
        // onAddableAlertTypesLoaded not used
    }

    /*
     * push status of the user's alerts
     */
    @Override
    public void onPushAlertsLoaded(boolean hasPushAlerts, boolean shouldRequestPush)
    {
        // Undoes the showProgress that updatePushStatus called before starting the alert task.
        showContent();

        // Having push alerts while LogUtils.isValid returns false switches to the unavailable
        // state and skips the icon choice.
        if (hasPushAlerts && !LogUtils.isValid(application))
        {
            showPushUnavailable();
            return;
        }

        try
        {
            // The exclamation icon needs both the task's request flag and the setup-prompt check;
            // otherwise the icon is blank.
            if (shouldRequestPush && PushNotificationUtils.shouldShowSetupPrompt(application))
            {
                iconView.setImageResource(R.drawable.ic_account_alert_exclamation);
            }
            else
            {
                iconView.setImageResource(android.R.color.transparent);
            }
        }
        catch (AuthenticationException e)
        {
            e.printStackTrace();
            hideLoader();
        }
    }
}

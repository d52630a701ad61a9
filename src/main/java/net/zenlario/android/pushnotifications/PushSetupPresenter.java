/*
 * Walks the user through turning on push notifications. start() continues setup directly when the
 * default channel is active; otherwise it asks for POST_NOTIFICATIONS or opens the channel
 * settings screen. The permission callback only records flags, and the host must call handleResume
 * when it resumes, so the presenter can read the device state and pick the next step. advanceSetup
 * may show one of two dialogs or run a DeviceTask with ENABLE_PUSH, whose onDeviceUpdated reports
 * to the listener and to the activity. setup must be called before start, since it sets the
 * listener and the flags those steps read.
 */
package net.zenlario.android.pushnotifications;

import device.broker.Device;
import device.broker.DeviceTask;
import device.broker.DeviceTaskCallback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.core.AppUtils;
import app.ui2.BaseActivity;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;

public class PushSetupPresenter
    implements ActivityResultCallback, DeviceTaskCallback
{

    private BaseActivity activity;
    private PushSetupListener listener;
    private ActivityResultLauncher permissionLauncher;
    private boolean settingsOnStart;
    /**
     * Set by setup; each is cleared or set once its dialog is shown, so each dialog in
     * advanceSetup appears at most once per setup.
     */
    private boolean enableOnResume;
    private boolean pushRegistered;
    private boolean awaitingSettings;
    private boolean awaitingPermission;
    /**
     * Notification and default-channel state saved by openSettings just before settings open;
     * handleResume compares the current state against them.
     */
    private boolean bannerAllowedAtStart;
    private boolean channelAllowedAtStart;
    /**
     * Time of the last permission launch, used to measure how fast the result returned.
     */
    private long lastPermissionRequestTime;
    private boolean autoDenied;

    /**
     * registerForActivityResult must run before the activity is started, so the presenter has to
     * be built while the activity is being created.
     */
    public PushSetupPresenter(BaseActivity activity)
    {
        awaitingSettings = false;
        awaitingPermission = false;
        this.activity = activity;
        permissionLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), this);
    }

    /**
     * Without an application nothing happens. A user reported as unregistered sees the permission
     * dialog once; otherwise a user not registered sees the override dialog when enableOnResume is
     * set. Every other case starts enabling push, and an AuthenticationException from the checks
     * ends setup with onSkip.
     */
    private void advanceSetup()
    {
        CtsAndroidApplication application = AppUtils.getCtsApplication(activity);
        if (application == null)
        {
            return;
        }
        try
        {
            if (net.zenlario.android.pushnotifications.PushNotificationUtils.isUserUnregistered(application) && !pushRegistered)
            {
                net.zenlario.android.pushnotifications.PushNotificationUtils.showNotificationPermissionDialog(activity);
                pushRegistered = true;
                enableOnResume = false;
                return;
            }
            if (!net.zenlario.android.pushnotifications.PushNotificationUtils.isUserRegistered(application) && enableOnResume)
            {
                net.zenlario.android.pushnotifications.PushNotificationUtils.showOverrideNotificationDialog(activity);
                enableOnResume = false;
                return;
            }
        }
        catch (AuthenticationException exception)
        {
            exception.printStackTrace();
            if (listener != null)
            {
                listener.onSkip();
            }
            return;
        }
        startEnablePush();
    }

    /**
     * onPrepare runs before the task starts; its outcome comes back through onDeviceUpdated as
     * onPushChanged.
     */
    private void startEnablePush()
    {
        if (listener != null)
        {
            listener.onPrepare();
        }
        (new DeviceTask(this, DeviceTask.TaskAction.ENABLE_PUSH)).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new Object[] {
            AppUtils.getCtsApplication(activity)
        });
    }

    private void requestNotificationPermission()
    {
        // POST_NOTIFICATIONS exists only from API 33. Older devices, or an already granted
        // permission, go straight to channel settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED)
        {
            lastPermissionRequestTime = System.currentTimeMillis();
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            return;
        } else
        {
            openSettings();
            return;
        }
    }

    /**
     * Acts only when a permission result or a return from settings is pending. bannerChanged means
     * notifications are on now but were off when settings opened, and channelChanged means the
     * same for the default channel. For a permission result: if granted, setup continues when the
     * channel is on, otherwise settings open; a fast automatic denial opens settings; a user
     * denial ends with onSkip.
     */
    public void handleResume()
    {
        boolean enabled = net.zenlario.android.pushnotifications.PushNotificationUtils.isEnabledOnDevice(activity);
        boolean bannerChanged;
        boolean channelEnabled;
        boolean channelChanged;
        if (enabled && !bannerAllowedAtStart)
        {
            bannerChanged = true;
        } else
        {
            bannerChanged = false;
        }
        channelEnabled = net.zenlario.android.pushnotifications.PushNotificationUtils.isDefaultChannelEnabled(activity);
        if (channelEnabled && !channelAllowedAtStart)
        {
            channelChanged = true;
        } else
        {
            channelChanged = false;
        }

        if (awaitingPermission && enabled)
        {
            log("resume from permission - granted");
            awaitingPermission = false;
            if (channelEnabled)
            {
                advanceSetup();
                return;
            } else
            {
                openSettings();
                return;
            }
        }
        if (awaitingPermission && autoDenied)
        {
            log("resume from permission - auto deny");
            awaitingPermission = false;
            autoDenied = false;
            openSettings();
            return;
        }
        if (awaitingPermission)
        {
            log("resume from permission - user deny");
            awaitingPermission = false;
            if (listener != null)
            {
                listener.onSkip();
                return;
            }
            return;
        }
        // In the log codes PB and PN are notifications at settings start and now, CB and CN the
        // channel at start and now. Notifications still off end with onSkip; both on continue only
        // if one of them was just turned on. Notifications on with the channel off reopen settings
        // if notifications were just turned on, else end with onSkip. Example: PB off, PN on, CN
        // off opens settings again.
        if (awaitingSettings)
        {
            log("resume from settings");
            awaitingSettings = false;
            if (!enabled)
            {
                log("PUSH resume - PB=* PN=OFF CB=* CN=* -> nothing");
                if (listener != null)
                {
                    listener.onSkip();
                    return;
                }
            } else
            if (channelEnabled)
            {
                if (bannerChanged || channelChanged)
                {
                    log("PUSH resume - PB=OFF PN=ON CB=OFF CN=ON -> do user stuff *OR*");
                    log("PUSH resume - PB=OFF PN=ON CB=ON  CN=ON -> do user stuff *OR*");
                    log("PUSH resume - PB=ON  PN=ON CB=OFF CN=ON -> do user stuff");
                    advanceSetup();
                    return;
                } else
                {
                    log("PUSH resume - PB=ON PN=ON CB=ON CN=ON -> nothing");
                    return;
                }
            } else
            if (bannerChanged)
            {
                log("PUSH resume - PB=OFF PN=ON CB=* CN=OFF -> settings");
                openSettings();
                return;
            } else
            {
                log("PUSH resume - PB=ON PN=ON CB=* CN=OFF -> nothing");
                if (listener != null)
                {
                    listener.onSkip();
                    return;
                }
            }
            return;
        }
    }

    /**
     * True while a permission result or a return from settings still waits for handleResume.
     */
    public boolean isWaitingForResult()
    {
        return awaitingPermission || awaitingSettings;
    }

    private void log(String message)
    {
        LogUtils.log(getClass().getSimpleName(), message);
    }

    /**
     * Left empty; only the update callback is acted on.
     */
    @Override
    public void onCurrentDevice(final boolean error, final Device device)
    {
    }

    @Override
    public void onDeviceRegistered(final boolean error, final Device device)
    {
    }

    /**
     * The listener gets the error flag first, then the activity gets the full callback when it
     * implements DeviceTaskCallback.
     */
    @Override
    public void onDeviceUpdated(final boolean error, final Device device, final DeviceTask.TaskAction action)
    {
        if (listener != null)
        {
            listener.onPushChanged(error);
        }
        if (activity instanceof DeviceTaskCallback)
        {
            ((DeviceTaskCallback)activity).onDeviceUpdated(error, device, action);
        }
    }

    /**
     * awaitingPermission is set when the result arrives, not at launch, so the following
     * handleResume takes the permission branches. Example: a denial after 120 ms sets autoDenied
     * and resume opens settings; a denial after 2000 ms counts as the user's and ends with onSkip.
     */
    public void onPermissionResult(Boolean granted)
    {
        awaitingPermission = true;
        long elapsed = System.currentTimeMillis() - lastPermissionRequestTime;
        log("PUSH - perm result = " + granted + " in " + elapsed + " ms");
        if (!granted)
        {
            // A denial this fast is treated as the system denying without showing a prompt
            autoDenied = elapsed < 300L;
        }
    }

    /**
     * With settingsOnStart set, the first call shows the prompt dialog instead and clears the
     * flag, so a later call opens settings. Otherwise the current state is saved before the
     * channel settings screen starts, and awaitingSettings makes the next handleResume evaluate
     * the change.
     */
    private void openSettings()
    {
        if (settingsOnStart)
        {
            net.zenlario.android.pushnotifications.PushNotificationUtils.showPromptDialog(activity);
            settingsOnStart = false;
            return;
        }
        log("PUSH - start settings");
        bannerAllowedAtStart = net.zenlario.android.pushnotifications.PushNotificationUtils.isEnabledOnDevice(activity);
        channelAllowedAtStart = net.zenlario.android.pushnotifications.PushNotificationUtils.isDefaultChannelEnabled(activity);
        Intent intent = net.zenlario.android.pushnotifications.PushNotificationUtils.getChannelSettingsIntent(activity, activity.getString(R.string.default_notification_channel_id));
        activity.startActivity(intent);
        awaitingSettings = true;
    }

    /**
     * Resets pushRegistered so the permission dialog in advanceSetup can show again for this run.
     */
    public void setup(boolean settingsOnStart, boolean enableOnResume, PushSetupListener listener)
    {
        this.settingsOnStart = settingsOnStart;
        this.enableOnResume = enableOnResume;
        this.listener = listener;
        pushRegistered = false;
    }

    /**
     * isDefaultChannelActive decides whether the permission step is skipped.
     */
    public void start()
    {
        if (net.zenlario.android.pushnotifications.PushNotificationUtils.isDefaultChannelActive(activity))
        {
            advanceSetup();
            return;
        } else
        {
            requestNotificationPermission();
            return;
        }
    }

    /**
     * The RequestPermission contract delivers a Boolean, passed on unchanged.
     */
    @Override
    public void onActivityResult(Object result)
    {
        onPermissionResult((Boolean)result);
    }

    public interface PushSetupListener
    {
        void onSkip();

        void onPushChanged(boolean failed);

        void onPrepare();
    }
}

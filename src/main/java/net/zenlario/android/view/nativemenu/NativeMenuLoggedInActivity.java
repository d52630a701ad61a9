/*
 * Runs the signed-in part of the app around a native menu. After the menu first loads, it builds a
 * queue of startup events and runs them one at a time. Each step moves the queue on when it
 * finishes, whether that is an event, a dialog result or an activity result. Events from fragments
 * and web pages go through handleEvent, which switches screens, shows the chat and RAF overlays,
 * prompts for feedback and starts device, chat and support tasks. Results from those tasks come
 * back through listener callbacks. When the session ends, prepareContent clears state and either
 * starts the logout intent at once or keeps it until the next onResume.
 */
package net.zenlario.android.view.nativemenu;

import app.alerts.AddAlertFragment;
import app.alerts.AlertsFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import chat.config.ChatConfig;
import chat.config.ChatConfigListener;
import chat.config.ChatConfigTask;

import app.core.AppUtils;

import app.rallenia.MobilePropUtils;

import app.profile.ProfileBrokers;

import app.support.ui.ChatTypeFragment;
import app.support.ui.SupportMenuFragment;
import app.support.ui.EmailMenuFragment;

import deposit.DepositCaptureFragment;

import device.broker.BrokerFactory;
import device.broker.Device;
import device.broker.DeviceTaskCallback;
import device.broker.DeviceTask;

import app.ui2.DialogModel;

import app.locator.FeedbackFragment;

import app.webfragment.AbstractAppFragment;
import app.webfragment.PageStateListener;
import app.webfragment.WebViewFragment;
import app.webfragment.RefreshListener;
import app.webfragment.WebViewActions;


import java.util.ArrayList;
import java.util.List;

import app.login.LoginContainer;
import app.login.LogoutTask;

import app.menu.MenuProvider;
import app.menu.NativeMenuUtils;
import app.menu.MenuItem2;
import app.menu.NativeEvent;

import messages.SuccessMessage;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.fingerprint.FingerprintSetupStartActivity;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;
import net.zenlario.android.network.EventMessageWithIntent;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.newsanchor.NewsAnchorActivity;
import net.zenlario.android.newsanchor.NewsAnchorManager;
import net.zenlario.android.pushnotifications.PushSetupPresenter;
import net.zenlario.android.pushnotifications.PushNotificationUtils;
import net.zenlario.android.pushnotifications.SetupPromptStatus;
import net.zenlario.android.pushnotifications.PushSetupStartActivity;
import app.webfragment.BackListener;
import net.zenlario.android.view.card.CardActivity;
import net.zenlario.android.view.fragments.customerservice.ChatView;
import net.zenlario.android.view.fragments.referafriend.RafUsedSuccessView;
import net.zenlario.android.view.onboarding.OnboardingHelper;
import net.zenlario.android.views.ViewUtils;


import org.json.JSONException;


import braravio.BraraVioInfoFragment;
import braravio.BraraVioSuccessFragment;
import braravio.BraraVioUpdateFragment;

import feedback.broker.FeedbackPrompt;

import app.referral.QrCodeFragment;
import app.referral.ReferralHelper;

import app.model.ReferralInfo;
import referral.ReferralConfigListener;
import referral.ReferralConfigTask;

import roundup.RoundUpCheckingFragment;
import roundup.RoundUpData;
import roundup.RoundUpHowItWorksFragment;
import roundup.RoundUpManageFragment;
import roundup.RoundUpNeedsAccountFragment;

import app.sendemail.SendEmailFragment;

import app.settings.SecuritySettingsFragment;

import app.broker.service.ServiceBrokerProvider;

import drawer.NavDrawerCallbacks;
import support.SupportTask;


import utils.FileUtils;
import net.zenlario.android.view.ActivityBackCallback;
import app.files.DisplayUtils;

/**
 * Callbacks from device tasks, the navigation drawer, the referral and chat config tasks and the
 * chat view all come to this activity. It also handles clicks on the floating chat overlay,
 * because CHAT_STARTED sets itself as that view's click listener.
 */
public class NativeMenuLoggedInActivity extends NativeMenuActivity implements DeviceTaskCallback,
        NavDrawerCallbacks, ReferralConfigListener, ChatConfigListener,
        ChatView.ChatListener, View.OnClickListener {

    /**
     * Queue of EventMessage objects, run oldest first. dispatchNextStartupEvent removes the head
     * and hands it to handleEvent. Deep links, shortcuts, activity results and deferred RAF
     * success events add to it. It is saved and restored as parallel name and data lists, so it
     * must already exist when super.onCreate runs.
     */
    private List startupEvents;
    /**
     * Holds an event that waits for an async result: PROMPT_PUSH waits for onDeviceUpdated and
     * GET_CURRENT_DEVICE_KEY waits for onCurrentDevice. Only one fits, so a second such event
     * replaces the first. completePendingEvent sends the result to fragments and sets this back to
     * null.
     */
    private EventMessage pendingEvent;
    /**
     * Logout intent built by prepareContent when the activity is not resumed. onResume starts it
     * before finishing. It is also kept in the saved state, so it survives being recreated.
     */
    private Intent nextIntent;
    /**
     * This flag and onboardingDisplayed make buildStartupEvents add the news anchor and onboarding
     * steps only once. After a restore they default to true when the keys are missing.
     */
    private boolean newsAnchorDisplayed = false;
    private boolean onboardingDisplayed = false;
    /**
     * The first launchCard for an ordinary menu item advances the startup queue unless an action
     * is required, then clears this flag.
     */
    private boolean firstSelection = true;

    /** Set once the session has ended here; later resumes finish instead of resuming. */
    private boolean finishRequested = false;

    /**
     * Both flags start true and are passed to each UPDATE_CURRENT device task. They are kept
     * across instance-state saves.
     */
    private boolean forceDeviceUpdate = true;
    private boolean tokensLinked = true;

    /**
     * Counts chat messages that arrive while an active chat is collapsed. resetChatView,
     * resetHomeView (with an active chat) and hideOverlay set it back to 0 and clear the badge.
     */
    private int unreadChatCount = 0;
    /**
     * Allows one support task at a time: startSupportTask makes a new one only when there is none
     * or the last one has FINISHED.
     */
    private SupportTask supportTask;
    /**
     * Found in setContentView. The chat and RAF success layouts are inflated into it, and it is
     * emptied before each inflate.
     */
    private FrameLayout overlayContainer;
    /**
     * Untyped list whose entries are all cast to NavDrawerCallbacks when badge counts change.
     */
    private List listeners = new ArrayList<>();

    /**
     * Referral config given through setRafConfig. It is null until then, and launchCard passes it
     * to ReferralHelper for the referAFriend item.
     */
    private ReferralInfo rafConfig;

    /**
     * Last Device from any of the three device callbacks. It is stored even when the task reported
     * an error, and getCurrentDevice returns it.
     */
    private Device deviceKeyInfo;

    /**
     * True from CHAT_STARTED until closeChat. While it is true, resetHomeView keeps the floating
     * overlay visible and incoming messages add to the unread badge.
     */
    private boolean chatActive = false;

    private PushSetupPresenter pushManager;
    /**
     * Makes refreshMenuTitle build and start the startup queue only on its first call.
     */
    private boolean startupHandled = false;
    /**
     * Set to "card" when a shortcut intent came from the card source. Back and home then reopen
     * the card activity instead of normal navigation, and clear this value.
     */
    private String cardSource = null;
    /**
     * Set right after manageCards opens the card activity, so the next ordinary launchCard keeps
     * cardSource once before this flag is cleared.
     */
    boolean manageCardsPending = false;
    /**
     * Kept so START_SELECT_CHAT does not start a second config load while one is RUNNING.
     */
    private ChatConfigTask chatTask;

    /**
     * Intent from onNewIntent that arrived while the activity was not resumed. onResume handles it
     * in place of that resume's device and support work.
     */
    private Intent pendingIntent;
    /**
     * Floating chat view with the unread badge; it stays hidden until a chat starts.
     */
    private View overlayView;
    private View badgeView;

    /**
     * Handle navigation menu actions.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Alerts first closes an open drawer through the superclass back handling, then opens the
        // alerts screen. The profile item goes straight to its settings key. Every other item goes
        // to the superclass.
        switch (item.getItemId()) {
            case R.id.alertsMenuItem:
                if (getNativeMenu().isDrawerOpen()) {
                    super.onBackPressed();
                }
                openMenuKey("alerts", null);
                return true;
            case R.id.profMenuItem:
                openMenuKey("settings.settingsProfile", null);
                return true;
            default:
                return super.onMenuItemClick(item);
        }
    }

    @Override
    public void resetChatView() {
        // The drawer state is set for chat, and the unread count and badge go back to zero.
        getNativeMenu().updateDrawerState(true, false, false);
        unreadChatCount = 0;
        ViewUtils.setBadgeCount(badgeView, 0);
    }

    @Override
    public void resetHomeView() {
        // The drawer is only reset when the current fragment does not lock it, so a locked page
        // keeps the menu disabled.
        if (getContentFragment() instanceof AbstractAppFragment) {
            if (!((AbstractAppFragment) getContentFragment()).isLocked()) {
                getNativeMenu().updateDrawerState(false, false, false);
            }
        }

        // With an active chat, the expanded container is hidden but the floating overlay stays, so
        // the chat can be reopened from it. With no chat, the whole overlay is torn down.
        if (chatActive) {
            overlayContainer.setVisibility(View.GONE);
            overlayView.setVisibility(View.VISIBLE);

            unreadChatCount = 0;
            ViewUtils.setBadgeCount(badgeView, 0);
        } else {
            hideOverlay();
        }
    }

    @Override
    public void prepareContent() {
        // The guard makes ending the session run once. Later calls, and later resumes through
        // onResume, do nothing more here.
        if (finishRequested) {
            return;
        }

        finishRequested = true;

        // Passing true ends any open chat view before the session's cookies are cleared below.
        closeChat(true);

        // invoke deactivate
        for (Fragment frag : getActiveFragmentManager().getFragments()) {
            // Each web fragment stops loading so no page keeps running against a session that is
            // being cleared.
            if (frag instanceof WebViewActions) {
                ((WebViewActions) frag).stopPageLoad();
            }
        }

        // destroy the session
        NetworkUtils.clearCookies(null);

        // Three outcomes. When resumed, the logout intent starts and the activity finishes at
        // once. When paused, the intent is kept in nextIntent, and onResume starts it and
        // finishes. The intent differs only by whether the application has a pending message to
        // show.
        LogoutTask logoutTask = new LogoutTask();
        if (resumed) {
            logEvent("finish with no message, login should be next");
            startActivity(logoutTask.createLogoutIntent(application, false, false, true));
            finish();
        } else if (application.hasPendingMessage()) {
            logEvent("finish with message over login");
            nextIntent = logoutTask.createLogoutIntent(application, false, true, true);
        } else {
            logEvent("finish everything");
            nextIntent = logoutTask.createLogoutIntent(application, false, false, true);
        }
    }

    // lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Shortcut, widget and notification extras are copied into storage before super runs, so
        // buildStartupEvents can read them after the menu loads.
        if (null != getIntent().getExtras()) {
            saveIntentExtras(getIntent());
        }

        startupEvents = new ArrayList(); // init before super
        super.onCreate(savedInstanceState);
        // The superclass may already have finished the activity; nothing below should then run.
        if (isFinishing()) {
            return;
        }

        // The referral config loads in the background and reports back through the
        // ReferralConfigListener this activity implements.
        if (isAppReady()) {
            new ReferralConfigTask(this).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }


        // register for activity results handled here
        getResultRegistry().registerLauncher(1888);
        // These request codes, with 1888 just above, are the ones this activity registers. Their
        // results arrive in onLauncherResult.
        getResultRegistry().registerLauncher(21022);
        getResultRegistry().registerLauncher(21009);
        getResultRegistry().registerLauncher(21012);
        getResultRegistry().registerLauncher(21002);
        getResultRegistry().registerLauncher(21021);
        getResultRegistry().registerLauncher(21023);

        // The native menu goes in first. It is never removed, because onFragmentDetached only
        // removes fragments.
        listeners.add(getNativeMenu());

        pushManager = new PushSetupPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // Runs when the floating chat overlay is tapped, since CHAT_STARTED sets this activity as
        // its listener. The container is shown and the existing chat view expands.
        ChatView chatView = findViewById(R.id.chatView);
        if (chatView != null) {
            overlayContainer.setVisibility(View.VISIBLE);
            chatView.expand();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Before the app is ready, only the extras are stored, so the next startup queue can use
        // them.
        if (!isAppReady()) {
            saveIntentExtras(intent);
            return;
        }

        // A resumed activity acts on the intent at once. Otherwise it waits in pendingIntent for
        // onResume.
        if (resumed) {
            handlePendingIntent(intent);
        } else {
            pendingIntent = intent;
        }
    }

    @Override
    protected void onResume() {
        // After prepareContent, a resume only starts the stored logout intent, if there is one,
        // and finishes.
        if (finishRequested) {
            super.onResume();
            if (nextIntent != null) {
                startActivity(nextIntent);
            }
            finish();
            return;
        }

        super.onResume();

        // A pending intent takes this resume's turn. Device registration and the support task wait
        // for a later resume.
        if (pendingIntent != null) {
            handlePendingIntent(pendingIntent);
        } else {
            if (!isAppReady()) {
                return;
            }

            // When push setup is waiting on a result, the presenter handles the resume, and the
            // device is not registered or updated this time.
            if (pushManager != null && pushManager.isWaitingForResult()) {
                pushManager.handleResume();
            } else {
                registerOrUpdateDevice();
            }
            startSupportTask();
        }
    }

    @Override
    void replaceFragment(AbstractAppFragment newContent) {
        super.replaceFragment(newContent);

        // add as listeners if necessary
        if (newContent instanceof SupportMenuFragment) {
            listeners.add((NavDrawerCallbacks) newContent);
        }
    }

    /**
     * back button action override
     */
    @Override
    public void onBackRequested(ActivityBackCallback listener) {
        // Back closes layers in a fixed order: the RAF success overlay, then an expanded chat,
        // then a return to the card activity when navigation came from a card, and only then the
        // superclass.
        RafUsedSuccessView rafSuccessView = overlayContainer.findViewById(R.id.displayRafSuccessContainer);
        if (rafSuccessView != null) {
            rafSuccessView.collapse();
            return;
        }

        ChatView chatView = findViewById(R.id.chatView);
        if (chatView != null && chatView.isExpanded()) {
            chatView.collapse();
            return;
        }

        if ("card".equals(cardSource)) {
            cardSource = null;

            openCardActivity(true);
            return;
        }

        super.onBackRequested(listener);
    }

    @Override
    protected void dismissAndExit(DialogModel dialog) {
        super.dismissAndExit(dialog);
        // Leaving the feedback prompt by the exit path still moves the startup queue on, so it
        // does not stall on the prompt.
        if ("dialog.feedback.enjoyPrompt".equals(dialog.getKey())) {
            dispatchNextStartupEvent();
        }
    }

    /**
     * dismiss dialogs that need to finish whole app
     */
    @Override
    protected void dismissDialogAndFinish(String tag, boolean finish) {
        // The superclass is always told not to finish. Finishing is decided at the end of this
        // method through prepareContent, and cases that return early skip it.
        super.dismissDialogAndFinish(tag, false);

        // each requires something extra
        switch (tag) {
            case "dialog.qrcode.error":
                if (getContentFragment() instanceof QrCodeFragment) {
                    refreshContent(false);
                }
                break;
            // Positive answer to the rating dialog: the app is marked rated, the store listing
            // opens when the property exists, and the startup queue moves on.
            case "dialog.feedback.enjoyAppYes":
                // rate app

                FeedbackPrompt.markRated(this);
                String url = MobilePropUtils.getPropFromContext(application, "url.appStoreListing");
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                }

                dispatchNextStartupEvent();
                break;
            // The screen refreshes only when the current screen is one of the two fragments named;
            // in every case this returns before the finish check.
            case "dialog.qbNative.noAccounts":
                if (!(getContentFragment() instanceof BraraVioSuccessFragment)
                        && !(getContentFragment() instanceof BraraVioUpdateFragment)) {
                    return;
                }
                refreshContent(false);
                return;
            case "dialog.qbSetup.failed":
            case "dialog.qbUpdate.failed":
                refreshContent(false);
                return;
            // Disabling confirmed from the update screen moves to settings, then tells the new
            // settings fragment so it can show the change.
            case "dialog.qbUpdate.confirmDisable":
                if (getContentFragment() instanceof BraraVioUpdateFragment) {
                    openMenuKey("settings", null);

                    if (getContentFragment() instanceof SecuritySettingsFragment) {
                        ((SecuritySettingsFragment) getContentFragment()).onBraraVioDisabled();
                    }
                }
                break;
            case "dialog.qbSetup.tryAgain":
                // user pressed try again
                ((BraraVioSuccessFragment) getContentFragment()).loadAllAccounts();
                return;
            // Both push prompts start the push presenter again when the user agrees.
            case "pn-override":
            case "pn-prompt-os":
                if (pushManager != null) {
                    pushManager.start();
                }
                break;
            case "dialog.rdc.capture":
                refreshContent(true);
                break;
            case "dialog.feedback.enjoyAppNo":
                onNewFragment(FeedbackFragment.newInstance(true));
                break;
            // The positive answer to the first feedback prompt opens the follow-up rating dialog.
            // Its result then moves the queue on.
            case "dialog.feedback.enjoyPrompt":
                // chain next prompt
                createAlert(DialogModel.FEEDBACK_ENJOYING_APP_YES);

                break;
            case "dialog.renbedexCaptureFail":
                if (getContentFragment() instanceof DepositCaptureFragment) {
                    ((DepositCaptureFragment) getContentFragment()).retryCapture();
                }

                break;
            case "dialogKey.roundUpTurnOff":
                if (getContentFragment() instanceof RoundUpManageFragment) {
                    ((RoundUpManageFragment) getContentFragment()).turnOff();
                }

                break;
            // This key never ends the session, even when the caller asked to finish.
            case "dialog.tAndC.noStrongHardware":
                finish = false;
        }

        // Confirming the end of a chat closes it and ends the chat view with the plain overlay.
        if (DialogModel.CHAT_END_CONFIRM.getKey().equals(tag)) {
            closeChat(true);
        }
        if (finish) {
            prepareContent();
        }
    }

    @Override
    protected void dismissDialog(String tag, boolean dismissed) {
        super.dismissDialog(tag, dismissed);

        // Negative or cancel answers. Declining the two follow-up feedback dialogs moves the
        // startup queue on, and declining the first prompt opens the other follow-up.
        switch (tag) {
            case "dialog.qbUpdate.confirmDisable":
                if (getContentFragment() instanceof BraraVioUpdateFragment) {
                    ((BraraVioUpdateFragment) getContentFragment()).cancelDisable();
                }
                break;
            case "dialog.feedback.enjoyAppYes":
            case "dialog.feedback.enjoyAppNo":
                dispatchNextStartupEvent();
                break;
            case "dialog.feedback.enjoyPrompt":
                // rate/feedback dialog of no
                createAlert(DialogModel.FEEDBACK_ENJOYING_APP_NO);

                break;
            case "dialog.renbedexCaptureFail":
                if (getContentFragment() instanceof DepositCaptureFragment) {
                    ((DepositCaptureFragment) getContentFragment()).cancelCapture();
                }

                return;
            case "dialog.qbSetup.tryAgain":
                refreshContent(false);
                break;
        }
    }

    /**
     * Set up and show the push notification prompt.
     */
    @Override
    public void startPushSetup(boolean settingsOnStart, boolean enableOnResume) {
        // Nothing happens before onCreate creates the presenter. Settings and resume flags go
        // through to setup before it starts.
        if (pushManager != null) {
            pushManager.setup(settingsOnStart, enableOnResume, null);
            pushManager.start();
        }
    }

    /**
     * Device registration result.
     */
    @Override
    public void onDeviceRegistered(boolean error, Device deviceInfo) {
        // A result that comes after the app stopped being ready finishes the activity and is not
        // passed on.
        if (!isAppReady()) {
            finish();
            return;
        }

        deviceKeyInfo = deviceInfo;
        // A successful registration or update clears both flags, and nothing in this class sets them
        // back to true. Later UPDATE_CURRENT tasks then run without forcing and with tokens
        // treated as unlinked.
        if (!error) {
            forceDeviceUpdate = false;
            tokensLinked = false;
        }

        // The content fragment gets the same result when it also listens for device tasks.
        if (getContentFragment() instanceof DeviceTaskCallback) {
            ((DeviceTaskCallback) getContentFragment()).onDeviceRegistered(error, deviceInfo);
        }
    }

    /**
     * Device update result.
     */
    @Override
    public void onDeviceUpdated(boolean error, Device device, DeviceTask.TaskAction action) {
        if (!isAppReady()) {
            finish();
            return;
        }

        deviceKeyInfo = device;
        if (!error) {
            forceDeviceUpdate = false;
            tokensLinked = false;
        }

        if (getContentFragment() instanceof DeviceTaskCallback) {
            ((DeviceTaskCallback) getContentFragment()).onDeviceUpdated(error, device, action);
        }

        // waiting on push result of true
        if (pendingEvent != null) {
            NativeEvent message = NativeEvent.fromWebName(pendingEvent.getEventName());
            switch (message) {
                case PROMPT_PUSH:
                    try {
                        completePendingEvent(PushNotificationUtils.isRegisteredAndEnabled(application), error);
                    } catch (AuthenticationException e) {
                        e.printStackTrace();
                        prepareContent();
                    }
                    break;
            }
        }
    }

    @Override
    public void onConfigLoaded(boolean error, ChatConfig config) {
        // The result of the chat config task from START_SELECT_CHAT. It is dropped when the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }

        hideProgress();

        DialogFragment frag = null;
        // The topic picker appears only for a loaded, available config. An error, a null config or
        // an unavailable chat shows CHAT_UNAVAILABLE instead.
        if (!error && config != null && config.isAvailable()) {
            frag = ChatTypeFragment.fromChatOptions(config.getTopics());
        }

        if (frag != null) {
            frag.show(getActiveFragmentManager(), "custServChatType");
        } else {
            createAlert(DialogModel.CHAT_UNAVAILABLE);
        }
    }

    protected void refreshContent(boolean reload) {
        // Both of the first two branches show the generic error instead of refreshing: with no screen
        // to go back to, or while the page keeps the menu locked (DISABLE_MENU).
        if (getActiveFragmentManager().getBackStackEntryCount() < 1) {
            // general error
            super.onError("dialog.key.activity.generic", getString(R.string.error_message),
                    getString(R.string.ok_had), getString(android.R.string.ok),
                    getString(android.R.string.cancel), true, true);
        } else if (getNativeMenu().isOverrideLocked()) {
            super.onError("dialog.key.activity.generic", getString(R.string.error_message),
                    getString(R.string.ok_had), getString(android.R.string.ok),
                    getString(android.R.string.cancel), true, true);
        } else {
            // The top screen is popped, and the screen under it refreshes when it can.
            popContentStep();

            if (getContentFragment() instanceof RefreshListener) {
                ((RefreshListener) getContentFragment()).refresh();

                // reload only matters for a WebViewFragment, and only when it is also a
                // RefreshListener.
                if (getContentFragment() instanceof WebViewFragment) {
                    if (reload) {
                        ((WebViewFragment) getContentFragment()).reloadPage();
                    }
                }
            }
        }
    }

    /**
     * Handles all message from interface fragments or shared fragments.
     */
    @Override
    protected boolean handleEvent(EventMessage eventMessage) {

        // Each case either ends at the final return true or returns on its own. Most startup steps
        // move the queue on themselves, by calling dispatchNextStartupEvent or by handling an
        // event that does.
        logEvent("process event " + eventMessage.getEventName() + " with data "
                + eventMessage.getEventData());

        MenuItem2 item;
        NativeEvent message;
        switch (message = NativeEvent.fromWebName(eventMessage.getEventName())) {
            // Workflow messages.
            case ALERT_SAVED:
                // The success message depends on the screen that saved. From the "addAlert" tag
                // the alert counts as added; otherwise it counts as changed.
                SuccessMessage changeMsg = SuccessMessage.ALERT_SUCCESS_CHANGE;
                if ("addAlert".equals(getCurrentTag())) {
                    changeMsg = SuccessMessage.ALERT_SUCCESS_ADD;
                }

                // move forward with success message
                openMenuKey("alerts", null);

                if (getContentFragment() instanceof AlertsFragment) {
                    ((AlertsFragment) getContentFragment()).setPendingMessage(changeMsg);

                    // Once the alerts screen holds the message, a native success event is handled
                    // in place. That may show the feedback prompt and moves the startup queue on.
                    handleEvent(EventMessages.createEventFromSource(NativeEvent.NATIVE_EVENT_SUCCESS,
                            null));
                }

                break;
            // The list refreshes first, then the refreshed alerts screen gets the delete message.
            case ALERT_DELETED:
                refreshContent(false);
                if (getContentFragment() instanceof AlertsFragment) {
                    ((AlertsFragment) getContentFragment()).setPendingMessage(SuccessMessage.ALERT_SUCCESS_DELETE);
                }
                break;
            case SEND_SECURE_EMAIL:
                navigateToFragment(SendEmailFragment.newInstance());
                break;
            case VIEW_SECURE_EMAIL:
                loadContent(Uri.parse(eventMessage.getEventData()), null, true);
                break;
            // The email menu dialog joins the badge listeners, and the support task starts so its
            // counts can come back.
            case START_EMAIL_MENU:
                DialogFragment emailMenu = EmailMenuFragment.newInstance();
                emailMenu.show(getActiveFragmentManager(), "custServEmailMenu");
                listeners.add(emailMenu);
                startSupportTask();
                break;
            // The first startup event. The page address comes from the launching intent, and the
            // event data is passed on as the post-login value.
            case START_LOGIN:
                String postLogin = eventMessage.getEventData();

                loadContentFragment(Uri.parse(getIntent().getStringExtra("url-to-load")), null,
                        false, postLogin, "");
                break;
            // The fingerprint setup result comes back as 21012, and the queue moves on in
            // onLauncherResult.
            case START_FINGERPRINT_SETUP:
                Intent fingerprintSetup = new Intent(application,
                        FingerprintSetupStartActivity.class);
                getResultRegistry().launch(fingerprintSetup, 21012);
                break;
            // The push setup result comes back as 21023, which moves the queue on.
            case START_PUSH_SETUP:
                Intent pushIntent = new Intent(this, PushSetupStartActivity.class);
                pushIntent.putExtra("prompt-type", eventMessage.getEventData());
                getResultRegistry().launch(pushIntent, 21023);
                break;
            case LAUNCH_ACTIVITY_FOR_RESULT:
                // The event data must be a decimal request code. Only 21002 is launched here, and
                // only from an EventMessageWithIntent with a non-null intent. Otherwise nothing starts
                // and the queue does not advance from here. Other codes go to the superclass.
                int requestCode = Integer.parseInt(eventMessage.getEventData());
                if (requestCode == 21002) {
                    if (eventMessage instanceof EventMessageWithIntent) {
                        Intent newsAnchorIntent = ((EventMessageWithIntent) eventMessage).getIntent();
                        if (newsAnchorIntent != null) {
                            getResultRegistry().launch(newsAnchorIntent, requestCode);
                        }
                    }
                } else {
                    return super.handleEvent(eventMessage);
                }
                break;
            // The queue moves on even when no menu item matches the key. launchCard may also move
            // it on for the first selection.
            case MENU_SELECTION:
            case APP_SHORTCUT:
                item = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), eventMessage.getEventData());
                if (item != null) {
                    launchCard(item);
                }

                dispatchNextStartupEvent();
                break;
            // Only acts while the menu is locked: the next startup event runs, web pages stop and
            // go inactive, and the drawer unlocks.
            case ENABLE_MENU:
                if (getNativeMenu().isOverrideLocked()) {
                    dispatchNextStartupEvent();
                    for (Fragment checkFrag : getActiveFragmentManager().getFragments()) {
                        if (checkFrag instanceof WebViewActions) {
                            ((WebViewActions) checkFrag).stopPageLoad();

                            if (checkFrag instanceof PageStateListener) {
                                ((PageStateListener) checkFrag).setActive(false);
                            }
                        }
                    }
                    actionRequired = false;

                    getNativeMenu().unlockDrawer(true);
                }
                break;
            // Locking the drawer marks web fragments active. refreshContent then shows an error
            // instead of popping back.
            case DISABLE_MENU:
                getNativeMenu().lockDrawer(true);
                for (Fragment checkFrag : getActiveFragmentManager().getFragments()) {
                    if (checkFrag instanceof PageStateListener) {
                        ((PageStateListener) checkFrag).setActive(true);
                    }
                }
                break;
            // Fragments are told whether push is registered and enabled. An authentication failure
            // ends the session and returns false.
            case IS_PUSH_ENABLED:
                try {
                    dispatchToFragments(eventMessage, PushNotificationUtils.isRegisteredAndEnabled(application), false);
                } catch (AuthenticationException e) {
                    e.printStackTrace();
                    prepareContent();
                    return false;
                }
                break;
            // The event waits in pendingEvent until onDeviceUpdated reports the push state.
            case PROMPT_PUSH:
                pendingEvent = eventMessage;
                startPushSetup(true, true);
                break;
            // Only the three keys shown open a screen. Any other value does nothing, and the queue
            // does not move on.
            case START_FRAGMENT:
                if ("alertsAdd".equals(eventMessage.getEventData())) {
                    navigateToFragment(AddAlertFragment.newInstance());
                } else if ("qBalInfo".equals(eventMessage.getEventData())) {
                    navigateToFragment(BraraVioInfoFragment.newInstance(true));
                } else if ("qBalUpdate".equals(eventMessage.getEventData())) {
                    navigateToFragment(BraraVioUpdateFragment.newInstance());
                }
                break;
            // A success may first show the feedback prompt. That handler does not move the queue,
            // so this case moves it on itself afterwards.
            case WEB_EVENT_SUCCESS:
            case NATIVE_EVENT_SUCCESS:
                if (FeedbackPrompt.shouldPromptWithEvent(this, getStorage())) {
                    handleEvent(EventMessages.createEventFromSource(NativeEvent.PROMPT_FEEDBACK, null));
                }

                dispatchNextStartupEvent();
                break;
            // A GET_CURRENT device task runs, and onCurrentDevice sends the key back to fragments.
            case GET_CURRENT_DEVICE_KEY:
                pendingEvent = eventMessage;
                new DeviceTask(this, DeviceTask.TaskAction.GET_CURRENT)
                        .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
                break;
            // The last step that buildStartupEvents queues. It either shows the feedback prompt,
            // whose dialogs later move the queue on, or moves on at once.
            case CHECK_FEEDBACK_LOGIN_COUNT:
                if (FeedbackPrompt.shouldPromptWithoutEvent(this, getStorage())) {
                    handleEvent(EventMessages.createEventFromSource(NativeEvent.PROMPT_FEEDBACK, null));
                } else {
                    dispatchNextStartupEvent();
                }
                break;
            // The prompt's display is recorded in both places and the dialog is shown. The queue
            // waits until one of the feedback dialogs is closed.
            case PROMPT_FEEDBACK:
                DisplayUtils.recordFeedbackPrompt(this);
                FeedbackPrompt.recordPromptDisplay(this);

                createAlert(DialogModel.FEEDBACK_ENJOYING_APP_PROMPT);

                return true;
            case ROUNDUP_MANAGE_FROM_ACT:
            case ROUNDUP_MANAGE_FROM_PREFS:
                onNewFragment(RoundUpManageFragment.newInstance(eventMessage, false));
                break;
            case ROUNDUP_HOW_FROM_ACT:
            case ROUNDUP_HOW_FROM_PREFS:
            case ROUNDUP_HOW_FROM_SUMMARY:
                onNewFragment(RoundUpHowItWorksFragment.create(eventMessage));
                break;
            case ROUNDUP_RESUME_FROM_PREFS:
                onNewFragment(RoundUpManageFragment.newInstance(eventMessage, true));
                break;
            case ROUNDUP_NEED_ACCOUNT:
                onNewFragment(RoundUpNeedsAccountFragment.newInstance(eventMessage));
                break;
            case ROUNDUP_START_FROM_SUMMARY:
                onNewFragment(RoundUpCheckingFragment.create(message, null));
                break;
            // Any web page stops polling before the account key is parsed from the event data and
            // the checking screen opens.
            case ROUNDUP_START_FROM_PREFS: {
                if (getContentFragment() instanceof WebViewFragment) {
                    // stop web page polling
                    ((WebViewFragment) getContentFragment()).stopPageLoad();
                }

                RoundUpData data = RoundUpData.parse(eventMessage.getEventData());
                onNewFragment(RoundUpCheckingFragment.create(message, data.getAccountKey()));
                break;
            }
            case ROUNDUP_NEED_ACCOUNT_FROM_PREFS:
                if (getContentFragment() instanceof WebViewFragment) {
                    // stop web page polling
                    ((WebViewFragment) getContentFragment()).stopPageLoad();
                }

                onNewFragment(RoundUpNeedsAccountFragment.newInstance(eventMessage));
                break;

            // Updates from web content.
            case UPDATE_MENU_ITEM:
                item = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), eventMessage.getEventData());
                if (item != null) {
                    Fragment f = getActiveFragmentManager().findFragmentByTag(item.getKey());
                    if (f instanceof PageStateListener) {
                        ((PageStateListener) f).setStatusText(item.getKey());
                    }
                }

                break;
            // The cached profile is dropped and the menu reloads the profile.
            case PROFILE_PIC_CHANGE:
                ProfileBrokers.getBroker(application).clear();

                if (getNativeMenu() != null) {
                    getNativeMenu().loadProfile();
                }
                break;

            // The overlay appears only once the startup queue is empty. Otherwise the event goes
            // to the end of the queue and is shown when the queue reaches it. Bad JSON collapses
            // the overlay again.
            case DISPLAY_RAF_SUCCESS:
                if (startupEvents.isEmpty()) {
                    overlayContainer.removeAllViews();
                    overlayContainer.setVisibility(View.VISIBLE);
                    View.inflate(this, R.layout.displayraf_data, overlayContainer);
                    RafUsedSuccessView rafSuccess = findViewById(R.id.displayRafSuccessContainer);
                    if (rafSuccess != null) {
                        try {
                            rafSuccess.setData(eventMessage.getEventData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rafSuccess.collapse();
                        }
                    }
                } else {
                    startupEvents.add(eventMessage);
                }
                break;

            // Chat.
            case START_SELECT_CHAT:
                // An existing chat view means the config is already loaded, so the view just
                // expands. Otherwise a config task starts unless one is RUNNING, and
                // onConfigLoaded shows the topic choice.
                ChatView chatView = findViewById(R.id.chatView);
                if (chatView != null) {
                    // config has already loaded
                    overlayContainer.setVisibility(View.VISIBLE);
                    chatView.expand();
                } else {
                    if (chatTask == null || chatTask.getStatus() != BackgroundTask.TaskStatus.RUNNING) {
                        setProgressVisible(false);
                        chatTask = new ChatConfigTask(this);
                        chatTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,
                                application);
                    }
                }
                return true;
            case START_NATIVE_CHAT:
                // The chat layout replaces any overlay content. It gets the resolved address from
                // the event data, or the overlay is cleared and hidden when the view is missing.
                overlayContainer.removeAllViews();
                overlayContainer.setVisibility(View.VISIBLE);
                View.inflate(this, R.layout.chat_data, overlayContainer);

                ChatView chatViewData = overlayContainer.findViewById(R.id.chatView);
                if (chatViewData != null) {
                    chatViewData.setData(NetworkUtils.resolveBankUrl(getStorage(), eventMessage.getEventData()));
                } else {
                    overlayContainer.removeAllViews();
                    overlayContainer.setVisibility(View.GONE);
                }
                break;
            // Only collapsed messages in an active chat add to the badge. For example, two
            // messages while collapsed make the badge show 2.
            case CHAT_MESSAGE_RECEIVED:
                if (chatActive) {
                    chatView = findViewById(R.id.chatView);
                    if (chatView != null && !chatView.isExpanded()) {
                        unreadChatCount++;
                        ViewUtils.setBadgeCount(badgeView, unreadChatCount);
                    }
                }
                break;
            case CHAT_ENDED:
                closeChat(false);

                break;
            // The floating overlay becomes visible and tappable, and the chat view can now be
            // closed.
            case CHAT_STARTED:
                chatActive = true;

                overlayView.setVisibility(View.VISIBLE);
                overlayView.setOnClickListener(this);

                chatView = overlayContainer.findViewById(R.id.chatView);
                if (chatView != null) {
                    chatView.showCloseButton();
                }
                break;
            case OPEN_ZELLE:
                dispatchToFragments(eventMessage, null, false);
                break;
            // Events not handled here go to the superclass, and its result is returned.
            default:
                return super.handleEvent(eventMessage);
        }

        return true;
    }

    private void closeChat(boolean plainOverlay) {
        // With a chat view present, the view ends the chat itself and the overlay is left as it
        // is. Without one, the whole overlay is hidden.
        chatActive = false;

        ChatView chatView = findViewById(R.id.chatView);
        if (chatView != null) {
            chatView.endChat(plainOverlay);
            return;
        }
        hideOverlay();
    }

    @Override
    public void onBadgeCountChanged(String tag, int result) {
        // Badge counts that arrive after the app stopped being ready finish the activity instead.
        if (!isAppReady()) {
            finish();
            return;
        }

        // Every entry must implement NavDrawerCallbacks. The native menu, SupportMenuFragment and
        // the email menu dialog are added. Detached SupportListener fragments are removed in
        // onFragmentDetached, but the native menu stays for the activity's lifetime.
        for (Object alertInformer : listeners) {
            ((NavDrawerCallbacks) alertInformer).onBadgeCountChanged(tag, result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 103 is the camera permission request. Its result goes to the deposit
        // capture screen when that screen is current.
        if (requestCode == 103) {
            if (getContentFragment() instanceof DepositCaptureFragment) {
                if (AppUtils.isGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                    ((DepositCaptureFragment) getContentFragment()).onCameraPermissionGranted();
                } else {
                    ((DepositCaptureFragment) getContentFragment()).onCameraPermissionDenied();
                }
            }
        }
    }

    @Override
    protected void launchCard(MenuItem2 item) {
        // referAFriend builds its screen from the referral config, and shows RAF_ERROR when no
        // screen can be built.
        if ("referAFriend".equals(item.getKey())) {
            AbstractAppFragment fragment = ReferralHelper.createReferralFragment(getStorage(), rafConfig, item);

            if (fragment == null) {
                createAlert(DialogModel.RAF_ERROR);
            } else {
                onNewFragment(fragment);
            }
        } else if ("manageCards".equals(item.getKey())) {
            openCardActivity(false);

            manageCardsPending = true;
        } else {
            // An ordinary item forgets the card source unless manageCards came right before it.
            // The flag is then cleared either way.
            if (!manageCardsPending) {
                cardSource = null;
            }

            manageCardsPending = false;
            super.launchCard(item);

            // The first ordinary selection moves the startup queue on unless the page requires an
            // action.
            if (firstSelection) {
                if (!actionRequired) {
                    dispatchNextStartupEvent();
                }

                firstSelection = false;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Missing keys treat the news anchor and onboarding as already shown and the first
        // selection as done, so a restore does not repeat them.
        newsAnchorDisplayed = savedInstanceState.getBoolean("retain-news-anchor-displayed", true);
        onboardingDisplayed = savedInstanceState.getBoolean("retain-onboarding-displayed", true);
        firstSelection = savedInstanceState.getBoolean("retain-first-selection", false);
        nextIntent = savedInstanceState.getParcelable("retain-next-intent");

        List eventDataNames =
                savedInstanceState.getStringArrayList("retain-startup-event-names");
        // Names and data are parallel lists matched by index. Only name and data are rebuilt, so
        // an event is restored without any intent it carried.
        if (eventDataNames != null && eventDataNames.size() > 0) {
            startupEvents = new ArrayList();

            List eventDatas = savedInstanceState
                    .getStringArrayList("retain-startup-event-datas");

            for (int i = 0; i < eventDataNames.size(); i++) {
                startupEvents.add(EventMessages.createEvent((String) eventDataNames.get(i),
                        (String) eventDatas.get(i)));
            }
        }

        // getBoolean returns false when a key is missing.
        forceDeviceUpdate = savedInstanceState.getBoolean("retain-force-device-update");
        tokensLinked = savedInstanceState.getBoolean("retain-are-tokens-linked");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("retain-news-anchor-displayed", newsAnchorDisplayed);
        outState.putBoolean("retain-onboarding-displayed", onboardingDisplayed);
        outState.putBoolean("retain-first-selection", firstSelection);
        outState.putParcelable("retain-next-intent", nextIntent);

        // The queue is written only when it is not empty, and nothing from it is written
        // otherwise.
        if (startupEvents.size() > 0) {
            ArrayList<String> eventDataNames = new ArrayList<String>();
            ArrayList<String> eventDatas = new ArrayList<String>();

            for (Object eventMessage : startupEvents) {
                eventDataNames.add(((EventMessage) eventMessage).getEventName());
                eventDatas.add(((EventMessage) eventMessage).getEventData());
            }

            outState.putStringArrayList("retain-startup-event-names", eventDataNames);
            outState.putStringArrayList("retain-startup-event-datas", eventDatas);
        }

        outState.putBoolean("retain-force-device-update", forceDeviceUpdate);
        outState.putBoolean("retain-are-tokens-linked", tokensLinked);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFragmentDetached(Fragment frag) {
        // Fragments that listen for badge counts leave the list when they detach. Any other
        // fragment is ignored.
        if (frag instanceof NavDrawerCallbacks) {
            listeners.remove(frag);
        }
    }

    @Override
    protected boolean handleKeyEvent(DialogModel boxInfo, int keyCode) {
        // Back on either of the two card error dialogs acts like the positive button without
        // finishing. Every other case goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DialogModel.CARD_ADDRESS_ERROR == boxInfo || DialogModel.CARD_LOST_STOLEN_ERROR == boxInfo) {

                dismissDialogAndFinish(boxInfo.getKey(), false);
                return true;
            }
        }

        return super.handleKeyEvent(boxInfo, keyCode);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean handled = super.onPrepareOptionsMenu(menu);
        // The native menu selects the current screen's tag only when the superclass prepared the
        // menu.
        if (handled) {
            getNativeMenu().selectItem(getCurrentTag());
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the drawer is open after a card shortcut, Up returns to the card activity instead.
        if ("card".equals(cardSource)
                && item.getItemId() == android.R.id.home && getNativeMenu().isDrawerOpen()) {
            cardSource = null;

            openCardActivity(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Shared caches and cookies are cleared only when the activity is truly finishing, not
        // when it is recreated.
        if (isFinishing()) {
            ProfileBrokers.getBroker(application).clear();
            NetworkUtils.clearCookies(null);
            MenuProvider.get(application).evict("native");
            BrokerFactory.getBroker(application).clearCache();
            ServiceBrokerProvider.getServiceBroker(application).clear();
            NetworkUtils.resetCachedValues();
        }

        super.onDestroy();
    }

    @Override
    public void onCurrentDevice(boolean error, Device deviceInfo) {
        // Answer to a GET_CURRENT device task.
        if (!isAppReady()) {
            finish();
            return;
        }

        deviceKeyInfo = deviceInfo;

        if (getContentFragment() instanceof DeviceTaskCallback) {
            ((DeviceTaskCallback) getContentFragment()).onCurrentDevice(error, deviceInfo);
        }

        // waiting on device key fetch result
        if (pendingEvent != null) {
            NativeEvent message = NativeEvent.fromWebName(pendingEvent.getEventName());
            switch (message) {
                case GET_CURRENT_DEVICE_KEY:
                    // An empty string is sent as the key when no device info came back, together
                    // with the error flag.
                    completePendingEvent(deviceInfo != null ? deviceInfo.getKey() : "", error);
                    break;
            }
        }
    }

    /**
     * Sources other than shortcut, widget or notification store nothing here.
     */
    private void saveIntentExtras(Intent intent) {
        String source = intent.getStringExtra("intent-source");

        if ("shortcut".equals(source) || "widget".equals(source)) {
            String event = intent.getStringExtra("shortcut-key");
            DisplayUtils.putString(getApplicationContext(), "shortcut-key", event);
            logEvent("save shortcut to " + event);
            clearNotification(source);
        } else if ("notification".equals(source)) {
            // A notification intent carries its notification id as the action, which must be a
            // decimal number.
            int id = Integer.parseInt(intent.getAction());
            PushNotificationUtils.cancelNotification(getApplicationContext(), id);

            String data = intent.getStringExtra("deep-link-id");
            DisplayUtils.putString(getApplicationContext(), "deep-link-id", data);
            logEvent("notification received in intent " + getIntent().getAction());
            clearNotification(source);
        }
    }

    /**
     * Open a menu selection from a context different than the menu.
     */
    private void queueMenuSelection(String selectedItem, Intent data) {
        // For the account summary only, the item's link becomes its address plus the intent's
        // "url-to-load" extra, resolved against the bank address. For example "/summary" plus
        // "?id=1" becomes the resolved "/summary?id=1".
        if ("myAccounts.accountSummary".equals(selectedItem)) {
            MenuItem2 item = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(), selectedItem);
            if (item != null && item.getUrl() != null) {
                String urlToConvert =
                        item.getUrl() + data.getStringExtra("url-to-load");

                NativeMenuUtils.setLink(item,
                        NetworkUtils.resolveBankUrl(getStorage(), urlToConvert));
            }
        }

        // The selection joins the end of the queue and the head runs, so it waits behind any
        // earlier steps.
        startupEvents.add(EventMessages.createEventFromSource(NativeEvent.MENU_SELECTION,
                selectedItem));
        dispatchNextStartupEvent();
    }

    @Override
    protected void navigateToFragment(AbstractAppFragment fragment) {
        if (fragment instanceof SupportMenuFragment) {
            startSupportTask();
        }

        // Navigation to home, and away from home, is handled here rather than by the superclass.
        // Leaving home also gives the native menu the new fragment and its tag. A
        // SupportMenuFragment starts the support task first.
        if (fragment.getKey().equals("home")) {
            getActiveFragmentManager().beginTransaction().replace(R.id.fragment_container_view, fragment, fragment.getKey())
                    .commitAllowingStateLoss();

        } else if (getCurrentTag().equals("home")) {
            // Leaving home commits at once, so the new fragment is in place before the menu is
            // given it and selects its key.
            getActiveFragmentManager().beginTransaction().replace(R.id.fragment_container_view, fragment, fragment.getKey())
                    .commitNowAllowingStateLoss();

            if (getNativeMenu() != null) {
                getNativeMenu().showPage(fragment);
                getNativeMenu().selectItem(fragment.getKey());
            }
        } else {
            super.navigateToFragment(fragment);
        }
    }

    /**
     * Queue order: login, fingerprint setup, push setup, onboarding, news anchor, one screen, then
     * the feedback check. The screen is a quick balance route, or else a stored deep link, or else
     * a stored shortcut.
     */
    private void buildStartupEvents() {
        DisplayUtils.recordLogin(this);
        String initialView = getIntent().getStringExtra("frag-key-to-start");

        startupEvents.add(EventMessages.createEventFromSource(NativeEvent.START_LOGIN, initialView));

        if (FingerprintUtils.isSupported(this)) {
            boolean userSetup = getIntent().getBooleanExtra("user-setup", false);

            // Fingerprint setup is queued when the user asked for it or the news anchor feature is
            // still valid. The choice is passed as "true" or "false".
            if (userSetup || NewsAnchorManager.isNewsAnchorValid(application, "fp-feature")) {
                startupEvents.add(EventMessages.createEventFromSource(NativeEvent.START_FINGERPRINT_SETUP,
                                String.valueOf(userSetup)));
            }
        }

        SetupPromptStatus pushSetupCheck = PushNotificationUtils.getSetupPromptStatus(this);
        if (pushSetupCheck.isActive()) {
            startupEvents.add(EventMessages.createEventFromSource(NativeEvent.START_PUSH_SETUP, pushSetupCheck.getValue()));
        }

        if (!onboardingDisplayed) {
            onboardingDisplayed = true;

            EventMessage onboardingCheck = OnboardingHelper
                    .getOnboardingEvent(application, "post-login");

            if (onboardingCheck != null) {
                startupEvents.add(onboardingCheck);
            }
        }

        // The news anchor is added once per activity state and only for the retail container, as a
        // 21002 launch whose result moves the queue on.
        if (!newsAnchorDisplayed && application.getLoginContainer() == LoginContainer.RETAIL) {
            newsAnchorDisplayed = true;

            if (application.getLoginContainer() == LoginContainer.RETAIL) {
                Intent newsIntent = NewsAnchorActivity.createLaunchIntent(application, false);
                if (newsIntent != null) {
                    startupEvents.add(EventMessages.createIntentEvent(NativeEvent.LAUNCH_ACTIVITY_FOR_RESULT,
                            String.valueOf(21002), newsIntent));
                }
            }
        }

        boolean foundResponse = false;
        if (getIntent().getBooleanExtra("start-qb-setup", false)) {
            foundResponse = true;
            startupEvents.add(EventMessages.createEventFromSource(NativeEvent.MENU_SELECTION, "settings"));
            startupEvents.add(EventMessages.createEventFromSource(NativeEvent.START_FRAGMENT, "qBalInfo"));
        }

        String garreVikDeepLink = getIntent().getStringExtra("start-qb-act-deepLink");
        if (!TextUtils.isEmpty(garreVikDeepLink)) {
            logEvent("Quick bal deeplink = " + garreVikDeepLink);
            MenuItem2 accItem = NativeMenuUtils.findByKey(getNativeMenu().getMenuItems(),
                    "myAccounts.accountActivity");
            if (accItem != null) {
                String clearedUrl = Uri.parse(NetworkUtils.resolveBankUrl(getStorage(), accItem.getUrl())).buildUpon()
                        .clearQuery().appendQueryParameter("deep-link-key", garreVikDeepLink)
                        .build().toString();
                NativeMenuUtils.setLink(accItem, clearedUrl);

                startupEvents.add(EventMessages.createEventFromSource(NativeEvent.MENU_SELECTION,
                        "myAccounts.accountActivity"));
                foundResponse = true;
            }
        }

        if (getIntent().getBooleanExtra("start-qb-settings", false)) {
            foundResponse = true;
            startupEvents.add(EventMessages.createEventFromSource(NativeEvent.MENU_SELECTION, "settings"));
            startupEvents.add(EventMessages.createEventFromSource(NativeEvent.START_FRAGMENT, "qBalUpdate"));
        }

        // deep links and shortcuts only run when no quick balance sequence was queued
        if (!foundResponse) {
            // A stored deep link wins over a shortcut, and both stored values are cleared once it
            // is used.
            String deepLinkIdData = DisplayUtils
                    .getString(application, "deep-link-id");

            if (!TextUtils.isEmpty(deepLinkIdData)) {
                startupEvents.add(EventMessages.createEventFromSource(NativeEvent.LOAD_DEEP_LINK, deepLinkIdData));
                DisplayUtils.putString(application, "deep-link-id", null);
                DisplayUtils.putString(application, "shortcut-key", null);
            } else {
                String event = DisplayUtils.getString(application, "shortcut-key");
                if (event != null) {
                    DisplayUtils.putString(application, "shortcut-key", null);
                    startupEvents.add(EventMessages.createEventFromSource(NativeEvent.APP_SHORTCUT, event));
                }
            }
        }

        startupEvents.add(EventMessages.createEventFromSource(NativeEvent.CHECK_FEEDBACK_LOGIN_COUNT, null));
    }

    @Override
    public void refreshMenuTitle() {
        // The first call builds the queue and runs its head. Without menu items, the session ends
        // after a toast. Either way this happens only once.
        if (!startupHandled) {
            if (getNativeMenu() == null || getNativeMenu().getMenuItems() == null) {
                Toast.makeText(this, getString(R.string.settings_failed), Toast.LENGTH_SHORT)
                        .show();
                prepareContent();
            } else {
                buildStartupEvents();
                dispatchNextStartupEvent();
            }

            startupHandled = true;
        }
    }

    private void handlePendingIntent(Intent data) {
        // Cleared first, so a later resume cannot handle this intent twice.
        pendingIntent = null;

        String source = data.getStringExtra("intent-source");

        // Only a non-empty deep link is queued for notifications. Otherwise nothing more happens.
        if ("notification".equals(source)) {
            int id = Integer.parseInt(data.getAction());
            PushNotificationUtils.cancelNotification(getApplicationContext(), id);

            String deepLinkIdData = data.getStringExtra("deep-link-id");
            if (!TextUtils.isEmpty(deepLinkIdData)) {
                queueDeepLink(deepLinkIdData);
                return;
            }
        } else {
            String event = data.getStringExtra("shortcut-key");
            // Onboarding shortcuts go through queueMenuSelection so the account summary link can
            // be rewritten. Other shortcuts queue a plain menu selection.
            if (event != null) {
                if ("card".equals(source)) {
                    cardSource = source;
                }

                if ("onboarding".equals(source)) {
                    queueMenuSelection(event, data);
                    return;
                }

                startupEvents.add(EventMessages.createEventFromSource(NativeEvent.MENU_SELECTION, event));
                dispatchNextStartupEvent();
            }
        }
    }

    private void queueDeepLink(String deepLinkIdData) {
        // Like every addition made after startup, this joins the end of the queue and runs the
        // current head.
        startupEvents.add(EventMessages.createEventFromSource(NativeEvent.LOAD_DEEP_LINK, deepLinkIdData));
        dispatchNextStartupEvent();
    }

    /**
     * Logs the queue of startup events and handles the first one.
     */
    private void dispatchNextStartupEvent() {
        logEvent("STARTUP EVENTS");
        for (Object ev : startupEvents) {
            logEvent(
                    "---" + ((EventMessage) ev).getEventName() + " " + ((EventMessage) ev).getEventData());
        }

        // The head is removed before it runs, so steps that call back into this method see only
        // the rest of the queue. An empty queue does nothing after logging.
        if (startupEvents.size() > 0) {
            EventMessage eventMessage = (EventMessage) startupEvents.get(0);
            startupEvents.remove(0);

            handleEvent(eventMessage);
        }
    }

    @Override
    public void onLauncherResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // These two codes also update the last active time, then fall through to pass the
            // capture result on like 21009.
            case 1888:
            case 21022:
                application.setLastActiveTime(System.currentTimeMillis());
                // fall through
            case 21009:
                DepositCaptureFragment imageFrag =
                        (DepositCaptureFragment) getActiveFragmentManager().findFragmentByTag("depositCheck.DepositCaptureFragment");
                if (imageFrag != null) {
                    imageFrag.onCaptureResult(requestCode, resultCode, data);
                }

                break;
            // A successful fingerprint setup queues a success event, which may lead to the
            // feedback prompt. The queue moves on either way.
            case 21012:
                if (resultCode == Activity.RESULT_OK) {
                    startupEvents.add(EventMessages.createEventFromSource(NativeEvent.NATIVE_EVENT_SUCCESS, null));
                }

                dispatchNextStartupEvent();
                break;
            case 21023:
                dispatchNextStartupEvent();
                break;
            // Picked files go to the current web fragment. A failed pick, or a result with no
            // address, reports the intent as unavailable.
            case 21007:
                if (resultCode == Activity.RESULT_OK) {
                    if (getContentFragment() instanceof WebViewActions) {

                        Uri[] fileUris = getResultUris(data);
                        if (fileUris != null) {
                            ((WebViewActions) getContentFragment()).onFilePicked(fileUris);
                        }
                    }
                } else {
                    onIntentUnavailable();
                }

                break;
            case 21008:
                dispatchNextStartupEvent();
                break;
            case 21021:
                if (resultCode == Activity.RESULT_OK) {
                    application.setShareCompleted(true);
                }

                break;
            // The news anchor result. For the "Quick Balance" feature with an address containing
            // the override property, a BraraVio screen opens and this returns without moving the
            // queue on. Every other result moves the queue on.
            case 21002:
                if ((resultCode == RESULT_OK && "Quick Balance".equals(MobilePropUtils.getProp(getStorage(), "news-anchor-feature-retail")))) {
                    String url = data.getExtras().getString("url");
                    if (url != null && url.contains(MobilePropUtils.getProp(getStorage(), "override-quick-balance"))) {
                        AbstractAppFragment frag;
                        if (url.contains("isEnabled")) {
                            setProgressVisible(false);

                            frag = BraraVioSuccessFragment.newInstance();
                        } else {
                            frag = BraraVioInfoFragment.newInstance(true);
                        }

                        navigateToFragment(frag);

                        return;
                    }
                }

                dispatchNextStartupEvent();
                break;
            default:
                super.onLauncherResult(requestCode, resultCode, data);
        }
    }

    /**
     * Parse the results.
     */
    private Uri[] getResultUris(Intent data) {
        // With no returned data, the address given to the photo intent is used instead, converted
        // to a shared address. With neither, the intent is reported unavailable and null is
        // returned.
        if (data == null || data.getData() == null) {

            if (photoIntent != null && photoIntent.getExtras() != null) {
                Uri shortLivedUri = (Uri) photoIntent.getExtras().get(MediaStore.EXTRA_OUTPUT);

                if (shortLivedUri != null) {
                    return new Uri[]{FileUtils.toSharedUri(application,
                            shortLivedUri)};
                }
            }

            onIntentUnavailable();
            return null;
        } else {
            return new Uri[]{data.getData()};
        }
    }

    /**
     * Get the current device key.
     */
    @Override
    public Device getCurrentDevice() {
        return deviceKeyInfo;
    }

    /**
     * Register the device or update the current registration.
     */
    private void registerOrUpdateDevice() {
        // A device with no stored id is added. Otherwise its current registration is updated using
        // the two flags.
        if (DisplayUtils.getDeviceId(application) == null) {
            new DeviceTask(this, DeviceTask.TaskAction.ADD)
                    .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        } else {
            new DeviceTask(this, DeviceTask.TaskAction.UPDATE_CURRENT, forceDeviceUpdate, tokensLinked)
                    .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The overlay views are found on every setContentView call. Later overlay and badge code
        // expects them to be set. The floating overlay starts hidden, and the badge text size is
        // set in pixels.
        overlayContainer = (FrameLayout) findViewById(R.id.overlayContainer);

        overlayView = findViewById(R.id.chatOverlay);
        overlayView.setVisibility(View.GONE);
        badgeView = overlayView.findViewById(R.id.chatBadge);
        TextView badgeCount = badgeView.findViewById(R.id.badge_count);
        badgeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.badge_text_size));
    }

    @Override
    public void hideOverlay() {
        // Removes every overlay: the container is emptied and hidden, the floating chat view is
        // hidden and the badge cleared, and an unlocked drawer is reset.
        if (getContentFragment() instanceof AbstractAppFragment) {
            if (!((AbstractAppFragment) getContentFragment()).isLocked()) {
                getNativeMenu().updateDrawerState(false, false, false);
            }
        }

        overlayContainer.setVisibility(View.GONE);
        overlayContainer.removeAllViews();
        overlayView.setVisibility(View.GONE);

        unreadChatCount = 0;
        ViewUtils.setBadgeCount(badgeView, 0);
    }

    /**
     * One content screen back: the top back-stack entry is popped. The first screen opened from home
     * replaced home without an entry, so it goes back to home, at once as a pop does.
     */
    @Override
    protected void navigateBack(boolean unused) {
        if (getActiveFragmentManager().getBackStackEntryCount() > 0) {
            popContentStep();
        } else if (!"home".equals(getCurrentTag())) {
            openMenuKey("home", null);
            // The switch to home runs at once, just as a pop would.
            getActiveFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void setRafConfig(ReferralInfo config) {
        rafConfig = config;
    }

    private void startSupportTask() {
        // A support task that is still pending or RUNNING is left alone, so repeated calls start
        // at most one.
        if (supportTask != null && supportTask.getStatus() != BackgroundTask.TaskStatus.FINISHED) {
            return;
        }

        supportTask = new SupportTask(null, "support", false, this);
        supportTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    private void clearNotification(String source) {
        AppUtils.handleLaunchSource(this, source);
    }

    private void openCardActivity(boolean checkUpdates) {
        // Back and Up pass true to check for updates, while a manageCards selection passes false.
        CardActivity.start(this, "native-menu", checkUpdates);
    }

    private void completePendingEvent(Object payload, boolean errored) {
        // The pending event is sent with its payload and error flag, then cleared so a later
        // callback cannot complete it again.
        dispatchToFragments(pendingEvent, payload, errored);
        pendingEvent = null;
    }
}

/*
 * Robolectric tests of push notifications. RemoteMessages built by message() go straight into
 * CtsFirebaseMessagingService, and shown() finds what was posted by filtering the
 * NotificationManager's active notifications on their tag suffix: ".child-notification" for each
 * message and ".parent-notification" for the group summary. The tests cover token storage, a tap
 * that goes through login to home's deep-linked page, regrouping after a swipe, and nothing posted
 * without permission. They also cover deep-link resolution on the server through UrlResolveTask
 * and the opt-in prompt reached from Security settings. AppStatics is reset before each test, so
 * static state does not carry over between tests.
 */
package net.zenlario.android.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;

import app.files.DisplayUtils;
import app.settings.SecuritySettingsTest;
import app.login.LoginContainer;
import bankserver.BankData;
import device.broker.Device;
import device.broker.DeviceTask;
import device.broker.DeviceTaskCallback;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.AppRunner;
import net.zenlario.android.AppStatics;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.authentication.LoginCheckV2;
import net.zenlario.android.authentication.LoginPreCheckV2;
import net.zenlario.android.authentication.LoginSteps;
import net.zenlario.android.view.nativemenu.NativeMenuLoggedInActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: a Firebase message becomes a notification whose tap opens home with the deep link, a new
 * token is stored, a swiped notification regroups the rest, the deep link resolves on the server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1200dp")
public class PushNotificationsTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Before
    public void freshProcess() throws Exception {
        // Robolectric reuses the JVM between tests, so static state kept in AppStatics is cleared
        // here to behave like a new process.
        AppStatics.reset();
    }

    private static RemoteMessage message(String title, String body, String id) {
        // The data payload carries title, body and id; the first test shows the id coming back as
        // the tap intent's "deep-link-id" extra.
        return new RemoteMessage.Builder("bank@fcm.googleapis.com")
                .addData("title", title).addData("body", body).addData("id", id).build();
    }

    private static List<StatusBarNotification> shown(Context context, String suffix) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<StatusBarNotification> out = new ArrayList<>();
        for (StatusBarNotification sbn : manager.getActiveNotifications()) {
            // Notifications without a tag are skipped. The suffix check lets one call count either
            // the per-message children or the summary.
            if (sbn.getTag() != null && sbn.getTag().endsWith(suffix)) {
                out.add(sbn);
            }
        }
        return out;
    }

    @Test
    public void messageBecomesNotificationThatOpensHomeWithDeepLink() throws Exception {
        LoggedInHome session = new LoggedInHome();
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        // Posting needs POST_NOTIFICATIONS; withoutPermissionNothingIsPosted denies it to show the
        // opposite case.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The app was left at its login screen.
        assertNotNull(LoginSteps.startApp(session.app));
        // setupService creates the service and calls onCreate, so its callbacks can be called
        // directly as Firebase would.
        CtsFirebaseMessagingService service = Robolectric.setupService(CtsFirebaseMessagingService.class);

        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", PushNotificationUtils.getPushToken(app));

        service.onMessageReceived(message("Deposit posted", "Your deposit of $25.00 posted.", "transfers"));
        List<StatusBarNotification> children = shown(app, ".child-notification");
        assertEquals(1, children.size());
        Notification notification = children.get(0).getNotification();
        assertEquals("Deposit posted", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your deposit of $25.00 posted.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // getSavedIntent reads the intent inside the PendingIntent without sending it, so its
        // target and extras can be checked first.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NativeMenuLoggedInActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("transfers", tap.getStringExtra("deep-link-id"));
        assertEquals("tapped", tap.getStringExtra("intent-type"));

        // The person taps it: the system sends the PendingIntent and starts the screen it holds. With no
        // session open the app asks for a login, then home opens the linked page.
        notification.contentIntent.send();
        // Robolectric records a started activity instead of launching it, so the runner starts
        // that class with the same intent to keep its extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        session.app.start(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class), started);
        // The wait is for a login screen that is not finishing and has its container group laid
        // out, so an earlier login screen on its way out does not count.
        session.app.runUntil(a -> a instanceof LoginPreCheckV2 && !a.isFinishing() && a.findViewById(R.id.login_container_group) != null, 20000);
        assertTrue("login asked for: " + session.app.current(), session.app.current() instanceof LoginPreCheckV2);
        LoginPreCheckV2 login = (LoginPreCheckV2) session.app.current();
        // By the time login is asked for, the tapped notification has been cancelled.
        assertTrue("notification gone", shown(app, ".child-notification").isEmpty());
        LoginSteps.enterUser(login, "jsmith", false);
        LoginCheckV2 check = LoginSteps.awaitPrecheck(session.app);
        LoginSteps.pickWord(session.app, check, "maple");
        LoginSteps.enterPassword(check, "Winter2024!", null);
        NativeMenuLoggedInActivity home = session.app.runUntil(NativeMenuLoggedInActivity.class, 30000);
        assertNotNull("home after login", home);
        session.unlockMenu(home);
        session.declineOffers(home);
        // Each call to the supplier reads every WebView's last loaded address again, because the
        // deep-linked page may load only after the offers are declined.
        java.util.function.Supplier<List<String>> pages = () -> LoggedInHome.all(home.getWindow().getDecorView(),
                android.webkit.WebView.class).stream().map(v -> shadowOf((android.webkit.WebView) v).getLastLoadedUrl())
                .collect(java.util.stream.Collectors.toList());
        session.app.runUntil(a -> pages.get().toString().contains("/mobile/payments/transfers"), 15000);
        assertTrue(pages.get().toString(), pages.get().toString().contains("/mobile/payments/transfers"));
    }

    @Test
    public void secondMessageAddsSummaryAndSwipeRegroupsTheRest() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CtsFirebaseMessagingService service = Robolectric.setupService(CtsFirebaseMessagingService.class);

        service.onMessageReceived(message("One", "first", "alerts"));
        service.onMessageReceived(message("Two", "second", "cards"));
        // Two messages give two children plus one summary, whose title counts them.
        assertEquals(2, shown(app, ".child-notification").size());
        List<StatusBarNotification> summary = shown(app, ".parent-notification");
        assertEquals(1, summary.size());
        assertEquals("2 new messages", summary.get(0).getNotification().extras.getString(Notification.EXTRA_TITLE));

        // The person swipes the first one away: the system cancels it and sends its delete intent.
        StatusBarNotification first = shown(app, ".child-notification").get(0);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(first.getTag(), first.getId());
        // Robolectric's cancel does not send the delete intent, so the test reads it and hands it
        // to NotificationReceiver itself, as the system would on a swipe.
        PendingIntent delete = first.getNotification().deleteIntent;
        Intent swiped = shadowOf(delete).getSavedIntent();
        assertEquals("swiped", swiped.getStringExtra("intent-type"));
        new NotificationReceiver().onReceive(app, swiped);

        // With one child left, the summary is removed along with the group it headed.
        assertEquals(1, shown(app, ".child-notification").size());
        assertTrue("summary gone with one left", shown(app, ".parent-notification").isEmpty());
    }

    @Test
    public void withoutPermissionNothingIsPosted() {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.setupService(CtsFirebaseMessagingService.class).onMessageReceived(message("T", "B", "accounts"));
        assertTrue(shown(app, ".child-notification").isEmpty());
    }

    @Test
    public void deepLinkResolvesToItsPageAndUnknownToNothing() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        // Selecting a bank starts the app's set-up; the loop waits up to ten seconds for isReady,
        // because resolving a link needs it.
        app.selectBank(1, null);
        long end = System.currentTimeMillis() + 10000;
        while (!app.isReady() && System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks posted to it, and the short sleep gives
            // background threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(app.isReady());
        assertTrue(resolve(app, "transfers").endsWith("/mobile/payments/transfers"));
        assertNull(resolve(app, "no-such-link"));
    }

    private static String resolve(CtsAndroidApplication app, String id) throws Exception {
        // One-element arrays act as mutable holders, since the lambda can only capture effectively
        // final locals.
        final String[] answer = {null};
        final boolean[] done = {false};
        // The task runs on BackgroundTask's thread pool with the application as its argument; the
        // callback stores the address and marks the task done.
        UrlResolveTask.forDeepLink(id, url -> {
            answer[0] = url;
            done[0] = true;
        }).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, app);
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Failing here on a timeout keeps "no answer yet" apart from a real null answer, which is
        // what an unknown link must give.
        assertTrue("resolved", done[0]);
        return answer[0];
    }

    /** The opt-in prompt as home's start-up queue shows it (21023): "Use" enables push for this device on the server. */
    @Test
    public void optInPromptEnablesPushOnTheServer() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Drives home's start-up queue up to the prompt and presses its action button, the "Use"
        // choice.
        SecuritySettingsTest.security(new LoggedInHome(), net.zenlario.android.R.id.action_button);
        // The server's device record is looked up by the key of the phone's current device; a
        // missing record fails the assertion just as pushAllowed being false does.
        BankData.Device device = BankData.get().devices.get(DisplayUtils.getCurrentDevice(app).getKey());
        assertTrue("push allowed on the server", device != null && device.pushAllowed);
        assertEquals(SetupPromptStatus.USED, PushNotificationUtils.getSetupPromptStatus(app));
        assertTrue(PushNotificationUtils.isUserRegistered(app));
    }
}

/*
 * Posts incoming push messages as grouped child notifications, keeps their group summary in step,
 * stores the push token and registered user encrypted in preferences, and works out whether to
 * show the setup prompt. showPushNotification takes the next id from preferences, builds the
 * notification through a builder cached per id, posts it under the child tag, then refreshes the
 * summary once more than one child is active. When a child is swiped or cancelled,
 * updateNotificationGroup recounts the children; if one is left, it reposts that child under the
 * next group number, cancels the summary and saves the new number. The static fields hold the
 * shared state: a cached NotificationManager, the builders keyed by notification id, and the
 * current group number.
 */
package net.zenlario.android.pushnotifications;

import android.Manifest.permission;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.GeneralSecurityException;

import app.auth.Credentials;
import app.core.AppUtils;
import app.files.CryptoUtil;
import app.files.DisplayUtils;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.ui2.BaseActivity;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.NetworkUtils;

public abstract class PushNotificationUtils {
    /**
     * Set on the first getNotificationManager call, using whichever context that call passes, and
     * reused for every later call.
     */
    private static NotificationManager notificationManager;
    /**
     * Maps a notification id to its NotificationCompat.Builder, so an id that is built again
     * reuses the first builder; swipe and cancel remove the entry for their id.
     */
    private static SparseArray builders;
    /**
     * Current group number. It stays null until getGroupId reads "group-id" from preferences
     * (default 0); saveGroupId updates both the preference and this field.
     */
    private static Integer groupId;

    private static int getOnboardingLoginCount(Context context) {
        BankProps bankProps = MobilePropUtils.getBankProps(context);
        // Falls back to "5" when the bank prop is absent; a non-numeric prop makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(MobilePropUtils.getPropOrDefault(bankProps, "push-onboarding-login-count", String.valueOf(5)));
    }

    private static void fetchPushToken(Context context) {
        // The token arrives asynchronously and is stored only on success, so until then
        // getPushToken keeps returning null and starts another fetch each time it finds no stored
        // token.
        FirebaseMessaging
                .getInstance()
                .getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        handleToken(token);
                    }

                    public void handleToken(String token) {
                        storeToken(context, token);
                    }
                });
    }

    /**
     * Registered means a stored "pn-user" value decrypts and equals the current user id without
     * its first character. AuthenticationException can come only after a stored value is found,
     * from isUserMatching when there are no credentials.
     */
    public static boolean isUserRegistered(Context context) throws AuthenticationException {
        String token = getUserToken(context);
        if (token == null) {
            return false;
        }

        return isUserMatching(context, token);
    }

    public static boolean isDefaultChannelEnabled(Context context) {
        return isChannelEnabled(context, context.getString(R.string.default_notification_channel_id));
    }

    public static boolean isEnabledOnDevice(Context context) {
        return getNotificationCompat(context).areNotificationsEnabled();
    }

    private static boolean isEnabledForChannel(Context context, String channelID) {
        return isEnabledOnDevice(context) && isChannelEnabled(context, channelID);
    }

    private static boolean isChannelEnabled(Context context, String channelID) {
        // With notifications off at device level this returns false without creating the channel.
        if (getNotificationCompat(context).areNotificationsEnabled()) {
            // Creates the channel first when it is missing, so getNotificationChannel below finds
            // it and does not return null.
            ensureChannel(context, channelID);
            // Any importance above IMPORTANCE_NONE counts as enabled; the user sets NONE by
            // blocking the channel in settings.
            return getNotificationManager(context).getNotificationChannel(channelID).getImportance()
                    > NotificationManager.IMPORTANCE_NONE;
        }

        return false;
    }

    public static boolean isDefaultChannelActive(Context context) {
        return isEnabledForChannel(context, context.getString(R.string.default_notification_channel_id));
    }

    public static boolean isRegisteredAndEnabled(Context context) throws AuthenticationException {
        // The channel is checked first, so registration, and any AuthenticationException from it,
        // is only looked at when the default channel is active.
        if (!isEnabledForChannel(context, context.getString(R.string.default_notification_channel_id))) {
            return false;
        }

        return isUserRegistered(context);
    }

    /**
     * Not the plain negation of isUserRegistered: with no stored "pn-user" both return false. This
     * returns true only when a stored user differs from the current credentials.
     */
    public static boolean isUserUnregistered(Context context) throws AuthenticationException {
        String token = getUserToken(context);
        if (token == null) {
            return false;
        }

        return !isUserMatching(context, token);
    }

    private static void showNotificationFromMessage(Context context, Notification notification) {
        // Reposts an existing notification under the id kept in its extras; postChildNotification
        // reuses the cached builder for that id when one is present.
        postChildNotification(context, notification.extras.getInt("notification-id"), notification);
    }

    /**
     * Reached from NotificationReceiver with the id from the delete intent, or -1 when the extra
     * is missing. Passing false makes a single remaining child be reposted under its own id.
     */
    static void dismissSwipedNotification(Context context, int id) {
        if (builders != null) {
            builders.delete(id);
        }

        updateNotificationGroup(context, false);
    }

    private static void postNotification(Context context, String tag, int id, Notification notification) {
        // Without POST_NOTIFICATIONS granted, the notification is logged and dropped and nothing
        // is retried.
        if (ContextCompat.checkSelfPermission(context, permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.log("PushNotificationUtils", "NOTIFICATION PERMISSION DENIED");
            LogUtils.log("PushNotificationUtils", notification.toString());
            return;
        }

        // Always checks the default channel, whatever channel the notification itself names.
        if (!isDefaultChannelEnabled(context)) {
            LogUtils.log("PushNotificationUtils", "NOTIFICATION CHANNEL DENIED");
            LogUtils.log("PushNotificationUtils", notification.toString());
            return;
        }

        getNotificationCompat(context).notify(tag, id, notification);
    }

    public static void showOverrideNotificationDialog(BaseActivity activity) {
        // The key "pn-override" identifies this dialog when the activity's dismiss callbacks run.
        activity.showConfirmDialog
                (
                        "pn-override",
                        activity.getString(R.string.pn_default_dismiss),
                        AppUtils.getResolvedString(activity, R.string.pn_enable_dialog_text),
                        activity.getString(R.string.pn_enable_dialog_default),
                        activity.getString(R.string.pn_enable_dialog_cancel),
                        false,
                        true,
                        ContextCompat.getDrawable(activity, R.drawable.ic_push_on_blue)
                );
    }

    public static void showPromptDialog(BaseActivity activity) {
        // "pn-prompt-os" is the key PushSetupStartActivity checks in dismissDialog and
        // dismissDialogAndFinish.
        activity.showConfirmDialog
                (
                        "pn-prompt-os",
                        activity.getString(R.string.pn_default_dismiss),
                        AppUtils.getResolvedString(activity, R.string.pn_setup_dialog_text),
                        activity.getString(R.string.pn_setup_dialog_default),
                        activity.getString(android.R.string.cancel),
                        false,
                        false,
                        ContextCompat.getDrawable(activity, R.drawable.ic_push_on_blue)
                );
    }

    public static void showNotificationPermissionDialog(BaseActivity activity) {
        // Uses the same "pn-override" key as showOverrideNotificationDialog, so handlers keyed on
        // that string treat both dialogs alike.
        activity.showConfirmDialog
                (
                        "pn-override",
                        activity.getString(R.string.permission_push_notifications_blocked_default_title),
                        activity.getString(R.string.permission_push_notifications_blocked_default_description),
                        activity.getString(R.string.permission_push_notifications_blocked_default_button),
                        activity.getString(android.R.string.cancel),
                        false,
                        true,
                        ContextCompat.getDrawable(activity, R.drawable.ic_push_on_blue)
                );
    }

    public static void clearUserRegistration(Context context) {
        try {
            // Clears only when the stored user matches the current credentials; with no
            // credentials the exception is swallowed and nothing changes.
            if (isUserRegistered(context)) {
                DisplayUtils.saveValue(context, "pn-user", null);
            }
        } catch (AuthenticationException ex) {
            //  No credentials; nothing to clear.
        }
    }

    private static void postChildNotification(Context context, int id, Notification notification) {
        // Title, text and deep link come from the extras of the notification being reposted; when
        // a builder is already cached for this id, those arguments are ignored and the cached one
        // is used.
        NotificationCompat.Builder builder = buildNotificationBuilder(context, notification.extras.getString(Notification.EXTRA_TITLE), notification.extras.getString(Notification.EXTRA_TEXT), id, notification.extras.getString("deep-link-id"));
        // Puts the repost in group nextGroupId, one above the current group. Example: with group 3
        // it joins "main-group4", and updateNotificationGroup then saves 4, so later notifications
        // share that group. GROUP_ALERT_SUMMARY keeps the child from alerting on its own.
        builder.setGroup("main-group" + nextGroupId(context)).setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
        
        String tag = context.getPackageName() + ".child-notification";
        Notification child = builder.build();
        // A freshly built Notification does not carry these custom extras; copying them lets a
        // later regroup read the id and deep link again.
        child.extras.putString("deep-link-id", notification.extras.getString("deep-link-id"));
        child.extras.putInt("notification-id", id);
        // Goes straight to NotificationManager, so the permission and channel checks in
        // postNotification are not applied to reposts.
        getNotificationManager(context).notify(tag, id, child);
    }

    public static void registerUser(Context context) throws AuthenticationException {
        // The cast requires the application context; any other Context throws ClassCastException.
        Credentials creds = ((CtsAndroidApplication) context).getBankInfo();
        if (creds == null) {
            throw new AuthenticationException("no user authentication credentials exist");
        }

        String user = creds.getUserId();
        //  The first character is stripped before storing
        if (!TextUtils.isEmpty(user)) {
            // Stores the user id without its first character, the same form isUserMatching
            // compares. Example: "X12345" is stored as the encrypted form of "12345". An empty id
            // stores nothing.
            String encrypted = CryptoUtil.encrypt(context, user.substring(1));

            DisplayUtils.saveValue(context, "pn-user", encrypted);
        }
    }

    public static void showPushNotification(Context context, String title, String body, String recordID) {
        // The id is taken before building because the swipe and tap intents must carry it.
        int id = nextNotificationId(context);

        Notification notification = buildNotification(context, title, body, id, recordID);
        Bundle extras = notification.extras;
        // Written after build so updateNotificationGroup and the cancel paths can read the id and
        // deep link back from the active notification.
        extras.putString("deep-link-id", recordID);
        extras.putInt("notification-id", id);

        postNotification(context, context.getPackageName() + ".child-notification", id, notification);
        // Runs after posting so the child count can include this notification.
        updateGroupSummary(context);
    }

    static void storeToken(Context context, String token) {
        //  Persist the token in encrypted storage.
        String encrypted = CryptoUtil.encrypt(context.getApplicationContext(), token);
        DisplayUtils.saveValue(context, "pn-token", encrypted);
    }

    public static void savePromptStatus(Context context, SetupPromptStatus status) {
        // A null context is ignored; status must not be null, since getValue is called on it.
        if (context == null) {
            return;
        }

        DisplayUtils.saveValue(context, "setup-prompt-status", status.getValue());
    }

    private static void saveGroupId(Context context, int groupId) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Saves the preference and the cached field together, so getGroupId does not read stale
        // data from preferences.
        preferences.edit().putInt("group-id", groupId).apply();

        PushNotificationUtils.groupId = groupId;
    }

    /**
     * A stored user that differs from the credentials gives false; no stored user gives true; a
     * matching user gives true only when the default channel is not active.
     */
    public static boolean shouldShowSetupPrompt(Context context) throws AuthenticationException {
        if (isUserUnregistered(context)) {
            return false;
        }

        if (!isUserRegistered(context)) {
            return true;
        }
        return (!isEnabledForChannel(context, context.getString(R.string.default_notification_channel_id)));
    }

    /**
     * Reuses the summary builder kept by the application and changes only its texts. The parent
     * tag with the group number as id replaces the summary already shown. Example: count 3 gives
     * "3 new messages".
     */
    private static void postSummaryNotification(Context context, int count, NotificationCompat.Builder builder) {
        String message = count + " new messages";

        builder.setContentTitle(message)
                .setContentText(message)
                .setStyle(new NotificationCompat.InboxStyle().setSummaryText(message));

        String tag = context.getPackageName() + ".parent-notification";
        Notification notification = builder.build();
        postNotification(context, tag, getGroupId(context), notification);
    }

    private static boolean isUserMatching(Context context, String user) throws AuthenticationException {
        Credentials creds = ((CtsAndroidApplication) context).getBankInfo();
        if (creds == null) {
            throw new AuthenticationException("no user authentication credentials exist");
        }

        String username = creds.getUserId();
        // A null user id means no match rather than an exception.
        if (username == null) {
            return false;
        }

        return user.equals(username.substring(1));
    }

    /**
     * Puts id in place of "{deep-link-id}" in the "page-deep-link" prop, then resolves the result
     * against the bank. Example: "/msg/{deep-link-id}" with id "42" becomes "/msg/42" before
     * resolving. Returns null when the prop is absent.
     */
    static String buildDeepLinkUrl(BankProps bankProps, String id) {
        String url = MobilePropUtils.getProp(bankProps, "page-deep-link");
        if (url != null) {
            url = url.replace("{deep-link-id}", id);
            return NetworkUtils.resolveBankUrl(bankProps, url);
        }

        return null;
    }

    public static void cancelNotification(Context context, int id) {
        String tag = context.getPackageName() + ".child-notification";

        // Cancels by the child tag; the same id under the parent tag, which is the summary, is not
        // affected.
        getNotificationCompat(context).cancel(tag, id);

        if (builders != null) {
            builders.delete(id);
        }

        // Regrouping may post notifications, so it only runs with the permission; true makes a
        // single remaining child be reposted under a new id.
        if (ContextCompat.checkSelfPermission(context, permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            updateNotificationGroup(context, true);
        }
    }

    private static void updateGroupSummary(Context context) {
        int count = countChildNotifications(context);
        // A single notification gets no summary. The first summary is built by
        // showGroupNotification, and later counts reuse its stored builder.
        if (count > 1) {
            CtsAndroidApplication application = (CtsAndroidApplication) context;
            NotificationCompat.Builder builder = application.getResultCallback();
            if (builder == null) {
                showGroupNotification(context, count);
            } else {
                postSummaryNotification(context, count, builder);
            }
        }
    }

    /**
     * Zero children does nothing. More than one refreshes the summary. Exactly one reposts the
     * first active child with the child tag, cancels the summary, and moves to the next group
     * number.
     */
    private static void updateNotificationGroup(Context context, boolean isUserDismissed) {
        int count = countChildNotifications(context);
        if (count > 1) {
            CtsAndroidApplication application = (CtsAndroidApplication) context;
            NotificationCompat.Builder builder = application.getResultCallback();
            if (builder != null) {
                postSummaryNotification(context, count, builder);
            } else {
                showGroupNotification(context, count);
            }
        } else if (count == 1) {
            String tag = context.getPackageName() + ".child-notification";

            for (StatusBarNotification sbn : getNotificationManager(context).getActiveNotifications()) {
                if (tag.equals(sbn.getTag())) {
                    Notification notification = sbn.getNotification();

                    // User-dismissed regrouping reposts under a fresh id and cancels the old one;
                    // after a swipe the child is reposted under its existing id.
                    if (isUserDismissed) {
                        updateChildNotification(context, notification);
                    } else {
                        showNotificationFromMessage(context, notification);
                    }

                    dismissGroupSummary(context);
                    // Saves the same number postChildNotification just used for the repost, so the
                    // survivor and later notifications end up in one group.
                    saveGroupId(context, nextGroupId(context));
                    break;
                }
            }
        }
    }

    private static void updateChildNotification(Context context, Notification notification) {
        // nextNotificationId moves past every earlier id, so this id normally has no cached
        // builder, and one is built with swipe and tap intents carrying the new id.
        int id = nextNotificationId(context);
        postChildNotification(context, id, notification);

        // Reads the old id from the extras showPushNotification or postChildNotification stored,
        // then drops its builder and cancels it, which leaves only the repost.
        id = notification.extras.getInt("notification-id");
        if (builders != null) {
            builders.delete(id);
        }

        String tag = context.getPackageName() + ".child-notification";
        getNotificationCompat(context).cancel(tag, id);
    }

    private static Notification buildNotification(Context context, String title, String body, int id, String recordID) {
        NotificationCompat.Builder builder = buildNotificationBuilder(context, title, body, id, recordID);
        return builder.build();
    }

    private static Bitmap createNotificationIcon(Context context) {
        Drawable appIcon = ContextCompat.getDrawable(context, R.drawable.ic_app_icon);
        // Vector drawables are drawn onto a bitmap at their intrinsic size because BitmapFactory
        // cannot decode vector XML resources.
        if (appIcon instanceof VectorDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            appIcon.draw(canvas);
            return bitmap;
        } else {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_icon);
        }
    }

    static void ensureChannel(Context context, String id) {
        NotificationChannel channel = getNotificationManager(context).getNotificationChannel(id);
        // An existing channel is left untouched, so importance or other settings the user changed
        // are kept.
        if (channel == null) {
            channel = new NotificationChannel(id, context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            //  Show a launcher badge on devices that support it
            channel.setShowBadge(true);

            getNotificationManager(context).createNotificationChannel(channel);
        }
    }

    private static void showGroupNotification(Context context, int count) {
        // The new builder is stored in the application so later summary updates reuse it instead
        // of building again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
        ((CtsAndroidApplication) context).setResultCallback(builder);

        String message = count + " new messages";
        builder.setSmallIcon(R.drawable.ic_small_icon)
                .setContentTitle(message)
                .setContentText(message)
                .setStyle(new NotificationCompat.InboxStyle().setSummaryText(message))
                .setGroup("main-group" + getGroupId(context))
                .setGroupSummary(true).setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setColor(ContextCompat.getColor(context, R.color.colorBankTan));

        String tag = context.getPackageName() + ".parent-notification";
        Notification notification = builder.build();
        // The group number doubles as the summary's notification id under the parent tag.
        postNotification(context, tag, getGroupId(context), notification);
    }

    private static void dismissGroupSummary(Context context) {
        String tag = context.getPackageName() + ".parent-notification";
        // Cancels the summary using the current group number, so this must run before saveGroupId
        // moves it forward.
        getNotificationCompat(context).cancel(tag, getGroupId(context));

        ((CtsAndroidApplication) context).setResultCallback(null);
    }

    private static Intent createSettingsIntent(Context context) {
        Intent intent = new Intent();
        // Uses the raw action string with "app_package" and "app_uid" extras to open the app's
        // notification settings page.
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);

        return intent;
    }

    /**
     * With no stored token, this returns null and starts an asynchronous fetch; a later call
     * returns the token once the fetch has stored it. A failed decryption also returns null but
     * does not fetch again.
     */
    public static String getPushToken(Context context) {
        if (context == null) {
            return null;
        }

        String encrypted = DisplayUtils.getValue(context, "pn-token");
        if (encrypted != null) {
            try {
                return CryptoUtil.decrypt(context, encrypted);
            } catch (GeneralSecurityException ex) {
                ex.printStackTrace();
            }
        } else {
            fetchPushToken(context);
        }

        return null;
    }

    private static NotificationCompat.Builder buildNotificationBuilder(Context context, String title, String body, int id, String recordID) {
        if (builders == null) {
            builders = new SparseArray();
        }

        // Built only once per id; later calls for the same id ignore title, body and recordID.
        NotificationCompat.Builder builder = (NotificationCompat.Builder) builders.get(id);
        if (builder == null) {
            builder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
            builder.setSmallIcon(R.drawable.ic_small_icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_VIBRATE + Notification.DEFAULT_LIGHTS + Notification.DEFAULT_SOUND)
                    .setTicker(body)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setLargeIcon(createNotificationIcon(context))
                    .setGroup("main-group" + getGroupId(context))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setDeleteIntent(createSwipeIntent(context, id))
                    .setColor(ContextCompat.getColor(context, R.color.colorBankTan))
                    .setContentIntent(createTapIntent(context, id, recordID));

            builders.put(id, builder);
        }

        return builder;
    }

    private static Intent createChannelSettingsIntent(Context context, String id) {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, id);

        return intent;
    }

    private static int countChildNotifications(Context context) {
        int count = 0;

        String tag = context.getPackageName() + ".child-notification";
        // Only the child tag is counted, so the summary never counts as a message.
        for (StatusBarNotification sbn : getNotificationManager(context).getActiveNotifications()) {
            if (tag.equals(sbn.getTag())) {
                ++count;
            }
        }

        return count;
    }

    private static PendingIntent createTapIntent(Context context, int id, String recordID) {
        Intent intent = AppUtils.createNotificationIntent(context, recordID);
        intent.putExtra("notification-id", id);
        intent.putExtra("intent-type", "tapped");
        intent.putExtra("deep-link-id", recordID);
        // Using the id as both the action and the request code gives each notification its own
        // PendingIntent instead of one shared intent overwritten by the next. FLAG_ONE_SHOT allows
        // a single use.
        intent.setAction(id + "");

        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

    }

    private static int getGroupId(Context context) {
        if (groupId == null) {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // With no saved value the first group is "main-group0".
            groupId = preferences.getInt("group-id", 0);
        }

        return groupId;
    }

    private static PendingIntent createSwipeIntent(Context context, int id) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("notification-id", id);
        intent.putExtra("intent-type", "swiped");

        // The negated id as request code keeps one swipe intent per notification;
        // NotificationReceiver reads the same "intent-type" and "notification-id" extras.
        return PendingIntent.getBroadcast(context, -1 * id, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static SetupPromptStatus getSetupPromptStatus(Context context) {
        if (context == null) {
            return SetupPromptStatus.UNKNOWN;
        }

        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing preference reads as NEW; a stored string that matches no status becomes
        // UNKNOWN through fromValue.
        String value = preferences.getString("setup-prompt-status", SetupPromptStatus.NEW.getValue());
        SetupPromptStatus status = SetupPromptStatus.fromValue(value);
        int count = DisplayUtils.getLoginCount(context);

        // Only NEW and WAITING can change here; other statuses are returned unchanged. Example
        // with the default threshold 5 while WAITING and no stored user: login count 5 gives
        // WAIT_TRIGGERED, 6 gives COUNT_EXCEEDED, and 3 stays WAITING.
        switch (status) {
            case NEW:
                // For NEW, more than one login counts as exceeded, and that check comes before the
                // stored-user check.
                if (count > 1) {
                    status = SetupPromptStatus.COUNT_EXCEEDED;
                } else if (!TextUtils.isEmpty(getUserToken(context))) {
                    status = SetupPromptStatus.ALREADY_EXISTS;
                }
                break;

            case WAITING:
                if (!TextUtils.isEmpty(getUserToken(context))) {
                    status = SetupPromptStatus.USED;
                } else {
                    int waitCount = getOnboardingLoginCount(context);
                    if (count == waitCount) {
                        status = SetupPromptStatus.WAIT_TRIGGERED;
                    } else if (count > waitCount) {
                        status = SetupPromptStatus.COUNT_EXCEEDED;
                    }
                }
                break;
        }

        // Writes the preference only when the status actually changed.
        if (status != SetupPromptStatus.fromValue(value)) {
            preferences.edit().putString("setup-prompt-status", status.getValue()).apply();
        }

        return status;
    }

    public static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            // Later calls return this instance even when they pass a different context.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    static NotificationManagerCompat getNotificationCompat(Context context) {
        return NotificationManagerCompat.from(context);
    }

    private static int nextNotificationId(Context context) {
        // Reads, increments and commits synchronously; the default 1 makes the first id 2.
        int id = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("notification-id", 1) + 1;

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("notification-id", id).commit();
        return id;
    }

    private static int nextGroupId(Context context) {
        // Only computes the next number; saveGroupId has to be called to make it current.
        return getGroupId(context) + 1;
    }

    public static Intent getChannelSettingsIntent(Context context, String channelID) {
        Intent intent;
        // When notifications are on at device level, the channel page is opened; otherwise the
        // app-level notification settings page, with both the raw and the Settings package extras.
        if (isEnabledOnDevice(context)) {
            intent = createChannelSettingsIntent(context, channelID);
        } else {
            intent = createSettingsIntent(context);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }

        return intent;
    }

    private static String getUserToken(Context context) {
        String encrypted = DisplayUtils.getValue(context, "pn-user");
        // A missing or empty stored value gives null, and so does a value that fails to decrypt,
        // after its stack trace is printed.
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }

        String plain = null;
        try {
            plain = CryptoUtil.decrypt(context, encrypted);
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }

        return plain;
    }
}

package net.zenlario.android.pushnotifications;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.zenlario.android.R;

/**
 * Implements a Firebase messaging service.
 */
public class CtsFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    // Implements onMessageReceived() for the Firebase messaging service.
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        String title = getString(R.string.default_push_title);
        String body = "";
        String recordID = "";

        // Title and body replace their defaults only when present in the payload; id replaces its
        // default when the payload has at least one entry. An empty map shows the default title
        // with an empty body and record id.
        Map<String, String> data = message.getData();
        if (data != null && data.size() > 0) {
            title = data.get("title") != null ? data.get("title") : title;
            body = data.get("body") != null ? data.get("body") : body;
            recordID = data.get("id");
        }

        NotificationManagerCompat notificationManager = PushNotificationUtils.getNotificationCompat(getApplicationContext());
        if (notificationManager != null) {
            PushNotificationUtils.showPushNotification(getApplicationContext(), title, body, recordID);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        //  Persist the new token in encrypted storage.
        PushNotificationUtils.storeToken(getApplicationContext(), token);

        // The default channel is created here so it exists before the first message is posted to
        // it.
        String channelID = getString(R.string.default_notification_channel_id);
        PushNotificationUtils.ensureChannel(getApplicationContext(), channelID);
    }
}

package net.zenlario.android.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Implements a broadcast receiver to receive a view notification intent to dismiss a notification.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    // Implements onReceive() for the broadcast receiver.
    public void onReceive(Context context, Intent intent) {

        String type = intent.getStringExtra("intent-type");
        // The id is -1 when the extra is absent.
        int id = intent.getIntExtra("notification-id", -1);

        // Only swipe broadcasts are handled. Tap intents carry "tapped" and open an activity
        // instead of coming here.
        if ("swiped".equals(type)) {
            PushNotificationUtils.dismissSwipedNotification(context.getApplicationContext(), id);
        }
    }
}

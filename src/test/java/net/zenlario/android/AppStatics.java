package net.zenlario.android;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new Application for each test but keeps the static fields of the app's
 * classes across the tests of one class. On a phone those process-wide singletons are built once
 * with the one Application; reset() drops them (call it in @Before) so each test starts as a fresh
 * process would.
 */
public final class AppStatics {
    private static final String[][] SINGLETONS = {
            {"app.rallenia.PropsBrokers", "cachedInstance"},
            {"app.broker3.TokenBrokerFactory", "instance"},
            {"device.broker.BrokerFactory", "instance"},
            {"app.braravio.AccountManagerProvider", "instance"},
            {"app.broker.BrokerProvider", "instance"},
            {"app.broker2.BrokerProvider", "broker"},
            {"app.cards.ImageBrokerProvider", "instance"},
            {"alerts.AlertBrokerProvider", "instance"},
            {"app.broker.service.ServiceBrokerProvider", "instance"},
            {"app.broker.service.PermissionBrokerProvider", "instance"},
            {"app.profile.ProfileBrokers", "instance"},
            {"app.braravio.BraraVioHandlers", "instance"},
            {"app.fingerprint.FingerprintHandlers", "instance"},
            {"tokenauth.TokenAuthenticatorProvider", "instance"},
            {"net.zenlario.android.fingerprint.FingerprintAuthenticatorFactory", "instance"},
            {"net.zenlario.android.pushnotifications.PushNotificationUtils", "notificationManager"},
            {"net.zenlario.android.pushnotifications.PushNotificationUtils", "builders"},
            {"net.zenlario.android.pushnotifications.PushNotificationUtils", "groupId"},
            {"net.zenlario.android.BackgroundTask", "mainHandler"},
            {"app.menu.MenuProvider", "instance"},
            {"app.cards.CardBrokerFactory", "inner"},
    };

    private AppStatics() {
    }

    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}

package device.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.files.DisplayUtils;
import app.login.LoginContainer;
import bankserver.BankData;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.AppStatics;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.pushnotifications.PushNotificationUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Devices as the login screen (REGISTER) and home (UPDATE_CURRENT, GET_CURRENT) start them, and the
 * push opt-in (ENABLE_PUSH), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTaskTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Before
    public void freshProcess() throws Exception {
        AppStatics.reset();
    }

    /** [failed, device, action] of the last callback. */
    private final List<Object[]> answers = new ArrayList<>();

    private final DeviceTaskCallback callback = new DeviceTaskCallback() {
        @Override
        public void onDeviceRegistered(boolean failed, Device device) {
            answers.add(new Object[] {failed, device, "registered"});
        }

        @Override
        public void onDeviceUpdated(boolean failed, Device device, DeviceTask.TaskAction action) {
            answers.add(new Object[] {failed, device, action});
        }

        @Override
        public void onCurrentDevice(boolean failed, Device device) {
            answers.add(new Object[] {failed, device, "current"});
        }
    };

    private CtsAndroidApplication readyApp() throws Exception {
        CtsAndroidApplication app = (CtsAndroidApplication) RuntimeEnvironment.getApplication();
        app.selectBank(1, null);
        long end = System.currentTimeMillis() + 10000;
        while (!app.isReady() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("bank props loaded: " + app.getPropsTaskStatus(), app.isReady());
        return app;
    }

    /** Stands in for the login screens (helper "login"'s path): a full session on the server. */
    private static void signIn(CtsAndroidApplication app, String userId) {
        BankData.User user = BankData.get().user(userId);
        BankData.Session session = BankData.get().openSession(user, "full", null, null);
        app.createBankInfo(user.userName(), session.token);
        // The login answer's Set-Cookie, kept as the app's HttpConnection keeps it.
        android.webkit.CookieManager.getInstance().setCookie("https://bank.example", "bank-session=" + session.token);
        app.setDataStore(LoginContainer.RETAIL);
    }

    private Object[] run(CtsAndroidApplication app, DeviceTask task) throws Exception {
        answers.clear();
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, app);
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("task answered", answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void registerThenLinkOnHomeThenEnablePush() throws Exception {
        CtsAndroidApplication app = readyApp();
        BrokerFactory.getBroker(app).clearCache();

        Object[] registered = run(app, new DeviceTask(callback, DeviceTask.TaskAction.REGISTER));
        assertEquals(Boolean.FALSE, registered[0]);
        Device device = (Device) registered[1];
        assertNotNull(device.getKey());
        assertEquals(device.getUuid(), DisplayUtils.getStoredUuid(app));

        signIn(app, "kwhite");
        Object[] updated = run(app, new DeviceTask(callback, DeviceTask.TaskAction.UPDATE_CURRENT, false, true));
        assertEquals(Boolean.FALSE, updated[0]);
        assertEquals(device.getUuid(), ((Device) updated[1]).getUuid());

        BrokerFactory.getBroker(app).clearCache();
        Object[] current = run(app, new DeviceTask(callback, DeviceTask.TaskAction.GET_CURRENT));
        assertEquals(Boolean.FALSE, current[0]);
        assertNotNull("the user's list holds this device", current[1]);
        assertFalse(((Device) current[1]).isPushAllowed());

        Object[] enabled = run(app, new DeviceTask(callback, DeviceTask.TaskAction.ENABLE_PUSH));
        assertEquals(Boolean.FALSE, enabled[0]);
        assertTrue(((Device) enabled[1]).isPushAllowed());
        assertTrue("push user registered", PushNotificationUtils.isUserRegistered(app));
    }

    @Test
    public void enablePushWithoutAServerDeviceFails() throws Exception {
        CtsAndroidApplication app = readyApp();
        signIn(app, "mjones");
        BrokerFactory.getBroker(app).clearCache();
        Object[] enabled = run(app, new DeviceTask(callback, DeviceTask.TaskAction.ENABLE_PUSH));
        assertEquals(Boolean.TRUE, enabled[0]);
    }

    @Test
    public void linkOfAnUnknownDeviceFallsBackToAdd() throws Exception {
        CtsAndroidApplication app = readyApp();
        signIn(app, "newuser");
        BrokerFactory.getBroker(app).clearCache();
        Object[] updated = run(app, new DeviceTask(callback, DeviceTask.TaskAction.UPDATE_CURRENT));
        assertEquals(Boolean.FALSE, updated[0]);
        assertNotNull("added", ((Device) updated[1]).getKey());
        // The server names the added device; the app keeps its uuid from then on.
        assertEquals(((Device) updated[1]).getUuid(), DisplayUtils.getStoredUuid(app));
        BrokerFactory.getBroker(app).clearCache();
        Object[] current = run(app, new DeviceTask(callback, DeviceTask.TaskAction.GET_CURRENT));
        assertEquals(((Device) updated[1]).getKey(), ((Device) current[1]).getKey());
    }
}

/*
 * Runs one device-broker action in doInBackground and reports the outcome to a DeviceTaskCallback.
 * doInBackground takes the application from args[0] and gets a broker from BrokerFactory. It runs
 * the action fixed at construction, keeps the resulting device in a field and returns true on
 * failure. onPostExecute passes that flag to notifyCallback, which chooses the callback method by
 * action and sends the stored device with it.
 */
package device.broker;

import app.broker3.BrokerAccounts;
import app.broker3.TokenBrokerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.rallenia.PropsGateTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.pushnotifications.PushNotificationUtils;
import net.zenlario.android.service.BrokerException;

import java.util.List;

public class DeviceTask extends PropsGateTask {

  private String eventType;
  private String eventSubtype;
  /**
   * Input for DEVICE_EVENT, result of every other action; notifyCallback reads it after
   * doInBackground finishes.
   */
  private Device device;
  private TaskAction action;
  private boolean forceUpdate;
  private DeviceTaskCallback callback;
  /**
   * With UPDATE_CURRENT, true also links the app's accounts to the updated device key.
   */
  private boolean syncList = false;
  private String developerKey;

  /**
   * The enum TaskAction.
   */
  public enum TaskAction {
    /**
     * Add task action.
     */
    ADD,
    /**
     * Get current task action.
     */
    GET_CURRENT,
    /**
     * Update current task action.
     */
    UPDATE_CURRENT,
    /**
     * Enable push task action.
     */
    ENABLE_PUSH,
    /**
     * Disable push task action.
     */
    DISABLE_PUSH,
    /**
     * Register task action.
     */
    REGISTER,
    /**
     * Device Event task action.
     */
    DEVICE_EVENT
  }

  /**
   * Instantiates a new Device task.
   *
   * @param taskAction
   *     the task action
   */
  public DeviceTask(DeviceTaskCallback cb,TaskAction taskAction) {
    this.callback = cb;
    action = taskAction;
  }

  /**
   * Instantiates a new Device task.
   *
   * @param taskAction
   *     the task action
   * @param forceUpdate
   *     the force update
   */
  public DeviceTask(DeviceTaskCallback cb,TaskAction taskAction, boolean forceUpdate, boolean syncList) {
    this.callback = cb;
    this.action = taskAction;
    this.forceUpdate = forceUpdate;
    this.syncList = syncList;
  }

  /**
   * A null callback is fine here because notifyCallback has no DEVICE_EVENT case, so no callback
   * method is ever called for events.
   */
  public static DeviceTask createEvent(String type, String subtype, Device device, String developerKey) {
    DeviceTask deviceTask = new DeviceTask(null, TaskAction.DEVICE_EVENT);
    deviceTask.eventType = type;
    deviceTask.eventSubtype = subtype;
    deviceTask.device = device;
    deviceTask.developerKey = developerKey;
    return deviceTask;
  }

  @Override
  protected void onPostExecute(Object o) {
    // o is the error flag returned by doInBackground.
    notifyCallback((Boolean) o);
  }

  /** Runs the action; returns true when it failed. */
  @Override
  protected Boolean doInBackground(Object... args) {
    // args must hold at least one element; a first element that is not a CtsAndroidApplication
    // leaves application null, and BrokerFactory then returns an uncached broker.
    CtsAndroidApplication application = null;
    if (args[0] instanceof CtsAndroidApplication) {
      application = (CtsAndroidApplication) args[0];
    }

    final ForwardingDeviceBroker broker = BrokerFactory.getBroker(application);
    boolean error = false;
    try {
      switch (action) {
        case ADD:
          device = broker.add();
          // After the server creates the device, the app's accounts are linked to its new key; a
          // null account list skips this.
          List accounts = BrokerAccounts.findAccounts(application);
          if (accounts != null) {
            TokenBrokerFactory.getInstance(application)
                .linkTokens(accounts, device.getKey());
          }
          break;
        case GET_CURRENT:
          device = broker.getCurrent();
          // A device the server reports as push-disabled also has its local push registration
          // cleared.
          if (device != null && !device.isPushAllowed()) {
            PushNotificationUtils.clearUserRegistration(application);
          }
          break;
        case UPDATE_CURRENT:
          device = broker.getCurrent();
          // No server device matches the stored uuid, so link is tried; RemoteDeviceBroker.link
          // falls back to add when the server answers device.not-found.
          if (device == null) {
            device = broker.link();
          } else {
            if (!device.isPushAllowed()) {
              PushNotificationUtils.clearUserRegistration(application);
            }
            device = broker.update(device, forceUpdate);
          }
          if (syncList) {
            List list = BrokerAccounts.findAccounts(application);
            if (list != null) {
              TokenBrokerFactory.getInstance(application).linkTokens(list, device.getKey());
            }
          }
          break;
        case ENABLE_PUSH:
        case DISABLE_PUSH:
          device = broker.getCurrent();
          if (device == null) {
            // Returning true reports failure without an exception; the callback then gets a null
            // device.
            return true;
          }
          ((DeviceRecord) device).setPushAllowed(action == TaskAction.ENABLE_PUSH);
          // Forced, because the push flag alone may not count as a change against the stored
          // device.
          device = broker.update(device, true);
          break;
        case REGISTER:
          device = broker.register();
          break;
        case DEVICE_EVENT:
          broker.sendEvent(eventType, eventSubtype, device, developerKey);
          break;
        default:
          throw new BrokerException("Invalid task type " + action.name());
      }
    } catch (BrokerException e) {
      // The device field keeps whatever was set before the throw: if update fails in
      // UPDATE_CURRENT, the callback still receives the device from getCurrent with error true.
      error = true;
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
    }
    return error;
  }

  protected void notifyCallback(Boolean err) {
    // DEVICE_EVENT matches no case, so no callback method is called for it.
    switch (action) {
      case ADD:
      case REGISTER:
        callback.onDeviceRegistered(err, device);
        break;
      case GET_CURRENT:
        callback.onCurrentDevice(err, device);
        break;
      case UPDATE_CURRENT:
      case ENABLE_PUSH:
      case DISABLE_PUSH:
        callback.onDeviceUpdated(err, device, action);
        break;
    }
  }


}

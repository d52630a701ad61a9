package device.broker;

/**
 * error is true when the task failed; device can be null even when error is false.
 */
public interface DeviceTaskCallback {

  void onDeviceRegistered(boolean error, Device device);

  void onDeviceUpdated(boolean error, Device device, DeviceTask.TaskAction action);

  void onCurrentDevice(boolean error, Device device);

}

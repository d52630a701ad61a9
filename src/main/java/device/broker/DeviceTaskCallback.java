package device.broker;

/**
 * b is true when the task failed; device can be null even when b is false.
 */
public interface DeviceTaskCallback {

  void onDeviceRegistered(boolean b, Device device);

  void onDeviceUpdated(boolean b, Device device, DeviceTask.TaskAction action);

  void onCurrentDevice(boolean b, Device device);

}

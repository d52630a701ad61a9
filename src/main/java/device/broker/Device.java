/*
 * Read-only device profile that brokers exchange; DeviceRecord is the mutable implementation.
 */
package device.broker;

public interface Device {

  String getOsVersion();

  String getTypeCode();

  int getWidth();

  String getModel();

  String getUuid();

  String getKey();

  String getName();

  boolean isPushAllowed();

}

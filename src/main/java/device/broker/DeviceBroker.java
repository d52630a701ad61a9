/*
 * Operations on this device's server record, implemented by RemoteDeviceBroker, CachedDeviceBroker
 * and ForwardingDeviceBroker, which stack by delegation; failures surface as BrokerException.
 */
package device.broker;

import net.zenlario.android.service.BrokerException;

interface DeviceBroker {

  void clearCache();

  Device getCurrent() throws BrokerException;

  Device register() throws BrokerException;

  Device add() throws BrokerException;

  void sendEvent(String eventType, String eventSubtype, Device device, String developerKey) throws BrokerException;

  Device link() throws BrokerException;

  Device update(Device liveDevice, boolean forceUpdate) throws BrokerException;
}

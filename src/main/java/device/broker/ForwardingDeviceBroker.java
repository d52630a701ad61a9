/*
 * Public wrapper that forwards every DeviceBroker call unchanged to a delegate, so code outside
 * the package can hold a broker built by BrokerFactory.
 */
package device.broker;

import net.zenlario.android.service.BrokerException;

public class ForwardingDeviceBroker implements DeviceBroker {

  private DeviceBroker delegate;

  /**
   * Package-private: BrokerFactory picks the delegate, a CachedDeviceBroker when an application is
   * given, otherwise a bare RemoteDeviceBroker, on which clearCache throws
   * UnsupportedOperationException.
   */
  ForwardingDeviceBroker(DeviceBroker delegate) {
    this.delegate = delegate;
  }

  @Override
  public void clearCache() {
    delegate.clearCache();
  }

  @Override
  public Device getCurrent() throws BrokerException {
    return delegate.getCurrent();
  }

  @Override
  public Device register() throws BrokerException {
    return delegate.register();
  }

  @Override
  public Device add() throws BrokerException {
    return delegate.add();
  }

  @Override
  public void sendEvent(String eventType, String eventSubtype, Device device, String developerKey)
      throws BrokerException {
    delegate.sendEvent(eventType, eventSubtype, device, developerKey);
  }

  @Override
  public Device link() throws BrokerException {
    return delegate.link();
  }

  @Override
  public Device update(Device liveDevice, boolean forceUpdate) throws BrokerException {
    return delegate.update(liveDevice, forceUpdate);
  }
}

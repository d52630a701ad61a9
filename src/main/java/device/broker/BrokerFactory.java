package device.broker;

import net.zenlario.android.CtsAndroidApplication;

/**
 * Factory for obtaining Device Broker instances.
 */
public abstract class BrokerFactory {

  /**
   * Once set, later calls return it whatever application they pass.
   */
  private static ForwardingDeviceBroker instance;

  /**
   * Returns the shared ForwardingDeviceBroker, creating a cached one on first use.
   * Without an application a new, uncached broker is returned instead.
   *
   * @param application - The CtsAndroidApplication context to use for this CTS broker instance
   */
  public static ForwardingDeviceBroker getBroker(CtsAndroidApplication application) {
    if (instance == null) {
      final RemoteDeviceBroker remote = new RemoteDeviceBroker(application);
      final CachedDeviceBroker cached = new CachedDeviceBroker(remote, application);
      // Without an application nothing is cached. Each such call builds a fresh remote-only broker
      // and leaves instance null.
      if (application == null) {
        return new ForwardingDeviceBroker(remote);
      }
      instance = new ForwardingDeviceBroker(cached);
    }
    return instance;
  }
}

/*
 * Keeps the current device in the application's shared cache map under "CurrentDevice", in front
 * of another broker it delegates to. getCurrent answers from that entry when it holds a device
 * with a non-empty key. add, link and update write their result back into the entry. register and
 * sendEvent pass straight through.
 */
package device.broker;

import android.text.TextUtils;

import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

class  CachedDeviceBroker implements DeviceBroker {

  private DeviceBroker delegate;
  private CtsAndroidApplication application;

  CachedDeviceBroker(DeviceBroker delegate, CtsAndroidApplication application) {
    this.delegate = delegate;
    this.application = application;
  }

  @Override
  public void clearCache() {
    // Drops both the "Devices" and "CurrentDevice" entries, so the next getCurrent goes to the
    // delegate.
    application.getCache().remove("Devices");
    application.getCache().remove("CurrentDevice");
  }

  /** Returns a copy of the cached current device, fetching it when the cache has none. */
  @Override
  public Device getCurrent() throws BrokerException {
    Map cache = application.getCache();
    Device cachedCurrent = (Device) cache.get("CurrentDevice");
    // A cached device with a null or empty key counts as a miss, so the delegate is asked again; a
    // null answer is returned without caching.
    if (cachedCurrent == null || TextUtils.isEmpty(cachedCurrent.getKey())) {
      cachedCurrent = delegate.getCurrent();
      if (cachedCurrent == null) {
        return null;
      }
      cache.put("CurrentDevice", cachedCurrent);
    }
    // Callers get a fresh DeviceRecord copy, so a setter such as setPushAllowed in DeviceTask
    // changes that copy, not the cached object, until update writes a new result back.
    return new DeviceRecord(cachedCurrent);
  }

  @Override
  public Device register() throws BrokerException {
    return delegate.register();
  }

  @Override
  public Device add() throws BrokerException {
    Device device = delegate.add();
    application.getCache().put("CurrentDevice", device);
    return device;
  }

  @Override
  public void sendEvent(String eventType, String eventSubtype, Device device, String developerKey)
      throws BrokerException {
    delegate.sendEvent(eventType, eventSubtype, device, developerKey);
  }

  @Override
  public Device link() throws BrokerException {
    Device device = delegate.link();
    application.getCache().put("CurrentDevice", device);
    return device;
  }

  @Override
  public Device update(Device liveDevice, boolean forceUpdate) throws BrokerException {
    Device current = delegate.update(liveDevice, forceUpdate);
    application.getCache().put("CurrentDevice", current);
    return current;
  }
}

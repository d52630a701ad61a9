/*
 * Keeps the service list in the application's shared cache map under "UserServices". get reads
 * that entry first and asks the wrapped broker only on a miss, storing what it returns. clear
 * removes the entry so the next get fetches again.
 */
package app.broker.service;

import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.service.BrokerException;

class CachingServiceBroker implements ServiceBroker {
    private CtsAndroidApplication application;
    private ServiceBroker delegate;

    CachingServiceBroker(ServiceBroker delegate, CtsAndroidApplication application) {
        this.delegate = delegate;
        this.application = application;
    }

    @Override // app.broker.service.ServiceBroker
    public void clear() {
        this.application.getCache().remove("UserServices");
    }

    @Override // app.broker.service.ServiceBroker
    public List get() throws BrokerException {
        Map<String, Object> cache = this.application.getCache();
        // Only null counts as a miss, so a cached empty list is still used. ServiceLookup reads
        // the same key and expects a list of ServiceInfo.
        List<ServiceInfo> services = (List) cache.get("UserServices");
        if (services != null) {
            LogUtils.log("UserServiceCache", "cached services used");
        } else {
            services = this.delegate.get();
            cache.put("UserServices", services);
        }
        return services;
    }
}

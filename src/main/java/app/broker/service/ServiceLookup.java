/*
 * Finds the key hash of the first service whose type is "IBNK". The list comes either from a
 * broker call, which may fetch, or from the copy already held in the application cache under
 * "UserServices".
 */
package app.broker.service;

import android.content.Context;

import java.util.List;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public abstract class ServiceLookup {
    static String findIbnkServiceKey(List<ServiceInfo> services) {
        for (ServiceInfo service : services) {
            // Comparing from the literal side avoids a NullPointerException on a null type. When
            // several entries match, the first in list order wins.
            if ("IBNK".equals(service.getType())) {
                return service.getServiceKeyHash();
            }
        }
        return null;
    }

    public static String fetchIbnkServiceKey(CtsAndroidApplication application) throws BrokerException {
        return findIbnkServiceKey(ServiceBrokerProvider.getServiceBroker(application).get());
    }

    public static String findCachedIbnkServiceKey(Context context) {
        // The cached lookup never starts a request: a context that is not the application, or an
        // empty cache entry, gives null.
        if (!(context instanceof CtsAndroidApplication)) {
            return null;
        }
        List<ServiceInfo> services = (List) ((CtsAndroidApplication) context).getCache().get("UserServices");
        if (services == null) {
            return null;
        }
        return findIbnkServiceKey(services);
    }
}

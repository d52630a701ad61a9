/*
 * Builds the client chain once (broker, then caching service, then forwarding client) and hands
 * out that same instance afterwards.
 */
package app.locator;

import net.zenlario.android.CtsAndroidApplication;

public abstract class FacilityClientFactory {
    private static FacilityClient client;

    public static FacilityClient getClient(CtsAndroidApplication application) {
        // Later calls ignore their application argument because the stored client is reused.
        if (client == null) {
            AtmLocationBroker broker =
                    new AtmLocationBroker(application);
            FacilityService service =
                    new CachingFacilityService(broker, application);
            client = new DelegatingFacilityClient(service);
        }
        return client;
    }
}

/*
 * Adapts the package-private FacilityService to the public FacilityClient interface by forwarding
 * every call unchanged, including any BrokerException, to the service given at construction.
 */
package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.zenlario.android.service.BrokerException;

class DelegatingFacilityClient implements FacilityClient {
    /**
     * Never reassigned after the constructor; a null here fails on the first call.
     */
    private FacilityService service;

    DelegatingFacilityClient(FacilityService service) {
        this.service = service;
    }

    @Override
    public void clearCache() {
        service.clearCache();
    }

    @Override
    public List fetchFacilities(LatLng from, LatLng to, int radius) throws BrokerException {
        return service.fetchFacilities(from, to, radius);
    }

    @Override
    public List fetchAround(LatLng loc) throws BrokerException {
        return service.fetchAround(loc);
    }
}

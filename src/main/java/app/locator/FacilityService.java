/*
 * Service contract beneath FacilityClient, letting the caching and broker layers be stacked behind
 * the one forwarding client.
 */
package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.zenlario.android.service.BrokerException;

interface FacilityService {
    void clearCache();
    List fetchFacilities(LatLng from, LatLng to, int radius) throws BrokerException;
    List fetchAround(LatLng loc) throws BrokerException;
}

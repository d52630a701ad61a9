/*
 * Public entry point for fetching facilities in an area or around a point, and for clearing any
 * cached results.
 */
package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public interface FacilityClient {
    void clearCache();
    List fetchFacilities(LatLng from, LatLng to, int radius) throws BrokerException;
    List fetchAround(LatLng loc) throws BrokerException;
}

/*
 * Keeps the list from fetchAround in the application's cache map under a single key, so later
 * calls skip the delegate until clearCache removes that entry; fetchFacilities always goes to the
 * delegate.
 */
package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

class CachingFacilityService implements FacilityService {
    private FacilityService delegate;
    private CtsAndroidApplication application;

    CachingFacilityService(FacilityService delegate, CtsAndroidApplication application) {
        this.delegate = delegate;
        this.application = application;
    }

    @Override
    public void clearCache() {
        application.getCache().remove("FacilityLocations");
    }

    @Override
    public List fetchFacilities(LatLng from, LatLng to, int radius) throws BrokerException {
        return delegate.fetchFacilities(from, to, radius);
    }

    @Override
    public List fetchAround(LatLng loc) throws BrokerException {
        Map cache = application.getCache();

        // The key holds no location, so a cached list answers any later loc.
        List results = (List) cache.get("FacilityLocations");

        if (results == null) {
            // A null result is stored too, but it still reads as a miss on the next call.
            results = delegate.fetchAround(loc);
            cache.put("FacilityLocations", results);
        }

        return results;
    }

}

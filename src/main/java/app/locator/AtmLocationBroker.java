package app.locator;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.service.BrokerException;
import pelrinix.BankLocation;
import pelrinix.BankLocationType;
import pelrinix.LocationFetcher;

/**
 * The server call behind FacilityClient: reads the bank's facility feed (prop
 * "data-facility-locations", parsed by LocationFetcher) and turns each positioned entry into a
 * Facility. It keeps no cache of its own; CachingFacilityService wraps it.
 */
class AtmLocationBroker implements FacilityService {
    private CtsAndroidApplication application;

    AtmLocationBroker(CtsAndroidApplication application) {
        this.application = application;
    }

    @Override
    public void clearCache() {
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    /**
     * Facilities within radius kilometres of to; each distance is measured from from.
     */
    @Override
    public List fetchFacilities(LatLng from, LatLng to, int radius) throws BrokerException {
        List<Facility> results = new ArrayList<>();
        for (Facility facility : loadFacilities(from)) {
            if (to == null || FacilityUtils.distanceMeters(to, facility.getLocation()) <= radius * 1000f) {
                results.add(facility);
            }
        }
        return results;
    }

    /**
     * Every facility of the feed, each distance measured from loc.
     */
    @Override
    public List fetchAround(LatLng loc) throws BrokerException {
        return loadFacilities(loc);
    }

    private List<Facility> loadFacilities(LatLng origin) throws BrokerException {
        BankProps props = MobilePropUtils.getBankProps(application);
        int bankId = props != null ? props.getBankId() : 1;
        // The feed handler searches the bank ids with binarySearch, so they are sorted first.
        int[] bankIds = application.getResources().getIntArray(R.array.cts_map_name_type_order);
        Arrays.sort(bankIds);
        List<BankLocation> locations;
        try {
            locations = new LocationFetcher().fetchLocations(application, bankId, bankIds);
        } catch (RuntimeException e) {
            throw new BrokerException(e);
        }
        List<Facility> facilities = new ArrayList<>();
        if (locations == null) {
            return facilities;
        }
        for (int i = 0; i < locations.size(); i++) {
            BankLocation location = locations.get(i);
            // Entries without a position or type cannot be placed on the map.
            if (location.getPosition() == null || location.getType() == null) {
                continue;
            }
            LocationType kind = location.getType() == BankLocationType.ATM ? LocationType.ATM : LocationType.BRANCH;
            float distance = origin == null ? -1f : FacilityUtils.distanceMeters(origin, location.getPosition());
            // The feed order is the id, so the same feed always gives the same ids. The card shows the
            // website field as the address line; More Info opens the address field as a page: the
            // place on the map site.
            String address = location.getAddress();
            String page = address == null ? null : "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(address);
            facilities.add(new FacilityImpl(i, bankId, location.getPosition(), kind, location.getTitle(),
                    null, address, null, null, "", "", page, distance));
        }
        return facilities;
    }
}

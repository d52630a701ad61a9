/*
 * Wraps a Facility for the map: every Facility getter forwards to the wrapped object, while the
 * marker bitmap, marker key and current distance live here with their own setters. MapController
 * skips selection restyling while the key is null and gives no marker bounds while the bitmap is
 * null.
 */
package app.facilities.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import app.locator.Facility;
import app.locator.FacilityUtils;
import app.locator.LocationType;

/**
 * A facility as placed on the map: the facility itself plus its marker bitmap, the key of the icon
 * it shows and its distance from the user in metres (-1 while the user location is unknown).
 */
class MapItem implements Facility {
    /**
     * Must be non-null, since every forwarding getter dereferences it.
     */
    private Facility facility;
    private MarkerBitmap markerBitmap;
    private String markerKey;
    private float currentDistance = -1f;

    MapItem(Facility facility, LatLng userLocation) {
        this.facility = facility;
        if (userLocation != null) {
            // Measured once from the given user location; afterwards only setCurrentDistance
            // changes it.
            currentDistance = FacilityUtils.distanceMeters(userLocation, facility.getLocation());
        }
    }

    MarkerBitmap getMarkerBitmap() {
        return markerBitmap;
    }

    void setMarkerBitmap(MarkerBitmap markerBitmap) {
        this.markerBitmap = markerBitmap;
    }

    String getMarkerKey() {
        return markerKey;
    }

    void setMarkerKey(String markerKey) {
        this.markerKey = markerKey;
    }

    float getCurrentDistance() {
        return currentDistance;
    }

    void setCurrentDistance(float currentDistance) {
        this.currentDistance = currentDistance;
    }

    /**
     * This id keys MapController's item and marker maps and the marker tags.
     */
    @Override
    public int getId() {
        return facility.getId();
    }

    @Override
    public LatLng getLocation() {
        return facility.getLocation();
    }

    @Override
    public int getType() {
        return facility.getType();
    }

    /**
     * Returns the wrapped facility's own distance, not the currentDistance computed here.
     */
    @Override
    public float getDistance() {
        return facility.getDistance();
    }

    @Override
    public String getAddress() {
        return facility.getAddress();
    }

    @Override
    public List getHours() {
        return facility.getHours();
    }

    @Override
    public String getPhone() {
        return facility.getPhone();
    }

    @Override
    public String getZip() {
        return facility.getZip();
    }

    @Override
    public String getTitle() {
        return facility.getTitle();
    }

    @Override
    public List getSpecialHours() {
        return facility.getSpecialHours();
    }

    @Override
    public String getCity() {
        return facility.getCity();
    }

    @Override
    public String getWebsite() {
        return facility.getWebsite();
    }

    @Override
    public LocationType getKind() {
        return facility.getKind();
    }
}

/*
 * Read-only view of one location's details: position, distance, contact data, kind and two lists
 * of opening hours that FacilityUtils reads.
 */
package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface Facility {
    public int getId();
    public LatLng getLocation();
    public int getType();
    public float getDistance();
    public String getAddress();
    public List getHours();
    public String getPhone();
    public String getZip();
    public String getTitle();
    public List getSpecialHours();
    public String getCity();
    public String getWebsite();
    public LocationType getKind();
}

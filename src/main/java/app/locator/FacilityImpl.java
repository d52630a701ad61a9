/*
 * Holds one facility's values, set only by the constructor and read back through the Facility
 * getters with no conversion.
 */
package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

class FacilityImpl implements Facility {
	private int id;
	private int type;
	private LatLng location;
	/**
	 * Taken as given; nothing here computes or refreshes it from the location.
	 */
	private float distance;
	private LocationType kind;
	private String address;
	private String zip;
	private String city;
	private String phone;
	private String title;
	private String website;

	/**
	 * Both hour lists are kept by reference, so a caller that changes the list it passed also
	 * changes what getHours and getSpecialHours return.
	 */
	private List specialHours;
	private List hours;

	/**
	 * Argument order differs from field order: after kind come title, phone, website, hours,
	 * specialHours, city, zip, address and finally distance, so swapping same-typed String or List
	 * arguments compiles without complaint.
	 */
	FacilityImpl(int id, int type, LatLng location, LocationType kind, String title,
                 String phone, String website, List hours,
                 List specialHours, String city, String zip, String address, float distance) {

		this.id = id;
		this.type = type;
		this.location = location;
		this.kind = kind;
        this.title = title;
        this.phone = phone;
        this.website = website;
		this.specialHours = specialHours;
		this.hours = hours;
		this.city = city;
		this.zip = zip;
		this.address = address;
		this.distance = distance;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public LatLng getLocation() {
		return location;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public float getDistance() {
		return distance;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public List getHours() {
		return hours;
	}

	@Override
	public String getPhone() {
		return phone;
	}

	@Override
	public String getZip() {
		return zip;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public List getSpecialHours() {
		return specialHours;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getWebsite() {
		return website;
	}

	@Override
	public LocationType getKind() {
		return kind;
	}
}

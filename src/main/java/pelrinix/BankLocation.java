/*
 * Mutable record of one map entry's address, position, title and type, each null until its setter
 * runs. LocationSaxHandler sets the fields one at a time as tags are parsed, so a finished entry
 * can still lack any of them; the info window adapter reads title, address and type.
 */
package pelrinix;

import com.google.android.gms.maps.model.LatLng;

public class BankLocation {
    private String address;
    private LatLng position;
    private String title;
    private BankLocationType type;
    
    public void setPosition(LatLng position) {
        this.position = position;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public void setType(BankLocationType type) {
        this.type = type;
    }
    
    public LatLng getPosition() {
        return this.position;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    public String getAddress() {
        return this.address;
    }
    
    public BankLocationType getType() {
        return this.type;
    }
}

/*
 * Collects BankLocation objects from element events for location entries. startElement opens a
 * fresh entry and resets per-entry state, characters fills fields according to the tag last
 * opened, and endElement keeps the entry only if its bank number is in bankIds. The bank and type
 * tags, and the lat and long tags, may come in either order: whichever of a pair arrives second
 * sets the type or the position.
 */
package pelrinix;

import app.ui2.AccountType;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class LocationSaxHandler extends DefaultHandler {
    private BankLocation location;
    private BankLocationType branchType;
    /**
     * Stays -1 until a bank tag is read in the current entry; the type branch checks for -1 to
     * know whether the bank is known yet.
     */
    private int bankNumber;
    private Double longitude;
    private Double latitude;
    private List<BankLocation> locations = new ArrayList();
    private String currentTag;
    private int bankType;
    private int[] bankIds;
    /**
     * Accumulates title and address text, which can arrive split over several character events;
     * cleared at each start tag other than location.
     */
    private StringBuilder text = new StringBuilder();

    public LocationSaxHandler(int bankType, int[] bankIds) {
        this.bankType = bankType;
        this.bankIds = bankIds;
    }

    public List<BankLocation> getLocations() {
        return this.locations;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("location".equals(localName)) {
            this.location = new BankLocation();
            this.bankNumber = -1;
            this.branchType = null;
            this.longitude = null;
            this.latitude = null;
            return;
        }
        this.text.setLength(0);
        this.currentTag = localName;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) {
        this.currentTag = "";
        // Arrays.binarySearch needs bankIds sorted ascending. An entry with no bank tag keeps -1
        // and is kept only if -1 is in bankIds.
        if ("location".equals(localName) && Arrays.binarySearch(this.bankIds, this.bankNumber) >= 0) {
            this.locations.add(this.location);
        }
    }

    // Picks the marker type from the entry's type and the bank it belongs to.
    private BankLocationType resolveBranch(BankLocationType branch, int bankType, int bankNumber) {
        // ATM entries stay ATM whatever the bank numbers are.
        if (branch == BankLocationType.ATM) {
            return branch;
        }
        // With J the value of AccountType.JB.getBankType(): if bankType is J, an entry of bank J
        // becomes JEFFERSON_BRANCH and one of any other bank ATM; otherwise an entry of bank J
        // becomes ATM and any other CENTRAL_BRANCH. For example, bankType 5, J 7 and bank 7 give
        // ATM.
        if (bankType == AccountType.JB.getBankType()) {
            if (bankType == bankNumber) {
                return BankLocationType.JEFFERSON_BRANCH;
            }
            return BankLocationType.ATM;
        } else if (bankNumber != AccountType.JB.getBankType()) {
            return BankLocationType.CENTRAL_BRANCH;
        } else {
            return BankLocationType.ATM;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) {
        String val = new String(ch, start, length);
        if ("bank".equals(this.currentTag)) {
            // The text must be a bare integer; anything else makes parseInt throw, which aborts
            // the whole parse.
            int parseInt = Integer.parseInt(val);
            this.bankNumber = parseInt;
            BankLocationType bankLocationType = this.branchType;
            if (bankLocationType != null) {
                this.location.setType(resolveBranch(bankLocationType, this.bankType, parseInt));
            }
        }
        if ("title".equals(this.currentTag)) {
            this.location.setTitle(this.text.append(val).toString());
        }
        if ("type".equals(this.currentTag)) {
            // A non-ATM value only picks a provisional branch constant here; resolveBranch settles
            // the final kind from the bank numbers.
            if ("atm".equals(val)) {
                this.branchType = BankLocationType.ATM;
            } else if (this.bankType == AccountType.JB.getBankType()) {
                this.branchType = BankLocationType.JEFFERSON_BRANCH;
            } else {
                this.branchType = BankLocationType.CENTRAL_BRANCH;
            }
            int number = this.bankNumber;
            if (number != -1) {
                this.location.setType(resolveBranch(this.branchType, this.bankType, number));
            }
        }
        if ("lat".equals(this.currentTag)) {
            // Double.valueOf throws on non-numeric text; the position is set only once both
            // coordinates of this entry are known.
            this.latitude = Double.valueOf(val);
            Double lng = this.longitude;
            if (lng != null) {
                this.location.setPosition(new LatLng(this.latitude.doubleValue(), lng.doubleValue()));
            }
        }
        if ("long".equals(this.currentTag)) {
            this.longitude = Double.valueOf(val);
            Double lat = this.latitude;
            if (lat != null) {
                this.location.setPosition(new LatLng(lat.doubleValue(), this.longitude.doubleValue()));
            }
        }
        if ("address".equals(this.currentTag)) {
            this.location.setAddress(this.text.append(val).toString());
        }
        // Apart from title and address, only the first text event after a start tag is read.
        // Later text, such as whitespace before the next tag, matches no field.
        if (!"title".equals(this.currentTag) && !"address".equals(this.currentTag)) {
            this.currentTag = "";
        }
    }
}

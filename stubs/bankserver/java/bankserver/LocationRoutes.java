/*
 * Part of the stand-in bank server (see BankServer): the branch and ATM feed that
 * pelrinix.LocationFetcher reads from https://api.locations.example/<data-facility-locations>
 * (the server routes by path only, so it is registered under that key): XML
 * <locations><location><bank/><title/><type/><lat/><long/><address/></location>...</locations>,
 * each element's text on its own (LocationSaxHandler reads the first text after each start tag).
 * It holds a few branches and ATMs of banks 1 to 3 around the map's default centre (Denver).
 */
package bankserver;

import java.util.List;

import bankserver.BankServer.Request;
import bankserver.BankServer.Response;

public final class LocationRoutes {
    /** One facility of the feed. */
    static final class Facility {
        final int bank;
        final String title;
        /** "branch" or "atm". */
        final String type;
        final double lat;
        final double lng;
        final String address;

        Facility(int bank, String title, String type, double lat, double lng, String address) {
            this.bank = bank;
            this.title = title;
            this.type = type;
            this.lat = lat;
            this.lng = lng;
            this.address = address;
        }
    }

    private static final List<Facility> FACILITIES = List.of(
            new Facility(1, "Central Bank Downtown", "branch", 39.7475, -104.9926, "1600 Curtis Street, Denver, CO 80202"),
            new Facility(1, "Central Bank Cherry Creek", "branch", 39.7170, -104.9536, "250 Columbine Street, Denver, CO 80206"),
            new Facility(1, "Union Station ATM", "atm", 39.7528, -105.0000, "1701 Wynkoop Street, Denver, CO 80202"),
            new Facility(1, "Capitol Hill ATM", "atm", 39.7312, -104.9790, "1400 Grant Street, Denver, CO 80203"),
            new Facility(2, "Jefferson Bank Highlands", "branch", 39.7617, -105.0110, "3300 Tejon Street, Denver, CO 80211"),
            new Facility(2, "Jefferson Bank Lakewood", "branch", 39.7047, -105.0814, "7200 West Alameda Avenue, Lakewood, CO 80226"),
            new Facility(2, "Sloan Lake ATM", "atm", 39.7469, -105.0453, "1700 Sheridan Boulevard, Edgewater, CO 80214"),
            new Facility(3, "Bank Central Aurora", "branch", 39.7294, -104.8319, "14200 East Alameda Avenue, Aurora, CO 80012"),
            new Facility(3, "Stapleton ATM", "atm", 39.7616, -104.8908, "7500 East 29th Avenue, Denver, CO 80238"),
            new Facility(3, "University ATM", "atm", 39.6780, -104.9619, "2199 South University Boulevard, Denver, CO 80210"));

    private LocationRoutes() {
    }

    public static void register(BankServer server) {
        server.route("data-facility-locations", LocationRoutes::feed);
    }

    static Response feed(Request request) {
        if (!"GET".equals(request.method)) {
            return Reply.methodNotAllowed(request.method);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<locations>\n");
        for (Facility facility : FACILITIES) {
            xml.append("<location>")
                    .append("<bank>").append(facility.bank).append("</bank>")
                    .append("<title>").append(esc(facility.title)).append("</title>")
                    .append("<type>").append(facility.type).append("</type>")
                    .append("<lat>").append(facility.lat).append("</lat>")
                    .append("<long>").append(facility.lng).append("</long>")
                    .append("<address>").append(esc(facility.address)).append("</address>")
                    .append("</location>\n");
        }
        return new Response(200, "application/xml", xml.append("</locations>\n").toString());
    }

    /** Text without markup characters: the handler takes only the first text event, so no entities either. */
    private static String esc(String text) {
        return text.replace("&", "and").replace("<", "").replace(">", "");
    }
}

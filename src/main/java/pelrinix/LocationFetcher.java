/*
 * Fetches facility-location XML and parses it into BankLocation objects. fetchLocations joins a
 * fixed base with the path from the data-facility-locations property, opens a GET connection, and
 * forwards each pull-parser tag and text event to a LocationSaxHandler that keeps entries whose
 * bank number is in bankIds. Any failure comes out as a RuntimeException wrapping the cause.
 */
package pelrinix;

import android.content.Context;
import android.net.Uri;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocationFetcher {
    /**
     * bankIds must be sorted ascending, because the handler tests membership with
     * Arrays.binarySearch.
     */
    public List<BankLocation> fetchLocations(Context context, int bankType, int[] bankIds) {
        BankProps props = MobilePropUtils.loadBankProps(context);
        Uri.Builder uri = Uri.parse("https://api.locations.example/").buildUpon();
        uri.encodedPath(NetworkUtils.normalizePath(MobilePropUtils.getProp(props, "data-facility-locations")));
        HttpConnection conn;
        InputStream inputStream;
        try {
            // A failure to build the URL or the connection is rethrown at once; nothing is open
            // yet that needs closing.
            conn = new HttpConnection(context, new URL(uri.build().toString()), "GET", false);
            inputStream = null;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        List<BankLocation> locations;
        try {
            inputStream = conn.connect();
            XmlPullParserFactory lFac = XmlPullParserFactory.newInstance();
            lFac.setNamespaceAware(false);
            XmlPullParser xpp = lFac.newPullParser();
            xpp.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
            xpp.setInput(inputStream, "UTF-8");
            LocationSaxHandler streamHandler = new LocationSaxHandler(bankType, bankIds);
            // Feed the pull parser's events to the SAX-style handler
            for (int eventType = xpp.getEventType(); eventType != 1; eventType = xpp.next()) {
                // Event codes are XmlPullParser constants: 1 END_DOCUMENT stops the loop, 2
                // START_TAG, 3 END_TAG, 4 TEXT; the initial START_DOCUMENT (0) falls through
                // untouched.
                switch (eventType) {
                    case 2:
                        // Namespace processing is off, so getName gives the raw tag name, passed
                        // on as localName; the handler does not read the null arguments.
                        streamHandler.startElement(null, xpp.getName(), null, null);
                        break;
                    case 3:
                        streamHandler.endElement(null, xpp.getName(), null);
                        break;
                    case 4:
                        int[] region = new int[2];
                        // getTextCharacters fills region with the start offset and length of the
                        // text inside the buffer it returns.
                        streamHandler.characters(xpp.getTextCharacters(region), region[0], region[1]);
                        break;
                }
            }
            locations = streamHandler.getLocations();
        } catch (Throwable t2) {
            try {
                throw new RuntimeException(t2);
            } finally {
                // Close quietly; the stream may still be null here
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
                try {
                    conn.close();
                } catch (Exception e2) {
                }
            }
        }
        try {
            inputStream.close();
        } catch (Exception e3) {
        }
        try {
            conn.close();
        } catch (Exception e4) {
        }
        // The list returned is the handler's own list, not a copy.
        return locations;
    }
}

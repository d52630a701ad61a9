/*
 * Logs in on the legacy home screen, opens BankMapActivity from the options menu, and hands it
 * HostMap's map through onMapReady. It then waits for the location feed's markers, taps the first
 * marker and its info window, and checks the directions intent that the tap starts. The phone's
 * position is fixed before anything else runs, so the intent's origin is known in advance.
 */
package pelrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.HostMap;
import net.zenlario.android.LoggedInHome;
import net.zenlario.android.R;
import net.zenlario.android.maps.BankMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankMapTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    @Test
    public void mapFromTheOptionsMenuShowsTheFeedAndGivesDirections() throws Exception {
        // This position reappears as origin=39.7392,-104.9903 in the directions link checked at
        // the end, so the two must change together.
        HostMap.placePhone(39.7392, -104.9903);
        LoggedInHome session = new LoggedInHome();
        Activity online = session.legacyHome("acmecorp", "Business#1");
        shadowOf(online).clickMenuItem(R.id.action_map);
        BankMapActivity mapScreen = session.app.runUntil(BankMapActivity.class, 5000);
        assertNotNull("map screen", mapScreen);
        HostMap host = new HostMap();
        // The test calls onMapReady itself with HostMap's map, so every marker the screen adds is
        // recorded in host.markers.
        mapScreen.onMapReady(host.map);
        // Markers come only after the feed has been fetched, so this waits up to 10 seconds before
        // the size check below.
        session.app.runUntil(a -> !host.markers.isEmpty(), 10000);
        assertTrue(host.markers.size() > 0);
        assertTrue(host.tapMarker(0));
        View window = host.infoWindow(0);
        assertNotNull("info window", window);
        assertTrue(((TextView) window.findViewById(R.id.bank_info_title)).getText().length() > 0);
        host.tapInfoWindow(0);
        // Robolectric records the activities a screen starts; this reads the one the info-window
        // tap started.
        Intent directions = shadowOf(mapScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString(), directions.getDataString().startsWith(
                "https://www.google.com/maps/dir/?api=1&origin=39.7392,-104.9903&destination="));
    }
}

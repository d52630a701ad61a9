/*
 * Drives the branch and ATM map screen under Robolectric, with HostMap as the map. openMap places
 * the phone, registers a maps app for https links, opens the screen from the menu, and hands it
 * the map. It then places the phone again so the screen's location tracker gets a fix and markers
 * appear. The tests read the intents the screen starts through the activity's shadow. They check
 * the directions link built from the phone's and a facility's coordinates, the row selected after
 * a marker tap, and the place page loaded in a WebViewFragment. The last test calls
 * MapUtils.createDirectionsIntent directly on a bare Activity.
 */
package app.facilities.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.zenlario.android.BankServerRule;
import net.zenlario.android.HostMap;
import net.zenlario.android.LoggedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h1200dp")
public class FacilityMapTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** The phone's maps app, which takes https links. */
    static void installMapsApp() throws Exception {
        // The activity gets a VIEW filter with the DEFAULT category and the https scheme, so an
        // https VIEW intent resolves to it; without one, createDirectionsIntent returns null, as
        // the last test shows.
        android.content.ComponentName maps = new android.content.ComponentName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(maps, filter);
    }

    /** Home → "Find a Branch or ATM": the screen gets the map, then the phone's position; its locations load. */
    private static FacilityMapFragment openMap(LoggedInHome session, HostMap host) throws Exception {
        // These coordinates reappear as the origin in every directions link the tests expect.
        HostMap.placePhone(39.7392, -104.9903);
        installMapsApp();
        LoggedInHome.openMenu(session.homeUnlocked("jsmith", "Winter2024!", "maple"), "Find a Branch or ATM");
        FacilityMapFragment map = session.runUntilContent(FacilityMapFragment.class, 10000);
        // The screen is given the map by hand, since no real map calls back.
        map.onMapReady(host.map);
        // Play services' location check answers (not available here), then the phone's GPS gives its
        // next fix to the tracker the screen started.
        session.run(2000);
        HostMap.placePhone(39.7392, -104.9903);
        // Markers appear only once the screen has a position and its locations have loaded; the
        // extra two seconds let the list and card pager fill.
        session.app.runUntil(a -> !host.markers.isEmpty(), 10000);
        session.run(2000);
        return map;
    }

    @Test
    public void locationsFromTheMenuShowOnMapAndListAndGiveDirections() throws Exception {
        LoggedInHome session = new LoggedInHome();
        HostMap host = new HostMap();
        FacilityMapFragment map = openMap(session, host);
        Activity home = map.requireActivity();
        assertTrue("markers", host.markers.size() > 0);
        // The list sheet opens from the page's control in the toolbar.
        com.google.android.material.bottomsheet.BottomSheetBehavior<View> sheet =
                com.google.android.material.bottomsheet.BottomSheetBehavior.from(map.getView().findViewById(net.zenlario.android.R.id.cards_sheet));
        // The sheet stays hidden until the toolbar's locations control is clicked, and is expanded
        // afterwards.
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        LoggedInHome.click(home.findViewById(net.zenlario.android.R.id.locations));
        session.run(1000);
        assertEquals(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        RecyclerView list = map.getView().findViewById(net.zenlario.android.R.id.location_list);
        // -1 stands for a missing list or adapter, so either case fails the row check with the
        // same message.
        int rows = list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
        assertTrue("list rows", rows > 0);
        View directions = null;
        // Rows may use either layout, so the first view with either primary button id is taken.
        for (View button : LoggedInHome.all(list, View.class)) {
            if (directions == null && (button.getId() == net.zenlario.android.R.id.btn_primary
                    || button.getId() == net.zenlario.android.R.id.res_item_btn_primary)) {
                directions = button;
            }
        }
        assertTrue("a directions button", directions != null);
        directions.performClick();
        // The origin is the position placed in openMap; the destination is the facility's
        // coordinates.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString(), started.getDataString().startsWith(
                "https://www.google.com/maps/dir/?api=1&origin=39.7392,-104.9903&destination="));
    }

    /** A tap on a marker brings its facility's card up; that facility's row in the list gives directions to the marker. */
    @Test
    public void tappedMarkerIsSelectedInTheListWhichGivesDirectionsToIt() throws Exception {
        LoggedInHome session = new LoggedInHome();
        HostMap host = new HostMap();
        FacilityMapFragment map = openMap(session, host);
        Activity home = map.requireActivity();
        RecyclerView list = map.getView().findViewById(net.zenlario.android.R.id.location_list);
        String before = selectedRowDirections(session, home, list);
        // The last marker placed whose place is not the selected facility's.
        int tapped = -1;
        // Markers are walked from the last placed and the walk stops at the first whose
        // coordinates do not end the current link. For example, if before ends with
        // "&destination=39.75,-104.99" and the last marker sits at 39.75,-104.99, that marker is
        // skipped.
        for (int i = host.markers.size() - 1; i >= 0 && tapped < 0; i--) {
            com.google.android.gms.maps.model.LatLng at = host.markers.get(i).getPosition();
            if (!before.endsWith("&destination=" + at.latitude + "," + at.longitude)) {
                tapped = i;
            }
        }
        assertTrue("another marker", tapped >= 0);
        // tapMarker reports whether the map accepted the tap.
        assertTrue("the tap is taken", host.tapMarker(tapped));
        session.run(2000);
        com.google.android.gms.maps.model.LatLng at = host.markers.get(tapped).getPosition();
        String after = selectedRowDirections(session, home, list);
        // The link must now lead to the tapped marker, which shows that the tap moved the
        // selection to that facility's row.
        assertTrue(after, after.startsWith("https://www.google.com/maps/dir/?api=1&origin=39.7392,-104.9903&destination=")
                && after.endsWith("&destination=" + at.latitude + "," + at.longitude));
    }

    /** The facility the card pager shows: its row in the list, whose directions button gives the link it opens. */
    private static String selectedRowDirections(LoggedInHome session, Activity home, RecyclerView list) throws Exception {
        androidx.viewpager2.widget.ViewPager2 cards = home.findViewById(net.zenlario.android.R.id.cardpager);
        // The card index is used as the list position, so this relies on the cards and the list
        // sharing one order.
        int shown = cards.getCurrentItem();
        // Scrolling first makes sure the row is bound; findViewHolderForAdapterPosition returns
        // null for a position that has no bound view.
        list.scrollToPosition(shown);
        session.run(200);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(shown);
        assertTrue("row " + shown, row != null);
        row.itemView.findViewById(net.zenlario.android.R.id.res_item_btn_primary).performClick();
        // Taken before the looper runs on (AppRunner follows what the screen starts).
        Intent started = shadowOf(home).getNextStartedActivity();
        assertTrue("no directions from row " + shown, started != null);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    /** More Info on the shown facility's card opens that place's page. */
    @Test
    public void moreInfoOpensThePlacesPage() throws Exception {
        LoggedInHome session = new LoggedInHome();
        FacilityMapFragment map = openMap(session, new HostMap());
        Activity home = map.requireActivity();
        androidx.viewpager2.widget.ViewPager2 cards = home.findViewById(net.zenlario.android.R.id.cardpager);
        // Child 0 of a ViewPager2 is the RecyclerView that holds its pages.
        View card = ((RecyclerView) cards.getChildAt(0)).findViewHolderForAdapterPosition(cards.getCurrentItem()).itemView;
        String address = ((android.widget.TextView) card.findViewById(net.zenlario.android.R.id.item_address)).getText().toString();
        // The address must end in ", CO" and a five-digit code.
        assertTrue(address, address.matches(".+, CO \\d{5}"));
        String name = ((android.widget.TextView) card.findViewById(net.zenlario.android.R.id.item_name)).getText().toString();
        assertFalse("the card names the place", name.isEmpty());
        LoggedInHome.click(card.findViewById(net.zenlario.android.R.id.btn_secondary));
        app.webfragment.WebViewFragment page = session.runUntilContent(app.webfragment.WebViewFragment.class, 5000);
        View web = LoggedInHome.all(page.getView(), net.zenlario.android.network.CtsWebView.class).get(0);
        session.app.runUntil(a -> shadowOf((android.webkit.WebView) web).getLastLoadedUrl() != null, 5000);
        // The query is the card's address text, encoded with Uri.encode.
        assertEquals("https://www.google.com/maps/search/?api=1&query=" + android.net.Uri.encode(address),
                shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
    }

    /** Directions: without a position the link has no origin; with no app for the link there are none. */
    @Test
    public void directionsLinkLeavesOutAMissingOriginAndNeedsAMapsApp() throws Exception {
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.google.android.gms.maps.model.LatLng branch = new com.google.android.gms.maps.model.LatLng(39.75, -104.99);
        // No activity in this test handles the link yet, so no intent is made even though a
        // destination is given; with a null origin, the link has no origin parameter.
        assertEquals(null, MapUtils.createDirectionsIntent(activity, null, branch));
        installMapsApp();
        Intent directions = MapUtils.createDirectionsIntent(activity, null, branch);
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=39.75,-104.99", directions.getDataString());
    }
}

package app.facilities.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.zenlario.android.AppRunner;
import net.zenlario.android.BankServerRule;
import net.zenlario.android.HostMap;
import net.zenlario.android.LoggedInHome;

import org.junit.Ignore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class FacilityMapTest {
    @Rule
    public BankServerRule bank = new BankServerRule();

    /** The phone's maps app, which takes https links. */
    static void installMapsApp() throws Exception {
        android.content.ComponentName maps = new android.content.ComponentName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(maps, filter);
    }

    @Ignore("Reached from home once the home screen loads its page (the bridge) and drawer menu: home job, issue 7")
    @Test
    public void locationsFromTheMenuShowOnMapAndListAndGiveDirections() throws Exception {
        HostMap.placePhone(39.7392, -104.9903);
        installMapsApp();
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Find a Branch or ATM");
        FacilityMapFragment map = session.runUntilContent(FacilityMapFragment.class, 10000);
        HostMap host = new HostMap();
        map.onMapReady(host.map);
        session.app.runUntil(a -> !host.markers.isEmpty(), 10000);
        session.run(2000);
        System.out.println("== markers " + host.markers.size() + " texts " + AppRunner.visibleTexts(home));
        assertTrue("markers", host.markers.size() > 0);
        RecyclerView list = map.getView().findViewById(net.zenlario.android.R.id.location_list);
        int rows = list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
        System.out.println("== list rows " + rows);
        assertTrue("list rows", rows > 0);
        View directions = null;
        for (View button : LoggedInHome.all(list, View.class)) {
            if (directions == null && (button.getId() == net.zenlario.android.R.id.btn_primary
                    || button.getId() == net.zenlario.android.R.id.res_item_btn_primary)) {
                directions = button;
            }
        }
        assertTrue("a directions button", directions != null);
        directions.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        System.out.println("== directions " + started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString(), started.getDataString().startsWith(
                "https://www.google.com/maps/dir/?api=1&origin=39.7392,-104.9903&destination="));
    }
}

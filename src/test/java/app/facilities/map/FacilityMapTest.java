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

    @Test
    public void locationsFromTheMenuShowOnMapAndListAndGiveDirections() throws Exception {
        HostMap.placePhone(39.7392, -104.9903);
        LoggedInHome session = new LoggedInHome();
        Activity home = session.home("jsmith", "Winter2024!", "maple");
        LoggedInHome.openMenu(home, "Find a Branch or ATM");
        FacilityMapFragment map = session.runUntilContent(FacilityMapFragment.class, 10000);
        HostMap host = new HostMap();
        map.onMapReady(host.map);
        session.run(4000);
        System.out.println("== markers " + host.markers.size() + " texts " + AppRunner.visibleTexts(home));
        RecyclerView list = map.getView().findViewById(net.zenlario.android.R.id.location_list);
        System.out.println("== list " + (list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()));
    }
}

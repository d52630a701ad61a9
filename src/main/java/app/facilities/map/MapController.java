package app.facilities.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.locator.Facility;
import app.locator.LocationType;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;

/**
 * Keeps the facility markers of one map: one marker per MapItem, tagged with the item id, styled
 * by MarkerFactory for the active filter and selection. Items are collected with addItem and put
 * on the map by cluster.
 */
class MapController implements GoogleMap.OnMarkerClickListener
{
    /**
     * Receives taps on facility markers; returning true consumes the tap.
     */
    interface OnItemClickListener
    {
        boolean onClusterItemClick(MapItem item);
    }

    private Context context;
    private GoogleMap googleMap;
    private int viewMode;
    private Map<Integer, MapItem> items = new HashMap<>();
    private Map<Integer, Marker> markers = new HashMap<>();
    private MapUtils.FilterMode filter = MapUtils.FilterMode.FILTER_ALL;
    private int selectedId = -1;
    private OnItemClickListener itemClickListener;

    MapController(Context context, GoogleMap googleMap)
    {
        this.context = context;
        this.googleMap = googleMap;
        // The bank id picks the marker labels, as the cards and the list do.
        BankProps props = MobilePropUtils.getBankProps(context);
        this.viewMode = props != null ? props.getBankId() : 0;
        googleMap.setOnMarkerClickListener(this);
    }

    /**
     * Collects the item; it reaches the map on the next cluster call. A known id keeps its
     * existing item.
     */
    void addItem(MapItem item)
    {
        if (!items.containsKey(item.getId())) items.put(item.getId(), item);
    }

    void removeItem(int id)
    {
        items.remove(id);
        Marker marker = markers.remove(id);
        if (marker != null) marker.remove();
    }

    /**
     * Puts every collected item without a marker on the map.
     */
    void cluster()
    {
        for (MapItem item : items.values())
        {
            if (!markers.containsKey(item.getId())) placeMarker(item);
        }
    }

    private void placeMarker(MapItem item)
    {
        MarkerOptions options = new MarkerOptions();
        MarkerFactory.applyMarker(item, context, viewMode, filter, options, item.getId() == selectedId);
        Marker marker = googleMap.addMarker(options);
        if (marker != null)
        {
            marker.setTag(item.getId());
            markers.put(item.getId(), marker);
        }
    }

    /**
     * Restyles every marker for the new filter. Items hidden by it keep their marker, made
     * invisible.
     */
    void filterMarkers(MapUtils.FilterMode newFilter, LatLngBounds bounds, Context context)
    {
        this.filter = newFilter;
        this.context = context != null ? context : this.context;
        for (MapItem item : items.values())
        {
            Marker marker = markers.remove(item.getId());
            if (marker != null) marker.remove();
            placeMarker(item);
        }
    }

    /**
     * Places markers for new items and refreshes the icons of the selected one.
     */
    void refreshMarkers(Context context)
    {
        if (context != null) this.context = context;
        cluster();
        MapItem selected = items.get(selectedId);
        if (selected != null && selected.getMarkerKey() != null)
        {
            MarkerFactory.selectItemMarker(selected, this.context, viewMode, markers.get(selectedId));
        }
    }

    /**
     * The items shown under the active filter whose position lies in bounds.
     */
    List<Facility> getItemsInBounds(LatLngBounds bounds)
    {
        List<Facility> result = new ArrayList<>();
        for (MapItem item : items.values())
        {
            if (MapUtils.resolveBranchType(item, filter) != LocationType.NONE
                    && bounds.contains(item.getLocation()))
            {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Bounds covering the item's marker image, or null when the item has no rendered marker.
     */
    LatLngBounds getMarkerBounds(int id, LatLngBounds bounds)
    {
        MapItem item = items.get(id);
        if (item == null || item.getMarkerBitmap() == null) return null;
        return MarkerFactory.boundsAroundItem(bounds, item);
    }

    void setFilter(MapUtils.FilterMode filter)
    {
        this.filter = filter;
    }

    void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener)
    {
        googleMap.setOnCameraIdleListener(listener);
    }

    void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }

    /**
     * Swaps the old item's marker back to its plain icon and the new one to its selected icon.
     */
    void updateSelection(int newId, int oldId)
    {
        MapItem oldItem = items.get(oldId);
        if (oldItem != null && oldItem.getMarkerKey() != null)
        {
            MarkerFactory.deselectItemMarker(oldItem, context, viewMode, markers.get(oldId));
            Marker oldMarker = markers.get(oldId);
            if (oldMarker != null) oldMarker.setZIndex(0f);
        }
        MapItem newItem = items.get(newId);
        if (newItem != null && newItem.getMarkerKey() != null)
        {
            MarkerFactory.selectItemMarker(newItem, context, viewMode, markers.get(newId));
            Marker newMarker = markers.get(newId);
            if (newMarker != null) newMarker.setZIndex(1f);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        Object tag = marker.getTag();
        MapItem item = tag instanceof Integer ? items.get(tag) : null;
        if (item == null || itemClickListener == null) return false;
        return itemClickListener.onClusterItemClick(item);
    }
}

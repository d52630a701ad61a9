package app.facilities.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collection;

import app.locator.Facility;
import app.locator.FacilityUtils;
import app.locator.LocationType;
import net.zenlario.android.LogUtils;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.R;

/**
 * This class manages the map's interface markers.
 * <br />
 * This class provides static methods
 * to construct and process such markers.
 *
 * @see MapItem
 * @see MapUtils
 */

public abstract class MarkerFactory
{
	// Marker bitmap keys.
	private static final String	KEY_PIN = "pin";
	private static final String	KEY_ATM = "atm";
	private static final String	KEY_SELECTED_ATM = "atm-selected";
	private static final String	KEY_BRANCH = "facility";
	private static final String	KEY_SELECTED_BRANCH = "facility-selected";

	/**
	 * This method sets the item's marker.
	 *
	 * @param item		The {@link MapItem} object.
	 * @param bitParam	The marker {@link MarkerBitmap} object.
	 */
	
	private static void setItemIcon(MapItem item, MarkerBitmap bitParam)
	{
		item.setMarkerBitmap(bitParam);
	}

	/** 
	 * This method generates and returns a marker.
	 *
	 * @param context	The context.
	 * @param markerText	Some marker text to represent the entity,
	 *					usually its identifier.
	 * @param layoutId	The layout identifier that represents the active overlay.
	 * @param key		A string key used internally.
	 * @param bitParam	An optional marker {@link MarkerBitmap} object.
	 * 					If provided the marker will end up with updated content. 
	 *					Otherwise a new instance will be returned.
	 * @return	The configured marker.
	 */
	
	private static MarkerBitmap createMarkerIcon(Context context, String markerText, int layoutId, String key, MarkerBitmap bitParam)
	{
		// Must return if the selected image matches provided key.
		
		if (bitParam != null && bitParam.getKey().equals(key)) return bitParam;

		LayoutInflater	inflater;
		View view;

		inflater = LayoutInflater.from(context);
		view = inflater.inflate(layoutId, null);
		if (ThemeUtils.isThemeActive(context))
		{
			// Under the theme only non-pin markers swap their image, choosing the selected variant
			// by key.
			if (!key.equals(KEY_PIN))
			{
				int	imageId;
				
				if (KEY_SELECTED_BRANCH.equals(key) || KEY_SELECTED_ATM.equals(key))
				{
					imageId = R.drawable.ic_theme_marker_folded_selected;
				}
				else imageId = R.drawable.ic_theme_marker_folded;
				((ImageView) view.findViewById(R.id.marker_image)).setImageResource(imageId);
			}
		}
		((TextView) view.findViewById(R.id.marker_text)).setText(markerText);
		view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (LogUtils.isEmptyValue(context.getApplicationContext()))
			view.setBackgroundColor(ContextCompat.getColor(context, R.color.skyblue));
		// The bitmap takes the measured size; Bitmap.createBitmap throws if either dimension is
		// zero.
		Bitmap	canvasBitmap = Bitmap.createBitmap(
				view.getMeasuredWidth(),
				view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas	canvas = new Canvas(canvasBitmap);

		// Layout must come before drawing so the view renders at its measured size onto the
		// canvas.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.draw(canvas);
		if (bitParam == null)
		{
			// Updated if already exists, otherwise create
			bitParam = new MarkerBitmap(
					canvasBitmap,
					view.getMeasuredWidth(),
					view.getMeasuredHeight(),
					key);
		}
		else bitParam = bitParam.update(
					canvasBitmap,
					view.getMeasuredWidth(),
					view.getMeasuredHeight(),
					key);

		return bitParam;
	}

	/**
	 * This method retrieves a marker text to represent the map item.
	 *
	 * @param item			The {@link MapItem} object.
	 * @param viewMode		The view mode.
	 * @param type			The type to represent: {@code ATM} or {@code Branch}.
	 *						Usually determined by the current filter mode.
	 * @param context	A {@link Context}.
	 * @return	The marker text to display.
	 */
	
	private static String getMarkerText(
			Facility item, int viewMode, LocationType type, Context context)
	{
		String	markerText;

		// Partners always show the partner string, whatever the displayed type.
		if (item.getKind() == LocationType.PARTNER)
		{
			markerText = context.getString(R.string.map_item_partner);
		}
		else markerText = FacilityUtils.getLabel(item, viewMode, type);

		return markerText;
	}

	/****
	 * 
	 * This method creates some new marker options. 
	 * 		
	 * @param position		The {@code LatLng} position.
	 * @param markerText	Some marker text to show.
	 * @param context		Some {@link Context}.
	 * @return	The marker options.
	 */
	
	public static MarkerOptions	createMarkerOptions(
			LatLng position, String markerText, Context context)
	{
		MarkerOptions	markerOptions;

		if (context == null)
		{
			return null;
		}
		markerOptions = new MarkerOptions();
		
		markerOptions.position(position);
		MarkerBitmap bitParam = createMarkerIcon(
				context,
				markerText,
				R.layout.map_marker_pin,
				KEY_PIN,
				null); // Always create anew
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitParam.getBitmap()));
		markerOptions.anchor(0.5f, 0.67f);

		return markerOptions;
	}

	/**
	* This method configures some marker options with the correct content. 
	* <br />
	* The marker may be styled as "branch" or "ATM", in accordance with the
	* active filter mode.
	*
	* @param item			The {@link MapItem} object.
	* @param context		A {@link Context}.
	* @param viewMode		The view mode.
	* @param filterMode		The active {@link MapUtils.FilterMode}.
	* @param markerOptions	The marker options to be updated.
	* @param markerSelected	Whether the marker is selected.
	*/
	
	static void applyMarker(final MapItem item,
			Context context,
			int viewMode,
			MapUtils.FilterMode filterMode,
			MarkerOptions markerOptions,
			boolean markerSelected)
	{
		String	markerKey, markerText;
		MarkerBitmap	bitParam;
		LocationType	type;

		markerOptions.position(item.getLocation());
		bitParam = item.getMarkerBitmap(); // May be NULL initially
		type = MapUtils.resolveBranchType(item, filterMode);
		markerText = getMarkerText(item, viewMode, type, context);
		// The key stored below is what select, deselect, toggle and switch later read to pick the
		// next icon.
		if (type == LocationType.ATM)
		{
			if (markerSelected)
			{
				bitParam = selectedAtmIcon(context, markerText, bitParam);
				markerKey = KEY_SELECTED_ATM;
			}
			else
			{
				bitParam = atmIcon(context, markerText, bitParam);
				markerKey = KEY_ATM;
			}
			bitParam.setVisible(true);
		}
		else if (type == LocationType.BRANCH)
		{
			if (markerSelected)
			{
				bitParam = selectedBranchIcon(context, markerText, bitParam);
				markerKey = KEY_SELECTED_BRANCH;
			}
			else
			{
				bitParam = branchIcon(context, markerText, bitParam);
				markerKey = KEY_BRANCH;
			}
			bitParam.setVisible(true);
		}
		else
		{
			// Items hidden by the filter still get an unselected icon for their unfiltered type,
			// so they can be shown again without rebuilding.
			if (MapUtils.resolveBranchType(item, MapUtils.FilterMode.FILTER_ALL) == LocationType.ATM)
			{
				bitParam = atmIcon(context, markerText, bitParam);
				markerKey = KEY_ATM;
			}
			else
			{
				bitParam = branchIcon(context, markerText, bitParam);
				markerKey = KEY_BRANCH;
			}
			// The hidden state lives on the bitmap object and drives the visibility passed on
			// below.
			bitParam.setVisible(false);
		}
		item.setMarkerKey(markerKey);
		setItemIcon(item, bitParam);
		markerOptions.visible(bitParam.isVisible());
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitParam.getBitmap()));
		markerOptions.anchor(0.5f, markerSelected ? 0.67f : 0.6f);
	}

	private static MarkerBitmap atmIcon(Context context, String markerText, MarkerBitmap bitParam)
	{
		return createMarkerIcon(context, markerText, R.layout.map_marker_atm, KEY_ATM, bitParam);
	}

	private static MarkerBitmap selectedAtmIcon(Context context, String markerText, MarkerBitmap bitParam)
	{
		return createMarkerIcon(context, markerText, R.layout.map_marker_atm_selected, KEY_SELECTED_ATM, bitParam);
	}

	private static MarkerBitmap branchIcon(Context context, String markerText, MarkerBitmap bitParam)
	{
		return createMarkerIcon(context, markerText, R.layout.map_marker_branch, KEY_BRANCH, bitParam);
	}

	private static MarkerBitmap selectedBranchIcon(Context context, String markerText, MarkerBitmap bitParam)
	{
		return createMarkerIcon(context, markerText, R.layout.map_marker_branch_selected, KEY_SELECTED_BRANCH, bitParam);
	}

	/**
	 * This method computes coordinate bounds to frame the marker associated
	 * with a branch or ATM map item.
	 *
	 * @param boundsSource The {@code LatLngBounds} object.
	 * @param item The {@code Branch} or {@code ATM} item.
	 */
	
	static LatLngBounds boundsAroundItem(LatLngBounds boundsSource, MapItem item)
	{
		double longitudeDelta, latitudeDelta, west, north, south, east;
		MarkerBitmap bitParam;

		// Degrees per screen pixel, using the full display size. Example: a 0.01 degree span over
		// 1000 px is 0.00001 degrees per px.
		longitudeDelta = Math.abs(boundsSource.southwest.longitude - boundsSource.northeast.longitude)
				/ Resources.getSystem().getDisplayMetrics().widthPixels;
		latitudeDelta = Math.abs(boundsSource.southwest.latitude - boundsSource.northeast.latitude)
				/ Resources.getSystem().getDisplayMetrics().heightPixels;
		bitParam = item.getMarkerBitmap();
		// The box is centred horizontally on the item; with an 80 px bitmap it spans 0.0008
		// degrees, so west is the longitude minus 0.0004.
		west = item.getLocation().longitude - (bitParam.getWidth() * longitudeDelta) / 2;
		east = west + bitParam.getWidth() * longitudeDelta;
		// Vertically it reaches one bitmap height above the item and 0.6 of a height below it.
		north = item.getLocation().latitude + bitParam.getHeight() * latitudeDelta;
		south = item.getLocation().latitude - bitParam.getHeight() * latitudeDelta * 0.6;
		boundsSource = LatLngBounds.builder().include(
				new LatLng(north, west))
				.include(new LatLng(south, east))
				.build();

		return boundsSource;
	}

	/**
	 * This method determines whether a collection of {@link MapItem} objects
	 * contains a specified ID.
	 *
	 * @param itemId	The item ID to check.
	 * @param items	The collection to search.
	 */
	static boolean containsItemId(int itemId, Collection items)
	{
		for (MapItem nextItem: (Collection<MapItem>) items)
		{
			if (nextItem.getId() == itemId) return true;
		}

		return false;
	}

	private static void showAtmMarker(Context context, MapItem item, int viewMode, Marker marker)
	{
		/**
		 * This method displays an ATM-type item.
		 */
		
		if (KEY_ATM.equals(item.getMarkerKey())) return;
		// The key and the item's bitmap are updated even when there is no marker to apply them to.
		item.setMarkerKey(KEY_ATM);
		MarkerBitmap	bitParam;

		bitParam = atmIcon(context, getMarkerText(item, viewMode, LocationType.ATM, context), item.getMarkerBitmap());
		setItemIcon(item, bitParam);
		if (marker == null || marker.getTag() == null) return;
		marker.setAnchor(0.5f, 0.6f);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitParam.getBitmap()));
	}

	private static void showSelectedAtmMarker(Context context, MapItem item, int viewMode, Marker marker)
	{
		/**
		 * This method highlights a selected ATM item.
		 *
		 * see {@link #showAtmMarker}
		 * 
		 */
		
		if (KEY_SELECTED_ATM.equals(item.getMarkerKey())) return;
		item.setMarkerKey(KEY_SELECTED_ATM);
		MarkerBitmap	bitParam;

		bitParam = selectedAtmIcon(context, getMarkerText(item, viewMode, LocationType.ATM, context), item.getMarkerBitmap());
		setItemIcon(item, bitParam);
		if (marker == null || marker.getTag() == null) return;
		marker.setAnchor(0.5f, 0.67f);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitParam.getBitmap()));
	}

	private static void showBranchMarker(Context context, MapItem item, int viewMode, Marker marker)
	{
		/**
		 * This method displays a Facility-type item.
		 */
		
		if (KEY_BRANCH.equals(item.getMarkerKey())) return;
		item.setMarkerKey(KEY_BRANCH);
		MarkerBitmap	bitParam;

		bitParam = branchIcon(context, getMarkerText(item, viewMode, LocationType.BRANCH, context), item.getMarkerBitmap());
		setItemIcon(item, bitParam);
		if (marker == null || marker.getTag() == null) return;
		marker.setAnchor(0.5f, 0.6f);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitParam.getBitmap()));
	}

	private static void showSelectedBranchMarker(Context context, MapItem item, int viewMode, Marker marker)
	{
		/**
		 * This method highlights a selected facility item.
		 *
		 * see {@link #showBranchMarker}
		 * 
		 */
		
		if (KEY_SELECTED_BRANCH.equals(item.getMarkerKey())) return;
		item.setMarkerKey(KEY_SELECTED_BRANCH);
		MarkerBitmap	bitParam;

		bitParam = selectedBranchIcon(context, getMarkerText(item, viewMode, LocationType.BRANCH, context), item.getMarkerBitmap());
		setItemIcon(item, bitParam);
		if (marker == null || marker.getTag() == null) return;
		marker.setAnchor(0.5f, 0.67f);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitParam.getBitmap()));
	}

	/**
	 * This method switches an entity's icon with the selected one.
	 *
	 * @param item 		The {@link MapItem} object.
	 * @param context	The {@link Context}.
	 * @param viewMode	The view mode.
	 * @param m			The marker.
	 */
	
	static void selectItemMarker(MapItem item, Context context, int viewMode, Marker m)
	{
		// Switching on a null key throws, so applyMarker must run first; only unselected keys
		// change, others are left as they are.
		String type = item.getMarkerKey();
		
		switch (type)
		{
			case KEY_ATM: showSelectedAtmMarker(context, item, viewMode, m); break;
			case KEY_BRANCH: showSelectedBranchMarker(context, item, viewMode, m); break;
		}
	}

	/**
	 * This method updates an entity's icon for unselected states.
	 *
	 * @param item 		The {@link MapItem} object.
	 * @param context	The {@link Context}.
	 * @param viewMode	The view mode.
	 * @param m			The marker.
	 */
	
	static void deselectItemMarker(MapItem item, Context context, int viewMode, Marker m)
	{
		// Only selected keys change; a null key throws.
		String type = item.getMarkerKey();
		
		switch (type)
		{
			case KEY_SELECTED_ATM: showAtmMarker(context, item, viewMode, m);
				break;
			case KEY_SELECTED_BRANCH: showBranchMarker(context, item, viewMode, m);
				break;
		}
	}

	/** Toggles the item marker from branch to atm,
	 * keeping the selected state.
	 */
	
	static void toggleItemMarker(MapItem item, Context context, int viewMode, Marker m)
	{
		// Branch keys become the matching ATM key; ATM keys are left as they are.
		String type = item.getMarkerKey();
		
		switch (type)
		{
			case KEY_BRANCH: showAtmMarker(context, item, viewMode, m); break;
			case KEY_SELECTED_BRANCH: showSelectedAtmMarker(context, item, viewMode, m); break;
		}
	}

	static void switchItemMarker(
			MapItem item,
			Context context,
			int viewMode,
			Marker m)
	{
		
		/**
		 * This method switches an entity's icon from atm to branch,
		 * keeping the selected state; and adjusts the icon anchor.
		 */
		
		String type = item.getMarkerKey();
		
		// ATM keys become the matching branch key; branch keys are left as they are.
		switch (type)
		{
			case KEY_SELECTED_ATM: showSelectedBranchMarker(context, item, viewMode, m); break;
			case KEY_ATM: showBranchMarker(context, item, viewMode, m); break;
		}
	}
}

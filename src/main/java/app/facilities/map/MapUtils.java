package app.facilities.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.locator.Facility;
import app.locator.FacilityUtils;
import app.locator.LocationType;

import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;
import net.zenlario.android.R;

public abstract class MapUtils
{
	private static final String	SORT_LOCATION = "sort.current", SORT_MAP = "sort.mapCenter";

	/**
	 * Zero means not yet loaded; both colors are always filled together.
	 */
	private static @ColorInt int	primaryColor, secondaryColor;

	/****
	 * This method updates the color of drawable items as icons and text.
	 */
	
	static void applyTint(View view, @ColorInt int color, boolean tintText)
	{
		if (view != null)
		{
			ImageView	imgView; TextView textView;

			imgView = (ImageView) view.findViewById(R.id.res_item_icon);
			if (imgView != null) imgView.setColorFilter(color,  PorterDuff.Mode.SRC_IN);
			
			// Without tintText only the icon is tinted; views missing from the layout are ignored.
			if (!tintText) return;
			textView = (TextView) view.findViewById(R.id.res_item_distance);
			if (textView != null) textView.setTextColor(color);
			textView = (TextView) view.findViewById(R.id.res_item_subtitle);
			if (textView != null) textView.setTextColor(color);
		}
	}

	/****
	 * This method clears the role color cache.
	 */
	
	static void resetColorCache()
	{
		secondaryColor = primaryColor = 0;
	}

	/****
	 * This method creates and returns an intent that references
	 * some driving directions.
	*
	* @param activity	Your activity context.
	* @param origin 	The origin {@code LatLng}.
	* @param destination The destination {@code LatLng}.
	 * @return The {@link Intent} to launch a directions map.
	 * 
	 */
	
	static Intent createDirectionsIntent(Activity activity,
			LatLng origin, LatLng destination)
	{
		// Returns null when there is no activity or when no installed app can handle the link. The
		// origin parameter is left out when origin is null.
		if (activity == null) return null;
		String fullDestination = "destination=" + destination.latitude + "," + destination.longitude;
		String uri = "https://www.google.com/maps/dir/?api=1&"
				+ (origin != null
						? "origin=" + origin.latitude + "," + origin.longitude + "&"
						: "")
				+ fullDestination;
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse(uri));

		if (intent.resolveActivity(activity.getPackageManager()) != null)
			return intent;
		else return null;
	}

	static int indexOfItemId(List items, int itemId)
	{
		/**
		 * This method retrieves the index of the facility having a specified ID.
		 * If the item is not found, {@code -1} is returned.
		 */
		
		int i;

		// Negative IDs never match, so they always give -1.
		if (itemId >= 0) for (i = 0; i < items.size(); i++)
				if (itemId == ((Facility) items.get(i)).getId())
					return i;
		// Not found or invalid
		return -1;
	}

	/**
	 * This method formats a given distance measured in meters.
	 * 
	 * @param distance		The distance.
	 * @param defaultText	The text to show on error;
	 * 						used when reporting a distance is not applicable.
	 * @return					The distance string.
	 */
	
	static String formatDistance(float distance, String defaultText)
	{
		String	num;
		float	converted;

		if (distance >= 0)
		{
			// Meters to miles. Examples: 1609 m gives 0.99976, shown as "1.0"; 16093 m gives about
			// 10.0, shown as "10"; above 999.5 miles the text is "1K+". Negative distances give
			// defaultText.
			converted = distance * 0.000621371f; // Convert to miles
			if (converted <= 9.95f)
			{
				num = new DecimalFormat("0.0").format(converted);
			}
			else if (converted <= 999.5f)
			{
				num = new DecimalFormat("0").format(converted);
			}
			else num = "1K+";
		}
		else num = defaultText;

		return num;
	}

	/**
	 * This method calculates the camera center point that moves the map bounds
	 * back inside the given bounds; {@code null} when no adjustment is needed.
	 */
	
	static LatLng computeCameraCenter(LatLngBounds config,
			LatLngBounds nBounds, LatLngBounds mapBounds)
	{
		double latDelta = 0, lngDelta = 0;
		LatLng center = null;

		// Only one corner is corrected per call, the northeast first. Each delta keeps only the
		// overshoot, so it is zero when that edge is already inside.
		if (!nBounds.contains(mapBounds.northeast))
		{
			latDelta = mapBounds.northeast.latitude - nBounds.northeast.latitude;
			if (latDelta <= 0) latDelta = 0;
			lngDelta = nBounds.northeast.longitude - mapBounds.northeast.longitude;
			if (lngDelta >= 0) lngDelta = 0;
			center = new LatLng(config.getCenter().latitude + latDelta,
					config.getCenter().longitude - lngDelta);
		}
		else if (!nBounds.contains(mapBounds.southwest))
		{
			latDelta = nBounds.southwest.latitude - mapBounds.southwest.latitude;
			if (latDelta <= 0) latDelta = 0;
			lngDelta = mapBounds.southwest.longitude - nBounds.southwest.longitude;
			if (lngDelta >= 0) lngDelta = 0;
			center = new LatLng(config.getCenter().latitude - latDelta,
					config.getCenter().longitude + lngDelta);
		}
		// Already perfect. No need to adjust

		return center;
	}

	/**
	 * This method retrieves the geographical coordinates of a partner
	 * from the given resource identifier.
	 * 
	 * @param partnerId					A partner resource identifier.
	 * @param resources	The resources.
	 * @return							The coordinates.
	 */
	
	public static LatLng lookupLatLng(int partnerId, Resources resources)
	{
		LatLng		coords = null;
		// Each entry names an array holding the ID at index 0 and the latitude and longitude as
		// strings at 1 and 2. Returns null when no ID matches; parseDouble throws on malformed
		// strings.
		TypedArray	keys = resources.obtainTypedArray(R.array.partners);
		TypedArray	data;
		int			i;

		for (i = 0; i < keys.length(); i++)
		{
			data = resources.obtainTypedArray(keys.getResourceId(i, 0));
			if (data.getInt(0, 0) == partnerId)
			{
				coords = new LatLng(
						Double.parseDouble(data.getString(1)),
						Double.parseDouble(data.getString(2)));
				data.recycle();
				break;
			}
			data.recycle();
		}
		keys.recycle();

		return coords;
	}

	/**
	 * A null filter acts as FILTER_ALL, where partners show as ATMs. Under FILTER_ATM everything
	 * except OTHER shows as an ATM. Under FILTER_BRANCH, ATMs and partners are hidden.
	 */
	static LocationType resolveBranchType(Facility location, FilterMode filterMode)
	{
		if (filterMode == null || filterMode == FilterMode.FILTER_ALL)
		{
			if (location.getKind() == LocationType.ATM
					|| location.getKind() == LocationType.PARTNER)
				return LocationType.ATM;
			else return LocationType.BRANCH;
		}
		else if (filterMode == FilterMode.FILTER_ATM)
		{
			/** This method determines the displayed entity type of a Facility
			 * under the given filter.
			 *
			 * <p>
			 * {@code NONE} is returned for entities hidden by the filter.
			 */
			
			if (location.getKind() == LocationType.OTHER) return LocationType.NONE;
			else return LocationType.ATM;
		}
		else
		{
			if (location.getKind() != LocationType.ATM
					&& location.getKind() != LocationType.PARTNER)
			{
				return LocationType.BRANCH;
			}
			else return LocationType.NONE;
		}
	}

	static LatLngBounds verticalBoundsSlice(LatLngBounds bounds,
			int topPx, int verticalPx)
	{
		LatLngBounds	verticalBounds;
		LatLng			ne, sw;
		double			verticalDelta, lat, lng;

		// Pixel offsets become latitude offsets using the full display height. Example: 0.02
		// degrees over 2000 px, with topPx 800 and verticalPx 200, spans 0.008 to 0.002 degrees
		// below the northeast latitude. topPx must be at least verticalPx, or LatLngBounds rejects
		// the inverted bounds.
		verticalDelta = Math.abs(bounds.southwest.latitude - bounds.northeast.latitude) /
				Resources.getSystem().getDisplayMetrics().heightPixels;
		ne = bounds.northeast;
		lat = ne.latitude;
		lng = bounds.southwest.longitude;
		sw = new LatLng(lat - verticalDelta * topPx, lng);
		lat = ne.latitude;
		lng = ne.longitude;
		ne = new LatLng(lat - verticalDelta * verticalPx, lng);
		verticalBounds = new LatLngBounds(sw, ne);

		return verticalBounds;
	}

	static Facility nearestBranch(Collection branches, LatLng mapCenter)
	{
		/*
		 * This method returns the branch with the smallest distance
		 * from the given point.
		 */
		
		Facility		item = null, itemCandidate;
		float	distance = Float.MAX_VALUE, distanceCandidate;

		for ( Facility f: (Collection< Facility>) branches)
		{
			distanceCandidate = FacilityUtils.distanceMeters(mapCenter, f.getLocation());
			if (distanceCandidate < distance)
			{
				distance = distanceCandidate;
				item = f;
			}
		}

		return item;
	}

	static int getMarkerColor(
			Context context,
			boolean selected)
	{
		/** Returns the appropriate marker style color,
		 * using the active theme. */
		
		
		return selected ? loadPrimaryColor(context) : loadSecondaryColor(context);
	}

	private static @ColorInt int loadPrimaryColor(Context context)
	{
		if (primaryColor == 0)
		{
			if (ThemeUtils.isThemeActive(context))
			{
				primaryColor = ContextCompat.getColor(context, R.color.salmon);
				secondaryColor = ContextCompat.getColor(context, R.color.deepblueA500);
			}
			else
			{
				primaryColor = ContextCompat.getColor(context, R.color.violet);
				secondaryColor = ContextCompat.getColor(context, R.color.blueA500);
			}
		}
		
		return primaryColor;
	}

	private static @ColorInt int loadSecondaryColor(Context context)
	{
		if (secondaryColor == 0)
		{
			if (ThemeUtils.isThemeActive(context))
			{
				primaryColor = ContextCompat.getColor(context, R.color.salmon);
				secondaryColor = ContextCompat.getColor(context, R.color.deepblueA500);
			}
			else
			{
				primaryColor = ContextCompat.getColor(context, R.color.violet);
				secondaryColor = ContextCompat.getColor(context, R.color.blueA500);
			}
		}
		
		return secondaryColor;
	}

	static void bindAtmView(View view, Facility atm, int viewMode)
	{
		/**
		 * This method binds an ATM view.
		 *
		 * @param view	The view to bind; typically a list item view.
		 */
		
		if (atm == null || view == null) return;
		TextView	textView;

		textView = (TextView) view.findViewById(R.id.res_item_type);
		if (textView != null)
			textView.setText(FacilityUtils.getLabel(atm, viewMode, LocationType.ATM));
		((TextView) view.findViewById(R.id.res_item_detail_primary)).setText(atm.getAddress());
		setLabelText((TextView) view.findViewById(R.id.res_item_detail_secondary), null, "", atm.getZip());
		ImageView imgView = view.findViewById(R.id.res_item_icon);
		if (imgView != null) imgView.setImageResource(R.drawable.ic_atm);
		// ATM rows hide these buttons but keep their layout space.
		view.findViewById(R.id.res_item_btn_contact).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.res_item_btn_directions).setVisibility(View.INVISIBLE);
	}

	static void bindBranchView(View view, Facility branch, int viewMode)
	{
		/**
		 * This method binds a branch view.
		 *
		 * @param view	The view to bind; typically a list item view.
		 */
		
		if (branch == null || view == null) return;
		TextView	textView;
		ImageView	imgView;
		int			btnVisibility = View.INVISIBLE;

		textView = (TextView) view.findViewById(R.id.res_item_type);
		if (textView != null)
			textView.setText(FacilityUtils.getLabel(
					branch,
					viewMode,
					LocationType.BRANCH));
		setLabelText((TextView) view.findViewById(R.id.res_item_detail_primary), branch.getHours(), "Lobby: ", branch.getZip());
		setLabelText((TextView) view.findViewById(R.id.res_item_detail_secondary), branch.getSpecialHours(), "Drive-Thru: ", branch.getZip());
		imgView = view.findViewById(R.id.res_item_icon);
		if (imgView != null) imgView.setImageResource(R.drawable.ic_branch);
		// Contact and directions buttons are shown only when the branch has an address.
		if (branch.getAddress() != null) btnVisibility = View.VISIBLE;
		view.findViewById(R.id.res_item_btn_contact).setVisibility(btnVisibility);
		view.findViewById(R.id.res_item_btn_directions).setVisibility(btnVisibility);
	}

	private static void setLabelText(TextView view, List hours, String prefix, String zip)
	{
		/**
		 * This method writes business hours or an arbitrary label to a {@code TextView}.
		 *
		 * @param view		The label to update.
		 * @param hours	The business hours set to display.
		 */
		
		if (view == null) return;
		// An empty formatted result clears the label instead of showing the prefix alone.
		if (!TextUtils.isEmpty(ViewUtils.formatAvailableHours(hours, zip)))
		{
			view.setText(prefix + ViewUtils.formatAvailableHours(hours, zip));
		}
		else view.setText(null);
	}

	static void setItemDistance(MapItem item, float distance)
	{
		/** 
		 * This method assigns a range from current location to some item.
		 * 
		 * @param item The item.
		 * @param distance The distance, measured in meters.
		 */
		
		item.setCurrentDistance(distance);
	}

	static void sortBranches(List branches, final String sortMode, final LatLng mapCenter)
	{
		/**
		 * This method sorts a list of branches.
		 * 
		 * @param branches A list of {@link Facility} branches.
		 *                 This list is modified.
		 * @param sortMode A {@code sort} mode key.
		 * @param mapCenter The viewport center.
		 */
		
		
		Collections.sort(branches, new Comparator< Facility>()
		{

			@Override
			public int compare(Facility lhs, Facility rhs)
			{
				double lhsDistance, rhsDistance;
				
				// Location sorting requires every element to be a MapItem. Unknown modes, or a
				// null map center, fall back to the stored distance. The order is ascending.
				if (SORT_LOCATION.equals(sortMode))
				{
					lhsDistance = ((MapItem) lhs).getCurrentDistance();
					rhsDistance = ((MapItem) rhs).getCurrentDistance();
				}
				else if (SORT_MAP.equals(sortMode) && mapCenter != null)
				{
					lhsDistance = FacilityUtils.distanceMeters(mapCenter, lhs.getLocation());
					rhsDistance = FacilityUtils.distanceMeters(mapCenter, rhs.getLocation());
				}
				else
				{
					lhsDistance = lhs.getDistance();
					rhsDistance = rhs.getDistance();
				}
				
				return Double.compare(lhsDistance, rhsDistance);
			}
		});
	}

	static void bindDistanceText(
			TextView view,
			Facility location,
			View.OnClickListener longClickListener)
	{
		/**
		 * This method updates the text displaying the branch's distance.
		 *
		 * @param view The distance view.
		 * @param location The location.
		 * @param longClickListener A {@link View.OnClickListener};
		 *                          allowing this view to become clickable.
		 */
		
		String errorText = view.getContext().getString(R.string.msg_error_distance);
		String distanceText = errorText;
		
		// A non-MapItem keeps its existing text, but the listener is still attached because
		// distanceText stays the error text.
		if (location instanceof MapItem)
		{
			distanceText = formatDistance(((MapItem) location).getCurrentDistance(), errorText);
			view.setText(distanceText);
		}
		if (distanceText.equals(errorText) && longClickListener != null)
			view.setOnClickListener(longClickListener);
	}

	static void updateDistances(Collection items, LatLng mapCenter)
	{
		if (items != null)
		{
			float distance;
			// Elements that are not MapItem are skipped; a null collection does nothing.
			for (Facility f : (Collection<Facility>) items)
			{
				if (f instanceof MapItem)
				{
					distance = FacilityUtils.distanceMeters(mapCenter, f.getLocation());
					setItemDistance(((MapItem) f), distance);
				}
			}
		}
	}
	
	public enum FilterMode
	{
		FILTER_ALL, FILTER_BRANCH, FILTER_ATM
	}
}

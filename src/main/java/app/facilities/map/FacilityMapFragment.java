/*
 * Shows facilities as clustered map markers, as swipeable cards and as a list in a bottom sheet,
 * and keeps the selected facility in step across all three. Startup runs as a set of FetchState
 * fields. The map-ready, permission, location, facility-result and camera-idle callbacks each
 * update their own status and then call checkInitialMapView, which waits for the map and then
 * loads markers, starts location tracking, moves the camera and picks the nearest facility. Card
 * pager changes are collected in DeferredActions and run in one posted pass. After startup, camera
 * movement restarts movementTimer, and its timeout decides whether a new area query is needed.
 */
package app.facilities.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;

import app.core.AppUtils;
import app.core.PausableTimer;
import app.facilities.map.MapUtils.FilterMode;
import app.locator.Facility;
import app.locator.FacilityClientFactory;
import app.locator.FacilityLoadTask;
import app.locator.FacilityUtils;
import app.locator.FacilitiesListener;
import app.locator.LocationCheckTask;
import app.locator.LocationType;
import app.locator.ResultCallback;
import app.ui2.DialogModel;
import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;
import app.webfragment.WebViewFragment;

import java.net.UnknownServiceException;
import java.security.ProviderException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every asynchronous source reports back to this one object, so all progress lives in the status
 * fields and collections declared below.
 */
public class FacilityMapFragment extends AbstractAppFragment
		implements OnMapReadyCallback, MapEventListener, ResultCallback, GoogleMap.OnCameraIdleListener,
		RadioGroup.OnCheckedChangeListener, BackListener, RequestEvent,
		View.OnClickListener, FacilitiesListener, PausableTimer.TimeoutListener, MapController.OnItemClickListener {

	/**
	 * All known facilities, keyed by id. Only MapItem instances are put here (from onResult and
	 * onExpandedLocationsComplete), which the cast in clearMarkerViews relies on. onResult
	 * overwrites existing ids; area results only add ids that are missing.
	 */
	private Map<Integer, Facility> markersById = new HashMap<>();
	/**
	 * The filtered and sorted facilities shown by the cards and the list. The same list object is
	 * passed to both adapter constructors, and rebuildLocationList refills it in place rather than
	 * assigning a new list.
	 */
	private List<Facility> visibleLocations = new ArrayList<>();
	/**
	 * Facilities that came from area queries. Its size alone drives the cap in trimLocations.
	 */
	private Map<Integer, Facility> trackedMarkers = new HashMap<>();

	private LocationTracker locationTracker;
	/**
	 * Values used are NOT_STARTED, RUNNING, FETCHED (results stored but not yet turned into
	 * markers and list rows), COMPLETE and FAILED.
	 */
	private FetchState facilityStatus = FetchState.NOT_STARTED, partnerStatus = FetchState.NOT_STARTED,
			cameraStatus = FetchState.NOT_STARTED, locationStatus = FetchState.NOT_STARTED,
			permissionStatus = FetchState.NOT_STARTED, mapStatus = FetchState.NOT_STARTED;
	/**
	 * defaultCenter comes from the bank id and is the fallback center whenever permission or
	 * location fails.
	 */
	private LatLng userLocation, defaultCenter;
	private GoogleMap googleMap;
	private ItemAdapter cardAdapter;
	private CardReportCallListener listAdapter;
	/**
	 * Center and radius of the last query that actually started; queued requests do not update
	 * them.
	 */
	private LatLng lastQueryCenter;
	/**
	 * -1 means nothing is selected, which lets checkInitialMapView auto-select the nearest
	 * facility.
	 */
	private int lastQueryRadius, selectedId = -1;
	private FilterMode currentFilter = FilterMode.FILTER_ALL;
	/**
	 * permissionRequested limits the runtime permission prompt to once per instance. retryVisible
	 * records that the retry banner is showing. marginsSet records that the card page transform
	 * has been applied. pageListening gates CardPageListener.
	 */
	private boolean permissionRequested, retryVisible, marginsSet,
			pageListening;
	/**
	 * One reusable runnable; see scheduleCardUpdate for how repeated requests are merged.
	 */
	private DeferredActions deferredActions = new DeferredActions();
	private FacilityLoadTask nearbyTask;
	/**
	 * Visible region saved at each camera idle; checkCameraMovement reads it when movementTimer
	 * fires.
	 */
	private LatLngBounds pendingBounds;
	/**
	 * The query requested while another was still running. Only the newest request is kept,
	 * because each one overwrites the last.
	 */
	private LatLng pendingCenter;
	private int pendingRadius;

	/**
	 * "locationFail.permission" selects the no-permission dialog; any other value selects the
	 * generic location failure dialog.
	 */
	private String failureReason;
	/**
	 * Records which location providers have reported, for the precedence rules in
	 * onLocationUpdate.
	 */
	private boolean networkReceived, gpsReceived, gmsReceived;

	private RadioGroup filterGroup;
	private View mapOverlay, permissionBanner;
	private RecyclerView facilityList;
	private ViewPager2 cardPager;
	private SwipeRefreshLayout refreshLayout;
	private BottomSheetBehavior sheetBehavior;
	private ViewGroup contentRoot;
	private ContentBinding hostCallback;
	private MapView mapView;
	private MapController mapController;
	/**
	 * Started with each area query once the partner load is complete, and stopped when results
	 * arrive, so the spinner only appears if that timer fires first.
	 */
	private PausableTimer refreshTimer = new PausableTimer(this, 1500, true);
	/**
	 * Restarted at each user camera idle; its timeout runs checkCameraMovement.
	 */
	private PausableTimer movementTimer = new PausableTimer(this, 1000, true);

	private SheetCallback sheetCallback = new SheetCallback();
	private CardPageListener cardPageListener = new CardPageListener();

	/**
	 * Gates logEvent and logSelection; both forward messages only while this is true.
	 */
	private boolean loggingEnabled = false;


	/**
	 * Creates a Map Fragment.
	 *
	 * @return The fragment instance
	 */
	public static FacilityMapFragment newInstance(String key, String title) {
		// Sets fields inherited from AbstractAppFragment; no arguments bundle is used.
		FacilityMapFragment fragment = new FacilityMapFragment();
		fragment.key = key;
		fragment.locked = true;
		fragment.showToolbar = true;
		fragment.showToolbarAlert = false;
		fragment.showToolbarMain = false;
		fragment.title = title;
		return fragment;
	}


	public void onPermissionResult(int requestCode, String[] permissions,
								   int[] grantResults) {
		// Request code 0 matches the requestPermissions call in onViewCreated.
		if (requestCode == 0) {
			if (AppUtils.isGranted("android.permission.ACCESS_FINE_LOCATION", permissions, grantResults)) {
				permissionStatus = FetchState.COMPLETE;
			} else {
				// A denial also marks location as failed, so the startup pass stops waiting for a
				// fix and falls back to defaultCenter.
				locationStatus = permissionStatus = FetchState.FAILED;
			}
			loggingEnabled = false;
			logEvent("checkUpdateInitialMapView  - begin from permission result");
			checkInitialMapView();
		}
	}


	@Override
	public boolean onClusterItemClick(MapItem item) {
		return onClusterItemClicked(item);
	}


	/**
	 * Returns true in every case. Tapping the already selected marker does nothing, so the camera
	 * is not moved again.
	 */
	public boolean onClusterItemClicked(MapItem item) {
		loggingEnabled = false;
		if (item.getId() == selectedId) {
			logEvent("onClusterItemClick - nothing, same item");
			return true;
		}
		logEvent("selectMarkerCardAndList - from onClusterItemClick");
		// byUser is true, so the card pager scrolls smoothly to the tapped facility.
		selectFacility(selectedId, item.getId(), true);
		focusOnLocation(item);
		return true;
	}


	private void handlePermissionState() {
		// Tracking starts only after permission is granted and only if no location attempt has
		// started yet. Because of that, repeated startup passes do not restart the tracker.
		if (permissionStatus == FetchState.COMPLETE && locationStatus == FetchState.NOT_STARTED) {
			startGettingLocation();
		}
		if (permissionStatus == FetchState.FAILED) {
			failureReason = "locationFail.permission";
			showPermissionRetry();
		}
	}


	/**
	 * Turns any FETCHED results into markers and list rows and marks them COMPLETE. Once both
	 * sources have finished, successfully or not, it attaches the adapters. The partner query is
	 * started last. When both sources have failed, the method shows a snackbar and returns before
	 * any of that.
	 */
	private void processLoadStatus() {
		logEvent("          processLocations");
		logEvent("          markerStatusMain - " + facilityStatus.name());
		logEvent("markerStatusPartnerInitial - " + partnerStatus.name());
		if (facilityStatus == FetchState.FAILED && partnerStatus == FetchState.FAILED) {
			showSnackbar("Locations could not be obtained");
			return;
		}
		// If both sources are FETCHED in the same pass, markers are pushed and the list is rebuilt
		// twice. That is why each block checks its own status.
		if (facilityStatus == FetchState.FETCHED) {
			clearMarkerViews();
			rebuildLocationList(currentFilter);
			facilityStatus = FetchState.COMPLETE;
		}
		if (partnerStatus == FetchState.FETCHED) {
			clearMarkerViews();
			rebuildLocationList(currentFilter);
			partnerStatus = FetchState.COMPLETE;
		}
		if (facilityStatus == FetchState.COMPLETE || facilityStatus == FetchState.FAILED) {
			if (partnerStatus == FetchState.COMPLETE || partnerStatus == FetchState.FAILED) {
				setupAdapters();
			}
		}
		// The launch is retried on every pass until fetchPartnerLocations actually moves
		// partnerStatus to RUNNING.
		if (partnerStatus == FetchState.NOT_STARTED) {
			fetchPartnerLocations();
		}
	}


	/**
	 * Waits while permission or location is still RUNNING. If either failed, it queries around
	 * defaultCenter. If both completed, it queries around userLocation. In any other combination,
	 * for example permission COMPLETE with location NOT_STARTED, nothing starts and a later pass
	 * tries again. The radius 20 uses the same unit checkCameraMovement computes: kilometres
	 * rounded up.
	 */
	private void fetchPartnerLocations() {
		if (permissionStatus != FetchState.RUNNING && locationStatus != FetchState.RUNNING) {
			if (permissionStatus == FetchState.FAILED || locationStatus == FetchState.FAILED) {
				startQuery(defaultCenter, 20);
				partnerStatus = FetchState.RUNNING;
			} else if (permissionStatus == FetchState.COMPLETE && locationStatus == FetchState.COMPLETE) {
				startQuery(userLocation, 20);
				partnerStatus = FetchState.RUNNING;
			}
		}
	}


	/**
	 * Starts an area query, or queues it if one is already running. lastQueryCenter and
	 * lastQueryRadius change only when a query really starts.
	 */
	private void startQuery(LatLng center, int radius) {
		// A query is still running: remember the latest request and run it when that one completes
		if (nearbyTask != null && nearbyTask.getStatus() != BackgroundTask.TaskStatus.FINISHED) {
			pendingCenter = center;
			pendingRadius = radius;
		} else {
			lastQueryCenter = center;
			lastQueryRadius = radius;
			// The task receives both the default center and the query center.
			nearbyTask = new FacilityLoadTask(this, defaultCenter, center, radius);
			nearbyTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
			// During the initial partner load the spinner is already on from onViewCreated, so the
			// delayed spinner timer only applies to later, movement-driven queries.
			if (partnerStatus == FetchState.COMPLETE) {
				refreshTimer.start();
			}
		}
	}


	/**
	 * Sets the adapters on the card pager and the location list if they are missing.
	 */
	private void setupAdapters() {
		// Scroll the viewpager to the selected item and set the page adapter.
		if (cardPager.getAdapter() == null) {
			// Adapters are kept across onOrientationChanged, which rebinds the views but reuses
			// these instances.
			if (cardAdapter == null) {
				cardAdapter = new ItemAdapter(visibleLocations, currentFilter, dataStore.getBankId(), this, selectedId);
			}
			cardPager.setAdapter(cardAdapter);
			// On first attach, showing the filters and enabling page listening wait for the posted
			// pass, after the pager has laid out its cards.
			deferredActions.requestShowFilters();
			deferredActions.requestEnablePageListener();
		} else {
			// Once the pager already has an adapter, later calls only realign the current card
			// with selectedId.
			deferredActions.requestMoveCard(selectedId, false);
		}
		scheduleCardUpdate();

		// The list adapter is built the same way, with the same shared visibleLocations list.
		if (facilityList.getAdapter() == null) {
			if (listAdapter == null) {
				listAdapter = new CardReportCallListener(visibleLocations, currentFilter, dataStore.getBankId(), this, selectedId);
			}
			facilityList.setAdapter(listAdapter);
		}
	}


	/**
	 * Posts DeferredActions at most once at a time. Requests made before the post runs are merged
	 * into that single pass, and run clears running when it finishes.
	 */
	private void scheduleCardUpdate() {
		if (!deferredActions.isRunning()) {
			cardPager.post(deferredActions);
			deferredActions.setRunning(true);
		}
	}


	/**
	 * Searches every facility in markersById, not only the filtered list. The search centers on
	 * userLocation only when both permission and location completed.
	 */
	private void selectNearestOnLoad() {
		if (cameraStatus == FetchState.COMPLETE) {
			LatLng center = permissionStatus == FetchState.COMPLETE && locationStatus == FetchState.COMPLETE
							? userLocation : defaultCenter;
			Facility facility = FacilityUtils.findNearest(markersById.values(), center);
			if (facility != null) {
				selectFacility(selectedId, facility.getId(), false);
			}
		}
	}


	/**
	 * Negative ids are ignored. The list scrolls at once, while moving the card and refreshing its
	 * row are deferred to the posted pass.
	 */
	private void selectFacility(int oldId, int newId, boolean byUser) {
		if (newId >= 0) {
			setSelectedId(newId);
			// The controller receives both the new id and the previous one.
			mapController.updateSelection(newId, oldId);
			deferredActions.requestMoveCard(newId, byUser);
			int scrollPosition = MapUtils.indexOfItemId(visibleLocations, newId);
			deferredActions.requestNotifyItem(scrollPosition);
			scheduleCardUpdate();
			facilityList.scrollToPosition(scrollPosition);
		}
	}


	/**
	 * Adapters may still be null before setupAdapters runs, but mapController is used without a
	 * check, so callers need onMapReady to have run.
	 */
	private void setSelectedId(int id) {
		selectedId = id;
		logSelection("SELECTION SET", id);
		if (cardAdapter != null) {
			cardAdapter.setSelectedId(id);
		}
		if (listAdapter != null) {
			listAdapter.setSelectedId(id);
		}
		mapController.setSelectedId(id);
	}


	/**
	 * This is the single startup pass that every callback calls. It stops at once unless
	 * isSplitLayout is true, and it waits until onMapReady has set mapStatus. The steps run in
	 * this order: markers and list first, then permission and location handling, then the initial
	 * camera move. Each step checks its status fields, so repeated passes act only on what has
	 * changed.
	 */
	private void checkInitialMapView() {
		if (!isSplitLayout()) {
			return;
		}
		if (mapStatus == FetchState.NOT_STARTED || mapStatus == FetchState.RUNNING) {
			logEvent("           googleMapStatus - " + mapStatus.name());
			logEvent("checkUpdateInitialMapView  - end (wait for more stuff)");
			return;
		}
		processLoadStatus();
		handlePermissionState();
		moveCameraOnLoad();
		// Auto-selection happens only once the initial camera move has finished and nothing is
		// selected yet.
		if (cameraStatus == FetchState.COMPLETE && selectedId == -1) {
			selectNearestOnLoad();
			loggingEnabled = false;
		}
		logEvent("checkUpdateInitialMapView  - end");
	}


	/**
	 * Runs once. cameraStatus becomes RUNNING and the idle listener is registered before the move,
	 * and onCameraIdle then marks it COMPLETE. It waits while permission or location is RUNNING, and while
	 * facility results are unsent or still FETCHED. If findNearest returns null, the status stays
	 * NOT_STARTED and a later pass tries again.
	 */
	private void moveCameraOnLoad() {
		if (cameraStatus != FetchState.COMPLETE) {
			if (permissionStatus != FetchState.RUNNING && locationStatus != FetchState.RUNNING) {
				if (facilityStatus != FetchState.NOT_STARTED && facilityStatus != FetchState.RUNNING && facilityStatus != FetchState.FETCHED) {
					if (cameraStatus == FetchState.NOT_STARTED) {
						// If there is no fix, userLocation is null and the search falls back to
						// defaultCenter.
						LatLng center = userLocation != null ? userLocation : defaultCenter;
						// One completed source is enough. With facilities COMPLETE and partners
						// FAILED, the first branch runs. Only when both failed does the camera
						// center on the bare point. Any other mix, such as facilities FAILED with
						// partners still RUNNING, leaves the status NOT_STARTED.
						if (partnerStatus == FetchState.COMPLETE || facilityStatus == FetchState.COMPLETE) {
							Facility facility = FacilityUtils.findNearest(markersById.values(), center);
							if (facility != null) {
								cameraStatus = FetchState.RUNNING;
								mapController.setOnCameraIdleListener(this);
								if (userLocation != null) {
									logEvent("--move map to closest location with gps");
									zoomToBounds(center, facility.getLocation());
								} else {
									logEvent("--move map to closest location without gps");
									animateCamera(facility.getLocation(), 14f);
								}
							}
						} else if (partnerStatus == FetchState.FAILED && facilityStatus == FetchState.FAILED) {
							cameraStatus = FetchState.RUNNING;
							mapController.setOnCameraIdleListener(this);
							logEvent("--move empty map");
							animateCamera(center, 14f);
						}
					}
				}
			}
		}
	}


	/**
	 * Moves the camera so that the location is visible with the center point in the middle.
	 *
	 * @param center The point to keep in the middle of the map.
	 * @param bounds The location that has to be visible.
	 */
	private void zoomToBounds(LatLng center, LatLng bounds) {
		// Builds bounds that are symmetric around center, so that center ends up in the middle of
		// the view. Example: center (10, 20) and facility (10.01, 20.02) give a mirrored point of
		// (9.99, 19.98), and the bounds of those two points are centered on (10, 20).
		if (!isSplitLayout()) {
			return;
		}
		LatLngBounds bound;
		LatLng point1 = new LatLng(center.latitude + (center.latitude - bounds.latitude), center.longitude + (center.longitude - bounds.longitude));
		LatLng point2 = bounds;
		LatLngBounds.Builder boundsBuilder = LatLngBounds.builder().include(point1).include(point2);
		double latDelta = (point1.latitude - point2.latitude);
		// Points almost on the same latitude: widen the bounds vertically
		if (Math.abs(latDelta) < 0.005) {
			// Example: center lat 10 and facility lat 10.001 give a mirrored lat of 9.999 and a
			// delta of -0.002. The points are swapped so point1 is the northern one, and the
			// bounds then grow to 10.0035 and 9.9965. Only latitude is widened.
			if (latDelta < 0) {
				point1 = bounds;
				point2 = new LatLng(center.latitude + (center.latitude - bounds.latitude), center.longitude + (center.longitude - bounds.longitude));
			}
			boundsBuilder.include(new LatLng(point1.latitude + 0.0025, point1.longitude));
			boundsBuilder.include(new LatLng(point2.latitude - 0.0025, point2.longitude));
		}
		bound = boundsBuilder.build();
		// The bounds are then extended by half their height to the south and to the north, which
		// doubles the height and keeps the center. Example: 9.9965 to 10.0035 (half height 0.0035)
		// becomes 9.993 to 10.007.
		double latDistance = bound.getCenter().latitude - bound.southwest.latitude;
		bound = bound.including(new LatLng(bound.southwest.latitude - latDistance, bound.southwest.longitude));
		bound = bound.including(new LatLng(bound.northeast.latitude + latDistance, bound.northeast.longitude));
		if (isSplitLayout()) {
			// The padding in pixels comes from R.dimen.bounds_padding.
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bound, getResources().getDimensionPixelSize(R.dimen.bounds_padding));
			googleMap.animateCamera(cameraUpdate);
		}
	}


	/**
	 * A null target is ignored.
	 */
	private void animateCamera(LatLng target, float zoom) {
		if (target == null) {
			return;
		}
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(target, zoom);
		googleMap.animateCamera(cameraUpdate);
	}


	/**
	 * radius is the distance from the view center to the northeast corner, in whole kilometres
	 * plus one, so 4300 m gives 5. The method returns if no query has ever started.
	 */
	private void checkCameraMovement(LatLngBounds bounds) {
		int radius = (int) (FacilityUtils.distanceMeters(bounds.getCenter(), bounds.northeast) / 1000) + 1;
		if (lastQueryCenter == null) {
			return;
		}
		LatLng ne = new LatLng(bounds.northeast.latitude, bounds.getCenter().longitude);
		float d1 = FacilityUtils.distanceMeters(bounds.getCenter(), ne);
		LatLng se = new LatLng(bounds.getCenter().latitude, bounds.northeast.longitude);
		float d2 = FacilityUtils.distanceMeters(bounds.getCenter(), se);
		// The threshold is half the smaller of the center-to-top and center-to-side distances.
		// With 3000 m and 1500 m, a move of more than 750 m triggers a query, and so does any zoom
		// that changes the rounded radius.
		float mindistance = Math.min(d1, d2) / 2;
		if (FacilityUtils.distanceMeters(lastQueryCenter, bounds.getCenter()) > mindistance || radius != lastQueryRadius) {
			logEvent("movement more than " + mindistance + " meters or radius change to " + radius);
			startQuery(bounds.getCenter(), radius);
		} else {
			logEvent("movement less than than " + mindistance + " meters");
		}
	}


	/**
	 * Turns a user swipe into a selection. Swipes are ignored while pageListening is false, which
	 * is the case during list rebuilds, and the callback is unregistered while moveCardTo changes
	 * the page.
	 */
	private class CardPageListener extends ViewPager2.OnPageChangeCallback {

		@Override
		public void onPageSelected(int newPosition) {
			if (!pageListening) {
				return;
			}
			loggingEnabled = false;
			// The page position indexes visibleLocations, the same list the card adapter was built
			// with.
			int newId = visibleLocations.get(newPosition).getId();
			int oldId = selectedId;
			setSelectedId(newId);
			mapController.updateSelection(newId, oldId);
			facilityList.scrollToPosition(newPosition);
			// focusOnLocation ignores a null facility, so an id missing from markersById does not
			// move the map.
			focusOnLocation(markersById.get(newId));
			deferredActions.requestNotifyItem(newPosition);
			scheduleCardUpdate();
		}
	}


	// Turns taps on the edge hot spots into card page changes
	private class EdgeTapListener implements View.OnTouchListener {

		/**
		 * Raw screen coordinates of the last ACTION_DOWN, compared against the matching ACTION_UP.
		 */
		private float y = 0;
		private float x = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				y = event.getRawY();
				x = event.getRawX();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				final float x2 = event.getRawX();
				final float y2 = event.getRawY();
				float yDiff = Math.abs((y - y2));
				float xDiff = Math.abs((x - x2));
				// Counts as a tap only if the finger moved less than the system touch slop on both
				// axes.
				int slop = ViewConfiguration.get(application).getScaledTouchSlop();
				if (xDiff < slop && yDiff < slop) {
					if (v.getId() == R.id.cardpager_leftscroll) {
						// The page index is kept within 0 to visibleLocations.size() - 1.
						if (cardPager.getCurrentItem() > 0) {
							cardPager.setCurrentItem(cardPager.getCurrentItem() - 1, true);
						}
					} else if (v.getId() == R.id.cardpager_rightscroll) {
						if (cardPager.getCurrentItem() < visibleLocations.size() - 1) {
							cardPager.setCurrentItem(cardPager.getCurrentItem() + 1, true);
						}
					}
				}
			}
			// Every event, tap or not, is forwarded to the card pager, and the pager's result
			// decides whether the event is consumed.
			return cardPager.dispatchTouchEvent(event);
		}
	}


	@Override
	public void onDestroy() {
		// The tracker exists only after startGettingLocation has run.
		if (locationTracker != null) {
			locationTracker.stopTracking();
		}
		// The client's cached facilities are cleared before the map view is destroyed.
		FacilityClientFactory.getClient(application).clearCache();
		if (mapView != null) {
			mapView.onDestroy();
		}
		// Also resets the shared color cache in MapUtils before the base class tears down.
		MapUtils.resetColorCache();
		super.onDestroy();
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// If the host does not implement ContentBinding, hostCallback stays null and
		// SheetCallback.onStateChanged does nothing.
		if (context instanceof ContentBinding) {
			hostCallback = (ContentBinding) context;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// MapView needs its lifecycle forwarded, starting with onCreate here. bindViews runs after
		// contentRoot is set because every lookup it makes is inside contentRoot.
		View view = inflater.inflate(R.layout.frag_location_map, container, false);
		contentRoot = view.findViewById(R.id.map_contents);
		ThemeUtils.applyThemeToView(view);
		mapView = view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		bindViews();
		return view;
	}


	/**
	 * Saves the state of the map view.
	 *
	 * @param savedInstanceState Bundle that receives the map view state.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Forwards the map view state into the outgoing bundle.
		if (mapView != null) {
			mapView.onSaveInstanceState(savedInstanceState);
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		if (mapView != null) {
			mapView.onStart();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}


	/**
	 * Starts loading the map and the facilities and checks the location permission.
	 *
	 * @param view           The root for this view.
	 * @param savedInstances Saved instance state.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstances) {
		super.onViewCreated(view, savedInstances);
		// defaultCenter is resolved before the location check task starts, because that task
		// receives it.
		defaultCenter = MapUtils.lookupLatLng(dataStore.getBankId(), getResources());
		if (mapView != null) {
			// RUNNING makes checkInitialMapView wait until onMapReady sets COMPLETE.
			mapStatus = FetchState.RUNNING;
			mapView.getMapAsync(this);
			facilityStatus = FetchState.RUNNING;
			// The spinner stays on until area results stop it in onExpandedLocationsComplete.
			refreshLayout.setRefreshing(true);
			LocationCheckTask locationCheck = new LocationCheckTask(this, defaultCenter);
			locationCheck.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
		}
		if (getActivity() != null) {
			// If permission is already granted, a pass runs at once; it will still wait for the
			// map. Otherwise the prompt is shown only the first time. A later onViewCreated on the
			// same instance marks permission FAILED without asking again.
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				permissionStatus = FetchState.COMPLETE;
				loggingEnabled = false;
				logEvent("checkUpdateInitialMapView - begin from permission check");
				checkInitialMapView();
			} else if (!permissionRequested) {
				permissionStatus = FetchState.RUNNING;
				ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
				permissionRequested = true;
			} else {
				permissionStatus = FetchState.FAILED;
			}
		}
	}


	@Override
	public void onMapReady(GoogleMap map) {
		// A callback that arrives after the fragment has detached is ignored.
		if (getActivity() == null) {
			return;
		}
		mapStatus = FetchState.COMPLETE;
		googleMap = map;
		try {
			// setMapStyle returns false when the style cannot be parsed; a missing resource throws
			// instead.
			if (!map.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style))) {
				logEvent("Style parsing failed.");
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		loggingEnabled = false;
		logEvent("checkUpdateInitialMapView  - begin from mapReady");
		// The controller is created only here, and most selection, filter and marker methods use
		// it.
		mapController = new MapController(getActivity(), googleMap);
		mapController.setOnItemClickListener(this);
		checkInitialMapView();
	}


	@Override
	public void onLocationMissing() {
		locationStatus = FetchState.FAILED;
		loggingEnabled = false;
		logEvent("checkUpdateInitialMapView - begin from onLocationNull");
		checkInitialMapView();
	}


	@Override
	public void onLocationError() {
		// The dialog shown depends on the last failureReason, in the same way as the banner click
		// in onClick.
		if ("locationFail.permission".equals(failureReason)) {
			createAlertDialog(DialogModel.LOCATION_NO_PERMISSION);
		} else {
			createAlertDialog(DialogModel.LOCATION_FAIL);
		}
	}


	@Override
	public void onLocationError(Exception exception) {
		// For a resolvable error, the resolution is started and the method returns with
		// locationStatus unchanged. If sending that request throws, the code falls through to the
		// failure path below.
		if (exception instanceof ResolvableApiException && getActivity() != null) {
			try {
				((ResolvableApiException) exception).startResolutionForResult(getActivity(), 21013);
				return;
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			exception.printStackTrace();
		}
		userLocation = null;
		locationStatus = FetchState.FAILED;
		loggingEnabled = false;
		logEvent("checkUpdateInitialMapView - begin from GpsFail");
		checkInitialMapView();
	}


	@Override
	public void onLocationUpdate(Location location, boolean gms, String provider) {
		// Precedence is gms, then gps, then network, then any other provider. Example: once gps
		// has reported, later network updates are dropped. Once gms has reported, gps updates are
		// dropped. An unknown provider counts only until any of the three has been heard. A flag
		// is set even when its update is dropped.
		LogUtils.logLocation(application, location);
		// Ignore updates from providers less precise than one already heard from
		switch (provider) {
			case "network":
				networkReceived = true;
				if (gmsReceived || gpsReceived) {
					return;
				}
				break;
			case "gms":
				gmsReceived = true;
				break;
			case "gps":
				gpsReceived = true;
				if (gmsReceived) {
					return;
				}
				break;
			default:
				if (gmsReceived || gpsReceived || networkReceived) {
					return;
				}
				break;
		}
		// The first fix completes location, turns on the map's my-location layer and runs a pass.
		// Later fixes only recompute distances and re-sort the list, and only once some facility
		// data has completed.
		if (userLocation == null) {
			userLocation = new LatLng(location.getLatitude(), location.getLongitude());
			loggingEnabled = false;
			locationStatus = FetchState.COMPLETE;
			googleMap.setMyLocationEnabled(true);
			logEvent("checkUpdateInitialMapView - begin from onLocationReceived");
			checkInitialMapView();
		} else {
			userLocation = new LatLng(location.getLatitude(), location.getLongitude());
			if (facilityStatus == FetchState.COMPLETE || partnerStatus == FetchState.COMPLETE) {
				MapUtils.updateDistances(markersById.values(), userLocation);
				logEvent("update lists - location received");
				rebuildLocationList(currentFilter);
			}
		}
	}


	@Override
	public void onResult(boolean failed, List<Facility> facilities) {
		// Results are ignored unless isSplitLayout is true. Each MapItem is built with the current
		// userLocation, which may be null, and replaces any entry with the same id.
		if (!isSplitLayout()) {
			return;
		}
		if (failed) {
			facilityStatus = FetchState.FAILED;
		} else {
			for (Facility item : facilities) {
				markersById.put(item.getId(), new MapItem(item, userLocation));
			}
			// FETCHED defers building markers and list rows to processLoadStatus in the pass
			// below.
			facilityStatus = FetchState.FETCHED;
		}
		loggingEnabled = false;
		logEvent("checkUpdateInitialMapView - begin from getFacilitiesComplete");
		checkInitialMapView();
	}


	@Override
	public void onExpandedLocationsComplete(boolean failed, List<Facility> facilities) {
		// If a newer request was queued while this query ran, these results are dropped and the
		// queued query starts instead.
		if (isSplitLayout()) {
			if (pendingCenter != null) {
				logEvent("expandedLocationsComplete drop and run again");
				startQuery(pendingCenter, pendingRadius);
				pendingCenter = null;
				pendingRadius = 0;
			} else {
				// Stopping the timer before it fires means a fast response never shows the
				// spinner.
				refreshTimer.stop();
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
				if (!failed) {
					Facility prev = null;
					// Sorted with "sort.bank" before the loop, because the duplicate check only
					// compares each entry with the last one kept, not with all earlier ones.
					MapUtils.sortBranches(facilities, "sort.bank", null);
					for (Facility next : facilities) {
						// Skip entries that lie on top of the previous one
						if (prev != null && FacilityUtils.distanceMeters(prev.getLocation(), next.getLocation()) < 1) {
							continue;
						}
						// Existing ids keep their stored objects; only new ids are added to either
						// map.
						if (!trackedMarkers.containsKey(next.getId())) {
							trackedMarkers.put(next.getId(), next);
						}
						if (!markersById.containsKey(next.getId())) {
							markersById.put(next.getId(), new MapItem(next, userLocation));
						}
						prev = next;
					}
					logEvent("ADD complete - allLocations size is now " + markersById.size());
					trimLocations();
					logEvent("MAX complete - allLocations size is now " + markersById.size());
					// RUNNING means this is the initial partner load, which is finished through
					// the startup pass. Any later result comes from a camera-driven query.
					if (partnerStatus == FetchState.RUNNING) { //Partner loader callback - initial
						partnerStatus = FetchState.FETCHED;
						loggingEnabled = false;
						logEvent("checkUpdateInitialMapView - begin from expandedLocationsComplete");
						checkInitialMapView();
					} else { //Repeating background loader callback
						// Page listening is switched off while the list diff is applied, so
						// adapter-driven page changes do not re-select a facility. The posted pass
						// turns it back on and repaints the current card.
						clearMarkerViews();
						mapController.refreshMarkers(getContext());
						pageListening = false;
						rebuildLocationList(currentFilter);
						deferredActions.requestEnablePageListener();
						deferredActions.requestRepaint(cardPager.getCurrentItem());
						scheduleCardUpdate();
					}
				} else {
					// A failed camera-driven query changes no status and leaves the current
					// markers in place.
					if (partnerStatus == FetchState.RUNNING) {
						partnerStatus = FetchState.FAILED;
						loggingEnabled = false;
						logEvent("checkUpdateInitialMapView - begin from expandedLocationsComplete(error)");
						checkInitialMapView();
					}
				}
			}
		}
	}


	/**
	 * Remove extra items from the collection of locations.
	 */
	private void trimLocations() {
		// The cap applies only to trackedMarkers. Items are sorted with "sort.mapCenter" against
		// the camera target, and everything past index 99 is removed except the selected facility.
		// Example: with 130 tracked items, indices 100 to 129 go; if the selected facility is
		// among them, 29 are removed and 101 remain.
		final int MAX = 100;
		if (trackedMarkers.size() > MAX) {
			List<Facility> items = new ArrayList<>(trackedMarkers.values());
			MapUtils.sortBranches(items, "sort.mapCenter", googleMap.getCameraPosition().target);
			for (int i = MAX; i < items.size(); i++) {
				Facility item = items.get(i);
				if (item.getId() != selectedId) {
					markersById.remove(item.getId());
					trackedMarkers.remove(item.getId());
					mapController.removeItem(item.getId());
				}
			}
		}
	}


	/**
	 * Update the list of locations and the map based on the filter.
	 */
	@Override
	public void onCheckedChanged(final RadioGroup radioGroup, int checkedRadioButtonId) {
		// The branch and ATM buttons map to their modes, and any other id maps to FILTER_ALL. The
		// work is posted, so applyFilter reads selectedId when the runnable runs, not when the
		// check changed.
		loggingEnabled = false;
		logEvent("FILTER CHANGED");
		final FilterMode previousFilter = currentFilter;
		final FilterMode newFilter = checkedRadioButtonId == R.id.map_filter_branch
		                             ? FilterMode.FILTER_BRANCH : checkedRadioButtonId == R.id.map_filter_atm
		                                            ? FilterMode.FILTER_ATM : FilterMode.FILTER_ALL;
		radioGroup.post(new Runnable() {

			@Override
			public void run() {
				applyFilter(previousFilter, newFilter, selectedId);
			}
		});
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.permission_banner) {
			if ("locationFail.permission".equals(failureReason)) {
				createAlertDialog(DialogModel.LOCATION_NO_PERMISSION);
			} else {
				createAlertDialog(DialogModel.LOCATION_FAIL);
			}
		}
	}


	private void applyFilter(FilterMode previousFilter, FilterMode newFilter, int lastSelectedId) {
		// Choosing the filter that is already active does nothing.
		if (previousFilter == newFilter) {
			return;
		}
		LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
		mapController.filterMarkers(newFilter, bounds, getContext());
		logEvent("update lists - filter");
		pageListening = false;
		// rebuildLocationList runs before setFilter, so currentFilter still holds the old mode
		// that ListDiffCallback compares against the new one.
		rebuildLocationList(newFilter);
		deferredActions.requestEnablePageListener();
		scheduleCardUpdate();
		List<Facility> visibleMarkers = mapController.getItemsInBounds(bounds);
		// The nearest filtered facility to the view center is selected when nothing is visible or
		// when the previous selection is not among the visible items. With no selection,
		// markersById.get(-1) returns null, so the nearest item is chosen.
		if (visibleMarkers.isEmpty() || !visibleMarkers.contains(markersById.get(lastSelectedId))) {
			Facility nearestMarker = FacilityUtils.findNearest(visibleLocations,
					bounds.getCenter());
			if (nearestMarker != null) {
				logEvent("select - from applyFilter");
				selectFacility(lastSelectedId, nearestMarker.getId(), false);
				panToVisibleLocation(bounds, nearestMarker);
			}
		}
		setFilter(newFilter);
	}


	/**
	 * The adapters are used without a null check, so setupAdapters must have run first.
	 */
	private void setFilter(FilterMode newFilter) {
		currentFilter = newFilter;
		mapController.setFilter(newFilter);
		cardAdapter.setItemListener(newFilter);
		listAdapter.setItemListener(newFilter);
	}


	@Override
	public void onCameraIdle() {
		if (cameraStatus == FetchState.RUNNING) {
			cameraStatus = FetchState.COMPLETE;
			loggingEnabled = false;
			logEvent("checkUpdateInitialMapView - begin from onCameraIdle");
			checkInitialMapView();
		} else {
			pendingBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
			mapController.refreshMarkers(getContext());
			movementTimer.start();
		}
	}


	@Override
	public void onTimeout(PausableTimer timer) {
		if (refreshTimer.equals(timer)) {
			logEvent("TIMER COMPLETED - show refreshing");
			refreshLayout.setRefreshing(true);
		}
		else if (movementTimer.equals(timer)) {
			logEvent("TIMER COMPLETED - check screen movement");
			checkCameraMovement(pendingBounds);
		}
	}


	/**
	 * Keeps facilities whose type under the filter is not NONE. They are sorted by "sort.current"
	 * when a fix exists and by "sort.bank" otherwise.
	 */
	private void rebuildLocationList(FilterMode filter) {
		List<Facility> newLocations = new ArrayList<>();
		for (Facility loc : markersById.values()) {
			if (MapUtils.resolveBranchType(loc, filter) != LocationType.NONE) {
				newLocations.add(loc);
			}
		}
		if (userLocation != null) {
			MapUtils.sortBranches(newLocations, "sort.current", null);
		} else {
			MapUtils.sortBranches(newLocations, "sort.bank", null);
		}
		boolean wasEmpty = visibleLocations.isEmpty();
		// With a previous list, a diff from the old rows to the new ones is sent to both adapters.
		// When the old list was empty, a full notifyDataSetChanged is sent after it is filled.
		if (!wasEmpty) {
			DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
					new ListDiffCallback(visibleLocations, newLocations, currentFilter, filter));
			if (cardAdapter != null) {
				diffResult.dispatchUpdatesTo(cardAdapter);
			}
			if (listAdapter != null) {
				diffResult.dispatchUpdatesTo(listAdapter);
			}
		}
		visibleLocations.clear();
		visibleLocations.addAll(newLocations);
		if (wasEmpty) {
			if (cardAdapter != null) {
				cardAdapter.notifyDataSetChanged();
			}
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
		logEvent("*** displayed locations list updated. " + visibleLocations.size() + " entries. ***");
	}


	@Override
	public void onPause() {
		super.onPause();
		// The same forwarding of lifecycle calls to the MapView is repeated in onStop and
		// onLowMemory.
		if (mapView != null) {
			mapView.onPause();
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		if (mapView != null) {
			mapView.onStop();
		}
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null) {
			mapView.onLowMemory();
		}
	}


	@Override
	public void onDirectionsRequested(Facility facility) {
		// Directions are requested from a card or list item and handed to openDirections.
		openDirections(facility);
	}


	/**
	 * Re-render the views in an updated orientation.
	 */
	@Override
	protected void onOrientationChanged() {
		// bindViews hides the new sheet, so its previous state is saved first and restored
		// afterwards. Only the four stable states are restored; a dragging or settling sheet stays
		// hidden.
		Map states = ViewUtils.saveViewStates(getHeaderViews());
		int sheetState = sheetBehavior.getState();
		contentRoot.removeAllViews();
		View.inflate(getContext(), R.layout.frag_location_map_inner, contentRoot);
		loggingEnabled = false;
		bindViews();
		// The new pager has no page transform yet, so margins are applied again on the next pass.
		marginsSet = false;
		setupAdapters();
		deferredActions.requestMoveCard(selectedId, false);
		scheduleCardUpdate();
		if (sheetState == BottomSheetBehavior.STATE_EXPANDED || sheetState == BottomSheetBehavior.STATE_COLLAPSED
				|| sheetState == BottomSheetBehavior.STATE_HIDDEN || sheetState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
			sheetBehavior.setState(sheetState);
		}
		// The saved states come from the old header views and are restored onto the newly bound
		// ones. Both lists are built by getHeaderViews in the same order.
		ViewUtils.restoreViewStates(getHeaderViews(), states);
	}


	private List<View> getHeaderViews() {
		List<View> views = new ArrayList<>();
		views.add(mapOverlay);
		views.add(permissionBanner);
		return views;
	}


	@Override
	public void goBack() {
		// An expanded sheet is hidden, not collapsed, by toggleSheet.
		if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			toggleSheet();
		} else {
			closeFragment();
		}
	}


	public void toggleSheet() {
		// Any state other than EXPANDED, including HIDDEN or COLLAPSED, expands the sheet.
		if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		} else {
			sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}


	/**
	 * Open an app that will provide directions.
	 *
	 * @param facility The location for directions
	 */
	private void openDirections(Facility facility) {
		// userLocation may be null here. A null intent shows a snackbar, but only if the fragment
		// still has a view.
		Intent mapIntent = MapUtils.createDirectionsIntent(getActivity(), userLocation, facility.getLocation());
		if (mapIntent != null) {
			startActivity(mapIntent);
		} else if (getView() != null) {
			Snackbar.make(getView(), "Maps app not found on device.", Snackbar.LENGTH_SHORT).show();
		}
	}


	/**
	 * Shows the banner that lets the user retry after a location failure.
	 */
	private void showPermissionRetry() {
		// The banner is clickable only while the sheet is not expanded, and SheetCallback switches
		// the click listener as the sheet opens and closes.
		permissionBanner.setVisibility(View.VISIBLE);
		retryVisible = true;
		if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			permissionBanner.setOnClickListener(null);
		} else {
			permissionBanner.setOnClickListener(this);
		}
	}


	@Override
	public void onMoreInfo(Facility facility) {
		// Opens a web page fragment, passing the facility's address as its second argument.
		WebViewFragment webPage = WebViewFragment
				.newDefaultInstance("moreInfo", facility.getAddress(), "Back To Locations");
		openFragment(webPage);
	}


	/**
	 * Steps for loading the views.
	 */
	private void bindViews() {
		// Runs from onCreateView and again from onOrientationChanged, so every field below is
		// re-pointed at the newly inflated views.
		filterGroup = contentRoot.findViewById(R.id.map_filter_group);
		filterGroup.setOnCheckedChangeListener(this);
		mapOverlay = contentRoot.findViewById(R.id.firebase_map_overlay);
		permissionBanner = contentRoot.findViewById(R.id.permission_banner);
		cardPager = contentRoot.findViewById(R.id.cardpager);
		facilityList = contentRoot.findViewById(R.id.location_list);
		facilityList.setLayoutManager(new LinearLayoutManager(getContext()));
		refreshLayout = contentRoot.findViewById(R.id.location_list_swipe_refresh);
		// Pull-to-refresh is disabled; the layout only serves as a loading spinner.
		refreshLayout.setEnabled(false);
		int centerY = Resources.getSystem().getDisplayMetrics().heightPixels;
		// The spinner sits a quarter of the screen height down, for example 500 px on a 2000 px
		// tall screen.
		refreshLayout.setProgressViewOffset(true, centerY/4, centerY/4);
		// The edge hot spots get listeners only when the show_card_hot_spot resource is true.
		if (getResources().getBoolean(R.bool.show_card_hot_spot)) {
			View.OnTouchListener edgeListener = new EdgeTapListener();
			contentRoot.findViewById(R.id.cardpager_leftscroll).setOnTouchListener(edgeListener);
			contentRoot.findViewById(R.id.cardpager_rightscroll).setOnTouchListener(edgeListener);
		}
		sheetBehavior = BottomSheetBehavior.from((FrameLayout) contentRoot.findViewById(R.id.cards_sheet));
		// The sheet starts hidden with no peek height. The callback is added to each newly created
		// behavior.
		sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
		sheetBehavior.setPeekHeight(0);
		sheetBehavior.addBottomSheetCallback(sheetCallback);
	}


	/**
	 * Reacts to sheet state changes only when a host callback exists. EXPANDED disables the retry
	 * banner's click. Every other state, including dragging and settling, reports a collapse to
	 * the host, scrolls the list to the selection and re-enables the banner's click.
	 */
	private class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {

		@Override
		public void onStateChanged(View sheetContent, int newSheetState) {
			if (hostCallback != null) {
				if (newSheetState == BottomSheetBehavior.STATE_EXPANDED) {
					hostCallback.onSheetExpanded();
					if (retryVisible) {
						permissionBanner.setOnClickListener(null);
					}
				} else {
					hostCallback.onSheetCollapsed();
					int locationPosition = MapUtils.indexOfItemId(visibleLocations, selectedId);
					if (locationPosition >= 0) {
						facilityList.scrollToPosition(locationPosition);
					}
					if (retryVisible) {
						permissionBanner.setOnClickListener(FacilityMapFragment.this);
					}
				}
			}
		}


		@Override
		public void onSlide(View sheetContent, float offset) {
			mapOverlay.setAlpha(offset);
			permissionBanner.setAlpha(1f - offset);
		}
	}


	@Override
	public void onFacilitySelected(Facility facility) {
		logEvent("selectMarkerCardAndList - from selectFacility from item event");
		selectFacility(selectedId, facility.getId(), false);
		focusOnLocation(facility);
	}


	/**
	 * Logs the facility title, or a not-found message when the id has no entry in markersById.
	 */
	private void logSelection(String message, int markerId) {
		if (loggingEnabled) {
			super.logEvent(message + " ==> "
						   + (markersById.get(markerId) != null
		                      ? markersById.get(markerId).getTitle()
		                      : "NO LOCATION FOUND FOR ID " + markerId));
		}
	}


	/**
	 * Runs only from DeferredActions.run. The page callback is unregistered so that setCurrentItem
	 * does not reach CardPageListener. Because running is still true, scheduleCardUpdate posts
	 * nothing, and the attach step later in the same run registers the callback again.
	 */
	private void moveCardTo(int markerId, boolean animate) {
		int listIndex;
		if (markerId >= 0 && cardPager != null) {
			listIndex = MapUtils.indexOfItemId(visibleLocations, markerId);
			// Ids that are not in visibleLocations, for example ones hidden by the current filter,
			// leave the pager where it is.
			if (listIndex >= 0) {
				logSelection("moveCardToFacility at position " + listIndex + " - turn off card viewpager", markerId);
				cardPager.unregisterOnPageChangeCallback(cardPageListener);
				cardPager.setCurrentItem(listIndex, animate);
				deferredActions.requestAttachListener();
				scheduleCardUpdate();
				logEvent("moveCardToFacility - turn on card viewpager");
			} else {
				logEvent("moveCardToFacility - no move needed to position " + listIndex);
			}
		} else {
			logEvent("moveCardToFacility - can't move to null");
		}
	}


	/**
	 * A null facility is ignored; otherwise the map pans relative to the current visible region.
	 */
	private void focusOnLocation(Facility facility) {
		if (facility != null) {
			LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
			panToVisibleLocation(bounds, facility);
		}
	}


	/**
	 * Pans the map so the destination lies in the area between the overlay and the cards.
	 */
	private void panToVisibleLocation(LatLngBounds bounds, Facility destination) {
		// The target area is the vertical slice of the map between the bottom of the overlay and
		// the top of the cards. If the destination lies outside it, the camera centers on the
		// destination at the current zoom; otherwise the controller's marker bounds decide the new
		// center.
		LatLngBounds visibleBounds = MapUtils
				.verticalBoundsSlice(bounds, cardPager.getTop(), mapOverlay.getBottom());
		if (!visibleBounds.contains(destination.getLocation())) {
			animateCamera(destination.getLocation(), googleMap.getCameraPosition().zoom);
		} else {
			LatLngBounds focusBounds = mapController.getMarkerBounds(destination.getId(), bounds);
			if (focusBounds != null) {
				LatLng newCenter = MapUtils.computeCameraCenter(bounds, visibleBounds, focusBounds);
				if (newCenter != null) {
					logEvent("adjust for " + destination.getTitle());
					animateCamera(newCenter, googleMap.getCameraPosition().zoom);
				}
			}
		}
	}


	/**
	 * Collects view updates and runs them together in one post to the card pager.
	 */
	private class DeferredActions implements Runnable {

		private boolean running = false;
		private boolean attachListener = false;
		private boolean showFilters = false;
		private boolean moveCardPending = false;
		/**
		 * Holds a facility id, not a pager index; run passes it to moveCardTo.
		 */
		private int cardPosition;
		private boolean enablePageListener = false;
		private boolean notifyPending = false;
		/**
		 * Written by both requestNotifyItem and requestRepaint, so the most recent request wins;
		 * run reads it only for the notify step.
		 */
		private int targetPosition;
		private boolean repaintPending = false;
		private boolean smoothScroll = false;


		@Override
		public void run() {
			logEvent("POST running");
			View lastCard;
			if (showFilters) {
				// Margins are applied once, using the first card view found. If no card has been
				// laid out yet, marginsSet stays false and a later repaint tries again.
				if (!marginsSet) {
					logEvent("- set margins");
					lastCard = cardPager.findViewById(R.id.location_card);
					if (lastCard != null) {
						marginsSet =
								ViewUtils.applyPageTransform(cardPager, 0, R.id.location_card_content,
										lastCard.getWidth());
					}
				}
				filterGroup.setVisibility(View.VISIBLE);
			}
			if (moveCardPending) {
				logEvent("- move card");
				moveCardTo(cardPosition, smoothScroll);
			}
			if (notifyPending && cardAdapter != null) {
				logEvent("- notify item changed");
				cardAdapter.notifyItemChanged(targetPosition);
			}
			if (enablePageListener) {
				logEvent("- listen for page changes");
				pageListening = true;
			}
			if (attachListener) {
				logEvent("- turn on listener");
				cardPager.registerOnPageChangeCallback(cardPageListener);
			}
			if (repaintPending) {
				logEvent("- repaint");
				lastCard = cardPager.findViewById(R.id.location_card);
				// Until margins succeed, the transform is applied at position 0; after that it is
				// applied at the current item.
				if (!marginsSet) {
					logEvent("- set margins");
					if (lastCard != null) {
						marginsSet =
								ViewUtils.applyPageTransform(cardPager, 0, R.id.location_card_content,
										lastCard.getWidth());
					}
				} else if (lastCard != null) {
					ViewUtils.applyPageTransform(cardPager,
							cardPager.getCurrentItem(),
							R.id.location_card_content, lastCard.getWidth());
				}
			}
			// Flags are cleared only after every step has run. A request made during the run
			// survives only if its step comes later in the run, as the attach request from
			// moveCardTo does.
			showFilters = false;
			moveCardPending = false;
			notifyPending = false;
			enablePageListener = false;
			attachListener = false;
			repaintPending = false;
			logEvent("POST complete");
			// running is cleared last, so scheduleCardUpdate calls made during the run do not post
			// a second pass.
			running = false;
		}


		private void requestShowFilters() {
			this.showFilters = true;
		}


		private void requestEnablePageListener() {
			this.enablePageListener = true;
		}


		private void requestRepaint(int currentPosition) {
			this.repaintPending = true;
			this.targetPosition = currentPosition;
		}


		private void requestAttachListener() {
			this.attachListener = true;
		}


		private void requestMoveCard(int cardPosition, boolean smoothScroll) {
			this.moveCardPending = true;
			this.cardPosition = cardPosition;
			this.smoothScroll = smoothScroll;
		}


		private void requestNotifyItem(int targetPosition) {
			this.notifyPending = true;
			this.targetPosition = targetPosition;
		}


		/**
		 * True from the moment the pass is posted until the end of run.
		 */
		public boolean isRunning() {
			return running;
		}


		public void setRunning(boolean running) {
			this.running = running;
		}
	}


	/**
	 * Hands every MapItem in markersById to the map controller, then clusters them. The cast
	 * relies on markersById holding only MapItem values.
	 */
	private void clearMarkerViews() {
		for (Facility loc : markersById.values()) {
			mapController.addItem((MapItem) loc);
		}
		mapController.cluster();
	}


	/**
	 * The host screen came back to the front: the device location is fetched again unless a
	 * fetch is already running.
	 */
	public void refreshLocation() {
		if (locationStatus != FetchState.RUNNING) {
			startGettingLocation();
		}
	}

	/**
	 * Starts tracking the device location.
	 */
	private void startGettingLocation() {
		// RUNNING is set before the tracker starts. Any previous tracker is stopped first so that
		// two trackers never report at once.
		locationStatus = FetchState.RUNNING;
		if (locationTracker != null) {
			locationTracker.stopTracking();
		}
		try {
			locationTracker = new LocationTracker(this, application, false, false);
			locationTracker.startTracking();
			// On success locationStatus stays RUNNING until a location callback arrives.
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
		} catch (UnknownServiceException | ProviderException e) {
			// Service or provider errors show the retry banner with the service reason. Every
			// caught exception falls through to the failure path below.
			failureReason = "locationFail.service";
			showPermissionRetry();
		}
		// Marking the location FAILED lets the startup pass continue with defaultCenter.
		locationStatus = FetchState.FAILED;
		loggingEnabled = false;
		logEvent("checkUpdateInitialMapView - begin from startGettingLocation(failed)");
		checkInitialMapView();
	}


	@Override
	protected void logEvent(String message) {
		if (loggingEnabled) {
			super.logEvent(message);
		}
	}
}

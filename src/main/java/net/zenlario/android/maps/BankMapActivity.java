/*
 * Shows bank locations as colored markers on a map, centers the camera on the device or on the
 * markers, and opens directions for a tapped info window, while applying the app's session rules
 * on resume. onCreate asks for the map asynchronously. onMapReady then centers the camera, starts
 * MapMarkersTask and sets the marker and info-window listeners. The task calls back
 * onLocationsLoaded, which adds the markers, records each marker's BankLocation in markerItems and
 * centers the camera again. onResume restarts the app if the process check fails, logs out when
 * required, or launches the fingerprint flow; that flow's result comes back through
 * onLauncherResult and is handled on the next onResume, and onPause records the time the app went
 * to the background.
 */
package net.zenlario.android.maps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.auth.Credentials;
import app.core.AppUtils;
import app.core.CredentialsViewModel;
import app.files.DisplayUtils;
import app.login.LogoutTask;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.ui2.ResultHost;
import app.ui2.ResultLauncherRegistry;
import app.ui2.ThemeProvider;
import pelrinix.BankInfoWindowAdapter;
import pelrinix.BankLocation;
import pelrinix.LocationsListener;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.R;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;

public class BankMapActivity extends FragmentActivity implements OnMapReadyCallback, LocationsListener, ThemeProvider, ResultHost, Observer {

	/**
	 * Created lazily by getResultRegistry. onCreate registers request code 21003 on it before
	 * onResume can launch with that code.
	 */
	private ResultLauncherRegistry resultHelper;

	private CtsAndroidApplication application;

	/**
	 * Null until onMapReady runs; onLocationsLoaded returns early while it is null.
	 */
	private GoogleMap map;
	private MapMarkersTask loadTask;
	/**
	 * Set just before the fingerprint flow is launched, so the pause that flow causes does not
	 * record a background timestamp. onPause clears it.
	 */
	private boolean fingerprintInProgress = false;
	/**
	 * Set together with fingerprintResultCode by onLauncherResult, read by onResume and cleared by
	 * onPause.
	 */
	private boolean returnedFromFingerprint;
	private int fingerprintResultCode;
	private CredentialsViewModel viewModel;
	/**
	 * Maps each Marker to its BankLocation. onLocationsLoaded fills it, and the info window
	 * adapter and the info window click listener read it.
	 */
	private Map markerItems = new HashMap();
    /**
     * Average position of the last loaded markers, used as the camera target when no device
     * location is available.
     */
    private LatLng lastCenter;
    /**
     * Last resource id passed to setTheme, returned by getThemeResId.
     */
    private int theme;
    
	private final int startupFlag = 0;
	private boolean permissionRequested = false;

	/**
	 * Shows the no-signal dialog when no enabled provider meets a coarse accuracy criteria;
	 * getProviders with true returns only enabled providers.
	 */
	private void checkLocationProviders() {
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteriahigh = new Criteria();
		criteriahigh.setAccuracy(Criteria.ACCURACY_COARSE);
		List<String> ProvidersHighAcc = locationManager.getProviders(criteriahigh, true);

		if (ProvidersHighAcc == null || (ProvidersHighAcc != null && ProvidersHighAcc.size() == 0)) {
			String message = getString(R.string.maps_location_services_not_available_message);
			showLocationDialog(getString(R.string.maps_no_signal_title), message,
					getString(R.string.dialog_ok));
			return;
		}
	}

	private void showLocationDialog(String tite, String message, String okButton) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(tite);
		builder.setMessage(message);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		};

		builder.setPositiveButton(okButton, listener);

		AlertDialog locationDialog = builder.create();
		// Skipped while the activity is finishing. The dialog is styled after show, once its views
		// exist.
		if (!isFinishing()) {
			locationDialog.show();
			ViewUtils.styleDialog(locationDialog);
		}

	}

	/**
	 * Picks the last known fix with the smallest accuracy radius across enabled providers; for
	 * example, a 12 m fix beats a 40 m one. Providers that throw SecurityException or have no fix
	 * are skipped, and null is returned if none has a fix.
	 */
	@SuppressLint("MissingPermission")
	@TargetApi(23)
	private Location findBestLocation() {

		LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providers) {
			Location l = null;
			try {
				l = locationManager.getLastKnownLocation(provider);
			}
			catch (SecurityException e) {
				continue;
			}
			
			if (l == null) {
				continue;
			}
			if (bestLocation == null
					|| l.getAccuracy() < bestLocation.getAccuracy()) {
				bestLocation = l;
			}
		}
		return bestLocation;
	}

	/**
	 * Returns the best last known position, or null. With permission granted it also turns on the
	 * map's my-location layer. Without permission it asks only once per activity instance, and the
	 * answer arrives in onRequestPermissionsResult under request code 0.
	 */
	@SuppressLint("MissingPermission")
    private LatLng getCurrentLatLng() {
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			map.setMyLocationEnabled(true);
			Location bestLocation = findBestLocation();
			
			if(bestLocation != null)
			{
				return new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
			}
        }
		else if (!permissionRequested) {

			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
			permissionRequested = true;
        }
		
		return null;
		
	}
	
	private void moveCameraToCurrentLocation() {

        LatLng ll = getCurrentLatLng();
		
		// Zoom 14 is used for the device position and the wider zoom 6 for the marker centroid; if
		// both are unknown the camera stays where it is.
		int zoom = 14;
		if(ll != null)
		{
			moveCamera(ll, zoom);
		}
		else if(lastCenter != null)
		{
			zoom = 6;
			moveCamera(lastCenter, zoom);
		}
	}

	
	private void moveCamera(LatLng ll, int zoom) {
		
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ll, zoom);

		map.moveCamera(update);

	}
	
	public void applyDisplayPolicy() {
		if (ThemeUtils.isThemeActive(this)) {
			ThemeUtils.applyActivityTheme(this);
		}
	}

	@Override
	public ResultLauncherRegistry getResultRegistry() {
		if (resultHelper == null) {
			resultHelper = new ResultLauncherRegistry(this);
		}
		return resultHelper;
	}

	@Override
	public void onLocationsLoaded(List locations) {

		// Nothing can be drawn before onMapReady. A null list means the fetch failed
		// (MapMarkersTask returns null on any exception), and that is reported as a connection
		// problem.
		if(map == null)
			return;
		
		if(locations == null)
		{
			ViewUtils.showConnectionDownDialog(this);
			return;
		}
				
		//Update markers on map
		MarkerOptions markerOptions;

		double lat, lon;
		double lastLat = 0, lastLon = 0;
		int size = 0;
		// Entries without a position are skipped and not counted, so the centroid averages only
		// plotted markers; for example, markers at (10, 20) and (12, 24) give lastCenter (11, 22).
		for(int i = 0; i < locations.size(); i++)
		{
			BankLocation location = (BankLocation) locations.get(i);
			LatLng position = location.getPosition();

			if (position == null) {
				continue;
			}

			size++;
			lat = position.latitude;
			lon = position.longitude;
			lastLat += lat;
			lastLon += lon;
			markerOptions = new MarkerOptions();
			markerOptions.position(position);
			
			// set marker icon to color defined in resource
            TypedValue colorVal = new TypedValue();
			
			// The location type's color resource is read as a float and used as the marker hue,
			// which defaultMarker takes in the range 0 to 360.
			this.getResources().getValue(location.getType().getColor(), colorVal, true);
			
			markerOptions.icon(BitmapDescriptorFactory.defaultMarker(colorVal.getFloat()));
			// add marker to map
			Marker marker = map.addMarker(markerOptions);

			// Keyed by the Marker returned from addMarker, so click and info-window callbacks can
			// find their BankLocation.
			markerItems.put(marker, location);
		}
		
		if (size > 0) {
			lastCenter = new LatLng(lastLat / size, lastLon / size);
		}
		
		// Centers the camera again after loading: the device position is used if known, otherwise
		// the new centroid.
		moveCameraToCurrentLocation();
	}
	
	public void onCredentialsChanged(Credentials credentials) {
		LogUtils.log(getClass().getSimpleName(), "UsernamePasswordCredentials change received");
	}
	
	@Override
	public void finish() {
		// Asks a marker load still in progress to stop before the activity closes.
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		super.finish();
	}
	
	@Override
	public void onChanged(Object data) {
		// The credentials LiveData delivers untyped values; each change is only logged.
		onCredentialsChanged((Credentials)data);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		
		//save reference to application context
		application = (CtsAndroidApplication) getApplicationContext();		
		
		// Runs before super.onCreate and setContentView so that any theme it applies is in place
		// before views inflate.
		applyDisplayPolicy();

		super.onCreate(icicle);

		// Code 21003 must match the launch in onResume and the check in onLauncherResult.
		getResultRegistry().registerLauncher(21003);
		
		setContentView(R.layout.cts_maps_activity);

		SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.cts_map);
		// onMapReady runs later with the map, and all map work waits for it.
		fragment.getMapAsync(this);
		

		// The provider check runs here only when permission is already granted; otherwise it runs
		// after the grant, in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) { 
			checkLocationProviders();
		}
		
		viewModel = new ViewModelProvider(this).get(CredentialsViewModel.class);
		viewModel.getCredentials().observe(this, this);
	}

    @Override
    protected void onPause()
    {
        super.onPause();
        
        // Without bank info, none of the session bookkeeping below applies and the fingerprint
        // flags are left unchanged.
        if(application.getBankInfo() == null)
        	return;

    	application.setInForeground(false);
		
		// Save time when going to background. If fingerprint is in process, then it will be ignored.
    	if(fingerprintInProgress == false)
    	{
			application.setTimestamp(System.currentTimeMillis());
    	}
    	else
    	{
    		fingerprintInProgress = false;
    	}
		
    	returnedFromFingerprint = false;
    }

	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 0 is the request code used in getCurrentLatLng. On grant, the providers are checked and
		// the camera is centered again, now that a fix can be read.
		if (requestCode == 0) {
			if (AppUtils.isGranted(android.Manifest.permission.ACCESS_FINE_LOCATION,
					permissions, grantResults)) {
				checkLocationProviders();
				moveCameraToCurrentLocation();
			}
		}

	}

    @Override
    protected void onResume()
    {
        super.onResume();
        
   		// When the application's mode value differs from this process id, this activity closes and
   		// the package's launch activity is started with CLEAR_TOP instead.
   		if(application.getMode() != android.os.Process.myPid())
   		{
    		this.finish(); 
    	    
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	        startActivity(i);
   	        return;
   		}
   		
        if(application.getBankInfo() == null)
        {
        	return;
        }
        
        application.setInForeground(true);
        LogoutTask logoutTask = new LogoutTask();
        
        // A fingerprint result recorded by onLauncherResult is handled first; if LogoutTask
        // reports a logout, the credentials are cleared and the login screen is started. Either
        // way this resume stops here, so the logout and fingerprint checks below are skipped.
        if( returnedFromFingerprint )
        {
            boolean result = logoutTask.handleActivityResult(application,fingerprintResultCode);
            if( result ) {

                viewModel.setCredentials(null);
                Intent logoutIntent = logoutTask.buildLoginIntent(this);
                startActivity(logoutIntent);
                this.finish();
            }
            return;
        }

		// Clearing the credentials notifies observers of the credentials LiveData before the
		// logout screen starts.
		if (DisplayUtils.shouldLogOut(getApplicationContext()) ) {
			viewModel.setCredentials(null);
			Intent logoutIntent = logoutTask.createLogoutIntent(application, false, false, true);
			startActivity(logoutIntent);
			this.finish();
			return;
		}

        // Add fingerprint condition on top, if needs to call it automatically
        if ( DisplayUtils.shouldManageFingerprint(getApplicationContext()) ){
            // Set before launching so that the pause the fingerprint screen causes does not record
            // the background time in onPause.
            fingerprintInProgress = true;
            Intent intent = FingerprintUtils.createSetupIntent(application,null);
            intent.putExtra("fingerprint-mode", 2);
            getResultRegistry().launch(intent, 21003);
        }
    }



    @Override
    public int getThemeResId() {
        return theme;
    }

	

	@Override
	public void onLauncherResult(int requestCode, int resultCode, Intent data) {

		// Only the fingerprint request code is recorded, and onResume acts on it.
		if (requestCode == 21003){
			returnedFromFingerprint = true;
			fingerprintResultCode = resultCode;
		}	
	}

    @Override
	public void setTheme(int theme){
    	this.theme = theme;
    	super.setTheme(theme);
    }
    
    
	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Initialize the map
		map = googleMap;

		moveCameraToCurrentLocation();

		// Populate Map Markers - Update locations on map
		int mapID = 1;
		// The map id defaults to 1 when no bank properties are available.
		BankProps bankProps = MobilePropUtils.getBankProps(this);
		if (bankProps != null) {
			mapID = bankProps.getId();
		}
		try {
			Resources res = getResources();

			int brokerCertResource = R.array.cts_map_name_type_order;
			int[] brokernamemap = res.getIntArray(brokerCertResource);

			// The map id and the resource int array reach LocationFetcher through the task, and
			// the results come back to this activity through onLocationsLoaded.
			loadTask = new MapMarkersTask(this, mapID, brokernamemap);
			loadTask.execute(application);

		} catch (Exception e) {
			// Any failure while setting up the load is rethrown unchecked rather than handled
			// here.
			throw new RuntimeException(e);
		}

		//Adapting Custom Info Window to the Map
		map.setInfoWindowAdapter(new BankInfoWindowAdapter(this.getLayoutInflater(), markerItems, getApplicationContext()));
		
		//Setting the onMarkerClickListener
		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning true consumes the click, so the map skips its default camera move and
				// only this info window is shown.
				marker.showInfoWindow();
				// We return true to indicate that we have consumed the event
				return true;
	    	}
		});
		
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
	  
		@Override
	    public void onInfoWindowClick(Marker marker) {
	        //Navigate to the selected location
	    	BankLocation ptOfIntClk = (BankLocation)markerItems.get(marker);
	    	// Origin is added only when a device position is known; for example,
	    	// origin=40.1,-75.2& goes before destination=40.3,-75.0. Otherwise the query carries
	    	// only the destination.
	    	LatLng destination = ptOfIntClk.getPosition();
	    	
	    	LatLng origin =  getCurrentLatLng();
	    	
	    	String startAddr = "";
	    	if(origin != null)
	    	{
	    		startAddr = "origin=" + origin.latitude + "," + origin.longitude + "&";
	    	}
	    	
	        String navUrl = "https://www.google.com/maps/dir/?api=1&" + startAddr + "destination=" + destination.latitude + "," + destination.longitude;
	        
	        Intent loadMap = new Intent(Intent.ACTION_VIEW ,Uri.parse(navUrl));
	        // ACTION_VIEW lets whichever installed app handles the directions URL open it.
	        startActivity(loadMap);
	    }
	    });
	}
}

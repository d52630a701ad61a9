package app.facilities.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import net.zenlario.android.LogUtils;

import java.net.UnknownServiceException;
import java.security.ProviderException;
import java.util.List;

/**
 * Provides location updates by
 *
 * 1. Checking if Location Service is enabled;
 * 2. Getting the last known location from all providers,
 *    and connecting using the Google Play Services location API.
 */
@SuppressWarnings("MissingPermission")
public class LocationTracker extends LocationCallback
        implements OnSuccessListener, OnCompleteListener, LocationListener, OnFailureListener
{
    private TrackerListener callback;
    private FusedLocationProviderClient locationClient;
    private boolean firstUpdate = true, tracking = false;
    private boolean allowPassive = false, useTimeout = false;
    private BroadcastReceiver providerReceiver;
    private Context context;

    /**
     * Posts a single delayed message on the main looper that ends tracking.
     */
    private static class TimeoutHandler extends Handler
    {
        private LocationTracker tracker;

        public TimeoutHandler(@NonNull Looper looper)
        {
            super(looper);
        }

        private void setTracker(LocationTracker tracker)
        {
            this.tracker = tracker;
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            // Stop tracking once the timeout elapses
            tracker.stopTracking();
            super.handleMessage(msg);
        }
    }

    /**
     * @param callback  Identifies the implementation that will receive notifications.
     * @param context   The Focused activity.
     */
    public LocationTracker(TrackerListener callback, Context context, boolean allowPassive, boolean useTimeout)
    {
        // Every service lookup and the receiver registration go through this context.
        if (context == null) throw new IllegalStateException("Context is null");
        this.callback = callback;
        this.context = context;
        this.allowPassive = allowPassive;
        this.useTimeout = useTimeout;
    }

    /**
     * Checks the location service, requests updates from all enabled providers
     * and connects to the fused location client.
     */
    private void requestLocation() throws UnknownServiceException
    {
        // check if gps service is enabled
        LogUtils.log(this.getClass().getSimpleName(), "getCurrentDeviceLocation");
        if (context == null)
        {
            throw new IllegalStateException("Activity is null");
        }
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null)
        {
            throw new UnknownServiceException("No Location Service");
        }
        else if (!LocationManagerCompat.isLocationEnabled(lm))
        {
            throw new ProviderException("Location Not Enabled");
        }
        List<String> providers = lm.getProviders(true);
        // getProviders(true) lists enabled providers only.
        if (providers.isEmpty()) throw new ProviderException("No Location Providers");

        boolean providerSuccess = false;
        for (String provider : providers)
        {
            Location last = lm.getLastKnownLocation(provider);
            // Order matters here. During startTracking, tracking is still false, so
            // onLocationChanged drops this fix and removes the listener; the registration on the
            // next line adds it again.
            if (last != null) onLocationChanged(last);
            // Updates arrive at most every 2000 ms and only after 10 m of movement.
            lm.requestLocationUpdates(provider, 2000, 10, this);
            // The passive provider counts as a success only if allowPassive is set. Its update
            // request stays registered either way.
            if (!"passive".equals(provider) || allowPassive) providerSuccess = true;
        }

        if (!providerSuccess) throw new ProviderException("No Location Providers");

        if (useTimeout)
        {
            // Stop tracking after the timeout
            TimeoutHandler timeoutHandler = new TimeoutHandler(context.getMainLooper());
            timeoutHandler.setTracker(this);
            // stopTracking runs 3000 ms from now. A new handler is created on each call.
            timeoutHandler.sendEmptyMessageDelayed(0, 3000);
        }

        // If there was a success with service, also connect to GMS
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 2000)
            .setMinUpdateDistanceMeters(10).build();
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request).setAlwaysShow(false);
        // A failed settings check reaches onComplete and is reported as a location error.
        LocationServices.getSettingsClient(context).checkLocationSettings(builder.build()).addOnCompleteListener(this);
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        // The last fix goes to onSuccess, and deliverLocation then starts fused updates. A failure
        // goes to onFailure.
        locationClient.getLastLocation().addOnSuccessListener(this).addOnFailureListener(this);
    }

    private void retryLocation()
    {
        try
        {
            requestLocation();
            tracking = true;
        }
        catch (UnknownServiceException | SecurityException | IllegalStateException |
               ProviderException e)
        {
            e.printStackTrace();
        }
    }

    private void requestLocationUpdates()
    {
        if (context == null) return;

        // Requests continuous fused updates at the same 2000 ms / 10 m settings on the main
        // looper. They end in stopTracking, or in onLocationResult once tracking is false.
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 2000)
                .setMinUpdateDistanceMeters(10).build();

        // Request updates from the fused location client
        locationClient.requestLocationUpdates(request, this, context.getMainLooper());
    }

    @Override
    public void onSuccess(Object o)
    {
        // Capture the last known location
        deliverLocation((Location) o);
    }

    @Override
    public void onFailure(@NonNull Exception e)
    {
        callback.onLocationError(e);
    }

    @Override
    public void onLocationResult(LocationResult lResult)
    {
        // Request location may still be fired right after we disconnect, so we check
        // status. If true, just return and disconnect.
        if (!tracking)
        {
            // Late results after a stop unregister this callback instead of notifying.
            locationClient.removeLocationUpdates(this);
        }
        else
        {
            // Notify the observer
            if (lResult.getLastLocation() != null)
            {
                callback.onLocationUpdate(lResult.getLastLocation(), firstUpdate, "gms");
                // firstUpdate is true only for the first location delivered from any source.
                firstUpdate = false;
            }
        }
    }

    /**
     * Send the last known location as a fall-back. This can be useful when location does not return.
     * @param location  The last known location
     */
    public void deliverLocation(Location location)
    {
        // Capture location
        if (location != null)
        {
            callback.onLocationUpdate(location, firstUpdate, "gms");
            firstUpdate = false;
        }
        else
        {
            // A null last location is reported as missing, but fused updates are still requested
            // below.
            callback.onLocationMissing();
        }

        // Keep Receiving location until *tracking* is terminated/stopped
        requestLocationUpdates();
    }

    /**
     * Starts location updates. If no provider is available, listens for provider
     * changes to retry and rethrows the exception.
     */
    public void startTracking() throws UnknownServiceException
    {
        // Repeated calls while tracking do nothing.
        if (tracking) return;

        try
        {
            requestLocation();
        }
        catch (ProviderException e)
        {
            LogUtils.log(this.getClass().getSimpleName(), "ProviderException");
            // Only one receiver is registered. Each provider change calls retryLocation, whose
            // errors are printed, not rethrown.
            if (providerReceiver == null & context != null)
            {
                IntentFilter iF = new IntentFilter();
                iF.addAction("android.location.PROVIDERS_CHANGED");
                providerReceiver = new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        LogUtils.log(this.getClass().getSimpleName(),
                                "PROVIDER_GPS_CHANGED received");
                        if (intent != null && "android.location.PROVIDERS_CHANGED".equals(intent.getAction()))
                        {
                            retryLocation();
                        }
                    }
                };
                // The flag overload exists from API 33. RECEIVER_NOT_EXPORTED still lets system
                // broadcasts such as this one through.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    context.registerReceiver(providerReceiver,iF, Context.RECEIVER_NOT_EXPORTED);
                }
                else
                {
                    context.registerReceiver(providerReceiver,iF);
                }
            }
            // Rethrown after the receiver is set up; tracking stays false.
            throw e;
        }

        // Set only after requestLocation returned without throwing.
        tracking = true;
    }

    /**
     * Stops location updates and unregisters the provider receiver.
     */
    public void stopTracking()
    {
        if ((!tracking && providerReceiver == null) || context == null) return;

        if (providerReceiver != null)
        {
            context.unregisterReceiver(providerReceiver);
            // Cleared so a later failed start can register a receiver again.
            providerReceiver = null;
        }
        LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(this);

        if (locationClient != null) locationClient.removeLocationUpdates(this);
        tracking = false;
    }

    @Override
    public void onComplete(@NonNull Task task)
    {
        try
        {
            // getResult rethrows the task's failure. Any exception, not only ApiException, is
            // reported.
            ((Task<?>) task).getResult(ApiException.class);
        }
        catch (Exception e)
        {
            callback.onLocationError(e);
        }
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // If no LocationManager is available, the fix is still delivered even though tracking is
        // false.
        if (!tracking)
        {
            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null)
            {
                lm.removeUpdates(this);
                return;
            }
        }
        // Capture location
        callback.onLocationUpdate(location, firstUpdate, location.getProvider());
        firstUpdate = false;
    }

    /**
     * Required by LocationListener on older APIs; nothing to handle.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }
}

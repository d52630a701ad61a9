package app.facilities.map;

import android.location.Location;

/**
 * Receives what LocationTracker finds: fixes (first tells whether it is the first one, provider
 * names the source, "gms" for the fused client), errors, and a missing last location.
 */
interface TrackerListener {
    void onLocationUpdate(Location location, boolean first, String provider);

    void onLocationError(Exception exception);

    void onLocationMissing();
}

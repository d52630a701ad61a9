package app.facilities.map;

/**
 * Callback for location requests
 */
public interface LocationCallback
{
    /**
     * Signals readiness without a value; LocationTracker reports through TrackerListener instead.
     */
    void onLocationReady();
    void onLocationUnavailable();
}

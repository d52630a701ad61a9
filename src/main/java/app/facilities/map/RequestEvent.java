package app.facilities.map;

/**
 * Asks the host to explain why the location request failed (missing permission or no service).
 */
interface RequestEvent {
    void onLocationError();
}

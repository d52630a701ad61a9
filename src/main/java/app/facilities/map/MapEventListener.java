package app.facilities.map;

import app.locator.Facility;

/**
 * What the map screen does for the cards, the list and the location tracker.
 */
interface MapEventListener extends TrackerListener, RequestEvent {
    void onDirectionsRequested(Facility facility);

    void onMoreInfo(Facility facility);

    void onFacilitySelected(Facility facility);
}

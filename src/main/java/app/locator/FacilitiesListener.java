/*
 * Callback that receives a loaded facility list together with a flag marking failure.
 */
package app.locator;

import java.util.List;

public interface FacilitiesListener {
	public void onExpandedLocationsComplete(boolean error, List<Facility> facilities);
}

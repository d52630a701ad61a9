/*
 * Runs a location fetch as a BackgroundTask and passes the resulting list to a LocationsListener.
 * doInBackground calls LocationFetcher with the application given to execute and the two values
 * from the constructor. onPostExecute forwards the result to onLocationsLoaded, or null when
 * fetching threw.
 */
package net.zenlario.android.maps;

import java.util.List;

import pelrinix.LocationFetcher;
import pelrinix.LocationsListener;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;

public class MapMarkersTask extends BackgroundTask {
	private LocationsListener listener;
	private int zoomLevel;
	private int[] colors;

	MapMarkersTask(LocationsListener listener, int zoomLevel, int[] colors) {
		this.listener = listener;
		this.zoomLevel = zoomLevel;
		this.colors = colors;
	}

	@Override
	protected void onPostExecute(Object result) {
		List plist = (List) result;
		deliverResult(plist);
	}

	@Override
	protected List doInBackground(Object... arg0) {
		// execute must receive the CtsAndroidApplication as its first argument, or this cast
		// fails.
		final CtsAndroidApplication application = (CtsAndroidApplication) arg0[0];
		try
		{
			return new LocationFetcher().fetchLocations(application, zoomLevel, colors);

		}
		catch(Exception e)
		{

		}
		// Any exception from the fetch ends up here, and the listener receives null.
		return null;
	}

	protected void deliverResult(List locations) {
		this.listener.onLocationsLoaded(locations);
	}

}

/*
 * Background task that fetches facilities between two points within a radius through the shared
 * client, then reports the list and an error flag to a listener.
 */
package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

public class FacilityLoadTask extends BackgroundTask {
	private LatLng from;
	private LatLng to;
	private FacilitiesListener listener;
    private List facilities;
    private int radius;

	public FacilityLoadTask(FacilitiesListener listener, LatLng from, LatLng to, int radius) {
		this.listener = listener;
		this.from = from;
		this.to = to;
		this.radius = radius;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}

	@Override
	protected Boolean doInBackground(Object... params ) {
        // params[0] must be the application; it is only used the first time the factory builds the
        // client.
        FacilityClient client = FacilityClientFactory.getClient((CtsAndroidApplication) params[0]);

        try {
			facilities = client.fetchFacilities(from, to, radius);

		} catch (BrokerException e) {
			e.printStackTrace();
			// True means failure; facilities keeps its earlier value, which is null on a first
			// run.
			return true;
		}

		return false;
	}

	protected void deliverResult(Boolean error) {
		listener.onExpandedLocationsComplete(error, facilities);
	}
}

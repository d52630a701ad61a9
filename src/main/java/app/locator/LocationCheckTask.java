package app.locator;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

/**
 * Loads the facilities around one point in the background. params[0] must be the
 * CtsAndroidApplication; the Boolean result is an error flag, true on failure.
 */
public class LocationCheckTask extends BackgroundTask {
    private ResultCallback callback;
    private LatLng center;
    private List<Facility> facilities;

    public LocationCheckTask(ResultCallback callback, LatLng center) {
        this.callback = callback;
        this.center = center;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        FacilityClient client = FacilityClientFactory.getClient((CtsAndroidApplication) params[0]);
        try {
            facilities = client.fetchAround(center);
        } catch (BrokerException e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Object result) {
        callback.onResult((Boolean) result, facilities);
    }
}

/*
 * Callback interface with one method that receives a list of BankLocation objects.
 */
package pelrinix;

import java.util.List;

public interface LocationsListener {
    void onLocationsLoaded(List<BankLocation> locations);
}

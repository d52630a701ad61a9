package app.locator;

import java.util.List;

/**
 * Receives the facilities found around a point by LocationCheckTask; facilities is null when
 * failed is true.
 */
public interface ResultCallback {
    void onResult(boolean failed, List<Facility> facilities);
}

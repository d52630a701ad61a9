/*
 * Callback with one method that takes a flag; FeatureCheckTask passes true when its server check
 * fails or cannot be made.
 */
package app.broker3;

public interface BooleanCallback {
    void onResult(boolean failed);
}

/*
 * Receives the looked-up service key hash, or null when none was found.
 */
package app.broker.service;

public interface ResultCallback {
    void onResult(String serviceKeyHash);
}

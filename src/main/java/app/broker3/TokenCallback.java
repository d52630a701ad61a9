/*
 * Receives the fetched token, or null after a failure, together with the method it was fetched
 * for.
 */
package app.broker3;

public interface TokenCallback {
    void onTokenReady(String token, BrokerMethod method);
}

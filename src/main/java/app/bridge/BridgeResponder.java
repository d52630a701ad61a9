package app.bridge;

/**
 * Delivers a bridge response back to the page that made the request.
 */
public interface BridgeResponder {

    void onResult(BridgeResponse response);
}

/*
 * Holds the request and responder of an action that is waiting on a permission; subclasses supply
 * onGranted, while both refusal paths answer JavaScript with a warning carrying the matching
 * denial event, sent from a background thread.
 */
package app.bridge;

public abstract class PermissionCallback {

    private final BridgeRequest request;
    private final BridgeResponder responder;

    protected PermissionCallback(BridgeRequest request, BridgeResponder responder) {
        this.request = request;
        this.responder = responder;
    }

    public abstract void onGranted();

    void onDenied() {
        BridgeAction.executeInBackground(request, responder, BridgeEvent.PERMISSION_DENIED);
    }

    void onPermanentlyDenied() {
        BridgeAction.executeInBackground(request, responder, BridgeEvent.PERMISSION_PERMANENTLY_DENIED);
    }
}

/*
 * Base type for native handlers reached through the web bridge: each subclass implements execute
 * for a parsed request and answers through the responder, may ask for a runtime permission via
 * PermissionLauncher, and the static helper sends a warning response from a new thread, which
 * PermissionCallback uses for refusals.
 */
package app.bridge;

import android.content.Context;

import com.zenrador.digitalpayments.sdk.core.BridgeException;

public abstract class BridgeAction {

    public abstract void execute(BridgeRequest request, BridgeResponder responder, Context context) throws BridgeException;

    protected void requestPermission(String permissionId, PermissionCallback permissionCallback, Context context, boolean enableDisclosure) {
        PermissionLauncher.launchPermissionActivity(
                permissionId,
                permissionCallback,
                context,
                enableDisclosure
        );
    }

    /**
     * Builds a warning result whose message is the event's string form and delivers it on a fresh
     * thread, so the caller returns before the responder runs.
     */
    static void executeInBackground(BridgeRequest request, BridgeResponder responder, BridgeEvent event) {
        Runnable task = new Runnable() {
            public void run() {
                BridgeResult result = BridgeResult.warning(event, event.toString());
                BridgeResponse response =
                        new BridgeResponse(
                                request.getCallback(),
                                null,
                                null,
                                request.getCallbackKey(),
                                false,
                                result
                        );
                responder.onResult(response);
            }
        };
        Thread thread = new Thread(task);
        thread.start();
    }
}

/*
 * Serves two bridge requests for device contacts: one returns a list of contacts, the other lets
 * the user pick one contact. Both paths first go through the inherited permission request for
 * reading contacts, and only the granted callback moves on. Listing runs on a new worker thread
 * here. Picking launches a picker screen whose result comes back through a result receiver into
 * deliverPickedContact, which also uses a worker thread. Each path that reaches a worker thread
 * ends in exactly one call to the responder's onResult, with either the JSON result or a failure
 * result.
 */
package app.contacts;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zenrador.digitalpayments.sdk.core.BridgeException;

import java.util.Map;

import org.json.JSONObject;

import app.bridge.BridgeAction;
import app.bridge.BridgeEvent;
import app.bridge.BridgeRequest;
import app.bridge.BridgeResponder;
import app.bridge.BridgeResponse;
import app.bridge.BridgeResult;
import app.bridge.PermissionCallback;

public class DeviceContactBridge extends BridgeAction {

    /**
     * Created lazily by the first worker thread that needs it, then reused by later requests of
     * this instance.
     */
    private ContactsBridge bridge;
    /**
     * Passed unchanged to every permission request this action makes.
     */
    private boolean permissionRequired;

    public DeviceContactBridge(final boolean permissionRequired) {
        this.permissionRequired = permissionRequired;
    }

    @Override
    public void execute(final BridgeRequest request, final BridgeResponder responder, final Context context) {
        final String method = request.getMethod();
        // A method other than these two cases matches nothing, so no permission is requested and
        // the responder is never called.
        switch (method) {
            case "getContacts":
                requestPermission(Manifest.permission.READ_CONTACTS, new PermissionCallback(request, responder) {
                    @Override
                    public void onGranted() {
                        fetchContacts(request, responder, context);
                    }
                }, context, permissionRequired);
                break;
            case "pickContact":
                requestPermission(Manifest.permission.READ_CONTACTS,
                        new PickContactOperation(this, request, responder, context, request, responder), context,
                        permissionRequired);
                break;
        }
    }

    private void fetchContacts(final BridgeRequest request, final BridgeResponder responder, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bridge == null) {
                    bridge = new ContactsBridge();
                }
                BridgeResponse response = null;
                try {
                    final Map reqParams = request.getParams();
                    // With no params map both options become empty strings. With a map that lacks
                    // a key the option is null, and a value that is not a String raises a
                    // ClassCastException, which is caught below as an unexpected exception.
                    final String maxInlineContacts = reqParams != null ? (String) reqParams.get("maxInlineDeviceContacts") : "";
                    final String enableContactImage = reqParams != null ? (String) reqParams.get("enableDeviceContactImage") : "";
                    final JSONObject result = bridge.listContacts(context, maxInlineContacts, enableContactImage);
                    response = new BridgeResponse(request.getCallback(), result, request.getCallbackKey());
                } catch (BridgeException e) {
                    final BridgeResult fail =
                            BridgeResult.fromException(BridgeEvent.BRIDGE_EXECUTION_FAILED, e);
                    response = new BridgeResponse(request.getCallback(), null, null, request.getCallbackKey(), false, fail);
                } catch (Exception e) {
                    Log.e("Zelle SDK Get Contacts", "Unexpected Exception", e);
                    final BridgeResult fail =
                            BridgeResult.fromException(BridgeEvent.BRIDGE_EXECUTION_FAILED, e);
                    response = new BridgeResponse(request.getCallback(), null, null, request.getCallbackKey(), false, fail);
                }
                // Runs on the worker thread, not on the thread that called execute.
                responder.onResult(response);
            }
        }).start();
    }

    /**
     * Called by the picker's result receiver with the chosen contact's URI; resolves the contact
     * off the main thread and answers with the same request's callback and key.
     */
    final void deliverPickedContact(final BridgeRequest request, final BridgeResponder responder, final Uri uri, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bridge == null) {
                    bridge = new ContactsBridge();
                }
                BridgeResponse response;
                try {
                    final JSONObject result = bridge.getContactFromUri(uri, context);
                    response = new BridgeResponse(request.getCallback(), result, request.getCallbackKey());
                } catch (BridgeException e) {
                    final BridgeResult fail =
                            BridgeResult.fromException(BridgeEvent.BRIDGE_EXECUTION_FAILED, e);
                    response = new BridgeResponse(request.getCallback(), null, null, request.getCallbackKey(), false, fail);
                } catch (Exception e) {
                    Log.e("Zelle SDK Pick Contact", "Unexpected Exception", e);
                    final BridgeResult fail =
                            BridgeResult.fromException(BridgeEvent.BRIDGE_EXECUTION_FAILED, e);
                    response = new BridgeResponse(request.getCallback(), null, null, request.getCallbackKey(), false, fail);
                }
                responder.onResult(response);
            }
        }).start();
    }


    public String getBridgeName() {
        return "deviceContactBridge";
    }
}

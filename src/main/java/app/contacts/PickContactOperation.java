/*
 * Permission callback for picking a contact: once reading contacts is allowed, it opens the
 * contact picker and hands it a result receiver that routes the chosen contact back to the owning
 * bridge.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenrador.digitalpayments.sdk.contacts.PickContactActivity;

import app.bridge.BridgeRequest;
import app.bridge.BridgeResponder;
import app.bridge.PermissionCallback;

class PickContactOperation extends PermissionCallback {

    final DeviceContactBridge contactBridge;
    final Context context;
    final BridgeRequest request;
    final BridgeResponder responder;

    PickContactOperation(final DeviceContactBridge contactBridge,
                         final BridgeRequest superRequest, final BridgeResponder superResponder,
                         final Context context, final BridgeRequest request,
                         final BridgeResponder responder) {
        // The parent gets its own request and responder pair; the fields below keep the pair used
        // when answering with the picked contact.
        super(superRequest, superResponder);

        this.contactBridge = contactBridge;
        this.context = context;
        this.request = request;
        this.responder = responder;
    }

    @Override
    public void onGranted() {
        final Intent intent = new Intent(context, PickContactActivity.class);
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PICK_CONTACT_RESULT_RECEIVER",
                new PickContactResultReceiver(this, new Handler(Looper.getMainLooper())));
        context.startActivity(intent);
    }
}

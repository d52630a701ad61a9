/*
 * Receives the contact picker's result through the main-looper handler given at creation and
 * forwards the picked contact to the bridge through the operation that created it.
 */
package app.contacts;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.zenrador.digitalpayments.sdk.contacts.PickContactActivity;

class PickContactResultReceiver extends ResultReceiver {

    final PickContactOperation operation;

    PickContactResultReceiver(final PickContactOperation operation, final Handler handler) {
        super(handler);
        this.operation = operation;
    }

    @Override
    protected void onReceiveResult(final int resultCode, final Bundle resultData) {
        // The result code is not checked; the URI is read from the result bundle whatever the
        // outcome.
        final Uri uri = PickContactActivity.getContactUri(resultData);
        operation.contactBridge.deliverPickedContact(operation.request, operation.responder, uri, operation.context);
    }
}

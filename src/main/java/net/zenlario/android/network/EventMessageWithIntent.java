/*
 * Event message that also carries an Android Intent; EventMessages.createIntentEvent builds it
 * from a NativeEvent's web name.
 */
package net.zenlario.android.network;

import android.content.Intent;

public class EventMessageWithIntent extends EventMessage {

    private Intent intent;

    EventMessageWithIntent(String name, String data, Intent intent) {
        super(name, data);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}

/*
 * Holds one event passed between the page and native code: a name, a data string and, with the
 * four-argument constructor, a callback handler and key, which otherwise stay null. Fields are set
 * only at construction.
 */
package net.zenlario.android.network;

public class EventMessage {

    private String eventName;
    private String eventData;
    private String callbackHandler;
    private String eventKey;

    EventMessage(String eventName, String eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }

    EventMessage(String eventName, String eventData, String callbackHandler, String eventKey) {
        this.eventName = eventName;
        this.eventData = eventData;
        this.callbackHandler = callbackHandler;
        this.eventKey = eventKey;
    }

    public String getCallbackHandler() {
        return callbackHandler;
    }

    public String getEventData() {
        return eventData;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getEventName() {
        return eventName;
    }
}

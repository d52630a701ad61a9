/*
 * Static helpers that build EventMessage objects from a name, a NativeEvent source or a JSON
 * string, and that turn a map into JSON text.
 */
package net.zenlario.android.network;

import android.content.Intent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.menu.NativeEvent;

public abstract class EventMessages {

    /**
     * Returns null rather than partial JSON if JSONObject.put rejects a key or value, such as a
     * null key or a NaN Double; a null map throws.
     */
    public static String toJson(Map<String, ?> data) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        return json.toString();
    }

    public static EventMessage createEvent(String eventName, String eventData) {
        return new EventMessage(eventName, eventData);
    }

    /**
     * eventName is required, so malformed JSON or JSON without eventName yields null. Missing
     * eventData, callbackHandler or eventKey become empty strings.
     */
    public static EventMessage parseEvent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String eventName = object.getString("eventName");
            String data = object.optString("eventData");
            String callback = object.optString("callbackHandler");
            String eventKey = object.optString("eventKey");
            return new EventMessage(eventName, data, callback, eventKey);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The event name is the source's web name; no callback or key is set.
     */
    public static EventMessage createEventFromSource(NativeEvent source, String data) {
        return new EventMessage(source.getWebName(), data);
    }

    public static EventMessage createIntentEvent(NativeEvent source, String data,
                                                 Intent intent) {
        return new EventMessageWithIntent(source.getWebName(), data, intent);
    }
}

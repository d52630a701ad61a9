/*
 * Wraps org.json's put so that a JSONException, such as one raised for a null key, surfaces as a
 * BridgeException naming the key, with "NULL" shown when the key is null.
 */
package app.bridge;

import com.zenrador.digitalpayments.sdk.core.BridgeException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils {

    public static void putJsonValue(JSONObject json, String key, Object value) throws BridgeException {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            String name = (key == null) ? "NULL" : key;
            throw new BridgeException(String.format("Error putting JSON value for '%s'", name), e);
        }
    }
}

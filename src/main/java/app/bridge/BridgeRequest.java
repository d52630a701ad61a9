/*
 * Parses the JSON message posted from JavaScript into the target bridge name, method, callback,
 * callback key and a flat string map of params, which WebBridge uses to pick and run a handler.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple DTO for communication between JavaScript code and the Native layer
 */
public class BridgeRequest {

    private String bridge;
    private String method;
    private String callback;
    private String callbackKey;
    private Map params;

    /**
     * Any JSONException, for instance from a missing key or malformed text, is caught and ignored:
     * fields read before it keep their values and the rest, params included, stay null.
     */
    public BridgeRequest(String requestString) {
        JSONObject requestJson;
        try {
            requestJson = new JSONObject(requestString);
            bridge = requestJson.getString("bridge");
            method = requestJson.getString("method");
            callback = requestJson.getString("callback");
            callbackKey = requestJson.getString("callbackKey");
            JSONObject jsonParams = requestJson.getJSONObject("params");
            params = new HashMap();
            if (jsonParams != null) {
                Iterator keys = jsonParams.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Each param value is read as a string, so a JSON number 5 arrives in the map
                    // as "5".
                    String value = jsonParams.getString(key);
                    params.put(key, value);
                }
            }
        } catch (JSONException e) {
        }


    }

    String getBridge() {
        return bridge;
    }

    public String getCallbackKey() {
        return callbackKey;
    }

    public String getCallback() {
        return callback;
    }

    public String getMethod() {
        return method;
    }

    public Map getParams() {
        return params;
    }
}

package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to one {@link BridgeRequest}: the page's callback is called with the callback key and a
 * JSON payload ({"success": ..., "data": ..., "message": ..., "error": {...}}).
 */
public class BridgeResponse {

    private final String callback;
    private final JSONObject data;
    private final String message;
    private final String callbackKey;
    private final boolean success;
    private final BridgeResult result;

    public BridgeResponse(String callback, JSONObject data, String callbackKey) {
        this(callback, data, null, callbackKey, true, null);
    }

    public BridgeResponse(String callback, JSONObject data, String message, String callbackKey, boolean success, BridgeResult result) {
        this.callback = callback;
        this.data = data;
        this.message = message;
        this.callbackKey = callbackKey;
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The result that describes a failed or partial response (null for a plain success).
     */
    public BridgeResult getDescription() {
        return result;
    }

    public String getCallbackUrl() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("success", success);
            if (data != null) {
                payload.put("data", data);
            }
            if (message != null) {
                payload.put("message", message);
            }
            if (result != null) {
                JSONObject error = new JSONObject();
                error.put("kind", String.valueOf(result.getKind()));
                error.put("event", String.valueOf(result.getEvent()));
                if (result.getMessage() != null) {
                    error.put("message", result.getMessage());
                }
                payload.put("error", error);
            }
        } catch (JSONException e) {
            // keys are fixed strings; put only fails for non-finite numbers
        }
        return "javascript:" + callback + "(" + JSONObject.quote(callbackKey == null ? "" : callbackKey) + ","
                + payload.toString() + ");";
    }
}

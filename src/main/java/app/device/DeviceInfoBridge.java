/*
 * Answers the bridge's device query: execute builds a JSON object from a fixed platform name and
 * android.os.Build values and returns it through the responder, tagged with the request's callback
 * and callback key.
 */
package app.device;

import android.content.Context;
import android.os.Build;

import com.zenrador.digitalpayments.sdk.core.BridgeException;

import org.json.JSONObject;

import app.bridge.BridgeAction;
import app.bridge.BridgeRequest;
import app.bridge.BridgeResponder;
import app.bridge.BridgeResponse;
import app.bridge.JsonUtils;

/**
 * Bridge "deviceInfoBridge": "getDeviceInfo" answers with the platform, OS version and model.
 */
public class DeviceInfoBridge extends BridgeAction {

    public String getBridgeName() {
        return "deviceInfoBridge";
    }

    @Override
    public void execute(BridgeRequest request, BridgeResponder responder, Context context) throws BridgeException {
        // Any other method name falls through without calling the responder, so that request gets
        // no result.
        if ("getDeviceInfo".equals(request.getMethod())) {
            JSONObject info = new JSONObject();
            JsonUtils.putJsonValue(info, "platform", "android");
            JsonUtils.putJsonValue(info, "osVersion", Build.VERSION.RELEASE);
            // SDK_INT is the numeric API level, beside the release string above.
            JsonUtils.putJsonValue(info, "sdkInt", Build.VERSION.SDK_INT);
            JsonUtils.putJsonValue(info, "manufacturer", Build.MANUFACTURER);
            JsonUtils.putJsonValue(info, "model", Build.MODEL);
            responder.onResult(new BridgeResponse(request.getCallback(), info, request.getCallbackKey()));
        }
    }
}

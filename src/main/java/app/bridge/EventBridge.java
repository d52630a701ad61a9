package app.bridge;

import android.content.Context;

import java.util.Map;

import analytics.AnalyticsEvent;
import analytics.BridgeListener;
import analytics.EventProduct;
import analytics.EventType;

/**
 * Bridge "eventBridge": the page raises analytics events (method "raiseEvent"; params eventName,
 * eventType, eventProduct and any more attributes), which go to the listener.
 */
public class EventBridge extends BridgeAction {

    private final BridgeListener listener;

    public EventBridge(BridgeListener listener) {
        this.listener = listener;
    }

    public String getBridgeName() {
        return "eventBridge";
    }

    @Override
    public void execute(BridgeRequest request, BridgeResponder responder, Context context) {
        Map params = request.getParams();
        String name = params != null ? (String) params.get("eventName") : null;
        if (name == null) {
            name = request.getMethod();
        }
        raiseEvent(name, AnalyticsEvent.parseType(params), AnalyticsEvent.parseProduct(params), params);
        responder.onResult(new BridgeResponse(request.getCallback(), null, null, request.getCallbackKey(), true,
                BridgeResult.information(BridgeEvent.EVENT_RAISED, name)));
    }

    /**
     * Raises an event to the listener from the native side.
     */
    public void raiseEvent(String name, EventType type, EventProduct product, Map params) {
        if (listener != null) {
            listener.onEvent(new AnalyticsEvent(name, type, product, BridgeResult.information(BridgeEvent.EVENT_RAISED, name), params));
        }
    }
}

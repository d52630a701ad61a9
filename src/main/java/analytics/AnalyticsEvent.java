/*
 * Describes one analytics event: a name, a type and a product parsed from a raw parameter map, the
 * bridge result it came from, and the map itself. The static parsers read the "eventType" and
 * "eventProduct" keys before construction. toString flattens everything into one pipe-separated
 * line for logging.
 */
package analytics;

import app.bridge.BridgeResult;

import java.util.Map;

public class AnalyticsEvent {
    private final String name;
    private final EventType type;
    private final EventProduct product;
    private final BridgeResult origin;
    private final Map params;

    /**
     * Returns UNSPECIFIED when the map is null or lacks the key, and NOT_RECOGNIZED when the
     * string matches no constant. Matching is exact and case-sensitive, so "ERROR" gives ERROR but
     * "error" gives NOT_RECOGNIZED.
     */
    public static EventType parseType(Map params) {
        EventType eventType = EventType.UNSPECIFIED;
        if (params != null && params.containsKey("eventType")) {
            String tempType = (String) params.get("eventType");
            try {
                eventType = EventType.valueOf(tempType);
            } catch (IllegalArgumentException e) {
                eventType = EventType.NOT_RECOGNIZED;
            }
        }
        return eventType;
    }

    /**
     * Same rules as parseType, keyed on "eventProduct".
     */
    public static EventProduct parseProduct(Map params) {
        EventProduct eventProduct = EventProduct.UNSPECIFIED;
        if (params != null && params.containsKey("eventProduct")) {
            String tempProduct = (String) params.get("eventProduct");
            try {
                eventProduct = EventProduct.valueOf(tempProduct);
            } catch (IllegalArgumentException e) {
                eventProduct = EventProduct.NOT_RECOGNIZED;
            }
        }
        return eventProduct;
    }

    public AnalyticsEvent(String eventName, EventType eventType, EventProduct eventProduct, BridgeResult bridgeResult, Map paramsMap) {
        name = eventName;
        type = eventType;
        product = eventProduct;
        origin = bridgeResult;
        params = paramsMap;
    }

    public String getName() {
        return name;
    }

    public EventType getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        String parameters = "";
        // Each entry becomes key=value; in the map's iteration order, so {a=1, b=2} yields
        // "a=1;b=2;". A null map leaves the parameters segment empty.
        if (params != null) {
            for(Object key : params.keySet()){
                stringBuilder.append(key).append("=").append((String) params.get(key)).append(";");
            }
            parameters = stringBuilder.toString();
        }

        // Field order is product|type|name|parameters|origin, for example
        // UNSPECIFIED|ERROR|login|a=1;| followed by the origin's own string form.
        return String.format("%s|%s|%s|%s|%s", product, type, name, parameters, origin);
    }
}

/*
 * Immutable outcome passed back to the web side, pairing a ResultKind with the event that caused
 * it and an optional message; instances come only from the static factories, one per kind, with
 * fromException turning a stack trace into the message.
 */
package app.bridge;

import com.zenrador.digitalpayments.sdk.core.BridgeException;

public class BridgeResult {

    private final ResultKind kind;
    private final String message;
    private final BridgeEvent event;

    private BridgeResult(ResultKind kind, BridgeEvent event, String message) {
        this.kind = kind;
        this.event = event;
        this.message = message;
    }

    /**
     * Action requests carry no message, so getMessage returns null for them.
     */
    public static BridgeResult request(BridgeEvent event) {
        return new BridgeResult(ResultKind.ACTION_REQUEST, event, null);
    }

    public static BridgeResult fromException(BridgeEvent event, Exception e) {
        return new BridgeResult(ResultKind.ERROR, event, BridgeException.formatStackTrace(e));
    }

    public static BridgeResult error(BridgeEvent event, String message) {
        return new BridgeResult(ResultKind.ERROR, event, message);
    }

    static BridgeResult information(BridgeEvent event, String message) {
        return new BridgeResult(ResultKind.INFORMATION, event, message);
    }

    static BridgeResult warning(BridgeEvent event, String message) {
        return new BridgeResult(ResultKind.WARNING, event, message);
    }

    BridgeEvent getEvent() {
        return event;
    }

    String getMessage() {
        return message;
    }

    ResultKind getKind() {
        return kind;
    }
}

// Stands in for the capture SDK's missing engine (IAD bundle message of com.lanlazo.renbedex, vendor artifact not served): only the members the code calls.
package app.capture;

/** An error decoupled from the capture (code and message), sent along in the IAD bundle. */
public final class ErrorData {
    private final String code;
    private final String message;

    public ErrorData(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

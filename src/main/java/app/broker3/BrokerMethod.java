/*
 * Lists the two broker services; each constant's code goes into registration request bodies and
 * into CachingTokenBroker's cache keys.
 */
package app.broker3;

public enum BrokerMethod {
    QUICK_BALANCE ("QBAL"),
    FINGERPRINT ("FATI");

    private String code;

    private BrokerMethod(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}

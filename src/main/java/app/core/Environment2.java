/*
 * Lists the deployment environments, each paired with a code string.
 */
package app.core;

public enum Environment2 {

    PROD("PROD"),
    BETA("BETA"),
    QA("QA"),
    DEV("DEV");

    private String code;

    private Environment2(String code) {
        this.code = code;
    }

    /**
     * Codes match ignoring case, so "qa" gives QA; unknown or null codes throw.
     */
    public static Environment2 fromCode(String code) {
        for (Environment2 environment : Environment2.values()) {
            if (environment.code.equalsIgnoreCase(code)) {
                return environment;
            }
        }
        throw new IllegalArgumentException("CTSEnvironment string does not correspond to a known environment.");
    }

}

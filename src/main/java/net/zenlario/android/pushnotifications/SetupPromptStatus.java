package net.zenlario.android.pushnotifications;

/**
 * Enumerates the push notifications setup prompt display statuses.
 */
public enum SetupPromptStatus {

    /**
     * The second argument is the active flag. Only NEW and WAIT_TRIGGERED ask for the prompt to be
     * shown.
     */
    NEW("new", true),

    WAITING("waiting", false),

    WAIT_TRIGGERED("triggered", true),

    COUNT_EXCEEDED("count exceeded", false),

    USED("use was invoked", false),

    ALREADY_EXISTS("existing push user", false),

    NO_THANKS("no thanks/dismiss invoked", false),

    UNKNOWN("unknown", false);

    /**
     * String value used to store and look up this status.
     */
    private String value;

    /**
     * Indicates whether the setup prompt should be displayed.
     */
    private boolean active;

    SetupPromptStatus(String value, boolean active) {
        this.value = value;
        this.active = active;
    }

    /**
     * A null or unknown string gives UNKNOWN. These values are stored in preferences, so renaming
     * one makes saved statuses read back as UNKNOWN.
     */
    static SetupPromptStatus fromValue(String value) {
        for (SetupPromptStatus status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }

        return UNKNOWN;
    }

    public String getValue() {
        return value;
    }

    public boolean isActive() {
        return active;
    }
}

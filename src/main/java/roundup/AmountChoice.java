/*
 * Defines the three fixed RoundUp amounts. Each pairs a "$" label with a decimal amount string.
 * Two lookups map an incoming string back to a constant and return null when nothing matches.
 */
package roundup;

public enum AmountChoice {
    CHOICE_1("$1", "1.00"),
    CHOICE_2("$2", "2.00"),
    CHOICE_3("$5", "5.00");

    private String value;
    private String displayAmount;

    AmountChoice(String value, String displayAmount) {
        this.value = value;
        this.displayAmount = displayAmount;
    }

    /**
     * Scans in declaration order and returns the first constant whose decimal string starts with
     * the prefix. For example, "5" or "5.00" both give CHOICE_3, while a "$5" label matches
     * nothing.
     */
    static AmountChoice fromDisplayPrefix(String prefix) {
        for (AmountChoice amt : AmountChoice.values()) {
            if (amt.getDisplayAmount().startsWith(prefix)) {
                return amt;
            }
        }
        return null;
    }

    static AmountChoice fromValue(String value) {
        for (AmountChoice amt : AmountChoice.values()) {
            if (amt.getValue().equals(value)) {
                return amt;
            }
        }
        return null;
    }

    public String getDisplayAmount() {
        return displayAmount;
    }

    String getValue() {
        return value;
    }
}

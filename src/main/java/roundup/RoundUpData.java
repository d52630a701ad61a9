package roundup;

/**
 * Event data that starts round-up enrollment: the checking account to preselect, if any.
 */
public class RoundUpData {
    private String accountKey;

    private RoundUpData(String accountKey) {
        this.accountKey = accountKey;
    }

    /**
     * Reads "accountKey" from the event's JSON data; missing or unreadable data gives no key.
     */
    public static RoundUpData parse(String eventData) {
        return new RoundUpData(ContentBinding.parseKey(eventData));
    }

    public String getAccountKey() {
        return accountKey;
    }
}

package app.garrevik;

/**
 * One row under a quick balance account: a recent transaction (date, description, amount and
 * pending mark), or a status line with only the description set. Any field may be null.
 */
public class ActivityItem {

    private String date;
    private String description;
    private String amount;
    private String pending;

    public ActivityItem(String date, String description, String amount, String pending) {
        this.date = date;
        this.description = description;
        this.amount = amount;
        this.pending = pending;
    }

    /**
     * The transaction date, e.g. "3/07".
     */
    public String getLabel() {
        return date;
    }

    /**
     * The description or status text.
     */
    public String getValue() {
        return description;
    }

    /**
     * "(P) " for a pending transaction, "" otherwise.
     */
    public String getSubLabel() {
        return pending;
    }

    /**
     * The formatted amount, e.g. "-$12.00".
     */
    public String getAmount() {
        return amount;
    }
}

package securemail;

/**
 * One secure-mail category (key sent with the message, description shown to the user).
 */
public class EmailCategory {

    private final String key;
    private final String description;

    public EmailCategory(String key, String description) {
        this.key = key;
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }
}

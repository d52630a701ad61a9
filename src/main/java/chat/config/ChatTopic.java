package chat.config;

/**
 * Read-only view of a topic's title and enabled flag.
 */
public interface ChatTopic {

	public String getTitle();

	public boolean isEnabled();

}

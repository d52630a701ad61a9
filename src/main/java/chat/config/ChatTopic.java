package chat.config;

/**
 * Read-only view of a topic's id, title and enabled flag.
 */
public interface ChatTopic {

	public String getId();

	public String getTitle();

	public boolean isEnabled();

}

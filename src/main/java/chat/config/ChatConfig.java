/*
 * Contract for the chat configuration: an availability flag plus a topic list.
 */
package chat.config;

import java.util.List;

public interface ChatConfig {

	public boolean isAvailable();

	public List getTopics();

}

/*
 * Holds the availability flag and topic list built by NetworkChatConfigSource, returning the list
 * object exactly as it was passed in.
 */
package chat.config;

import java.util.List;

class ChatConfigData implements ChatConfig {

	private List topics;

	private boolean available;

	ChatConfigData(boolean available, List topics) {
		this.available = available;
		this.topics = topics;
	}

	@Override
	public List getTopics() {
		return topics;
	}

	@Override
	public boolean isAvailable() {
		return available;
	}
}

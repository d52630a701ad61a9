package chat.config;

import java.util.List;

/**
 * One chat topic from the chat config: chatId, header, enabled flag and its option labels.
 */
public class ChatTopicData implements ChatTopic {

	private final String id;

	private final String title;

	private final List options;

	private final boolean enabled;

	public ChatTopicData(String id, String title, List options, boolean enabled) {
		this.id = id;
		this.title = title;
		this.options = options;
		this.enabled = enabled;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

}

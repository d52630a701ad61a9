/*
 * Hands each load request to the ChatConfigSource given at construction; a BrokerException from
 * the source passes through unchanged.
 */
package chat.config;

import net.zenlario.android.service.BrokerException;

class ChatConfigLoader {
	
	private ChatConfigSource source;
	
	ChatConfigLoader(ChatConfigSource source) {
		this.source = source;
	}

	public ChatConfig load() throws BrokerException {
		
		return source.load();
		
	}

}

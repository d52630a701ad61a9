/*
 * Creates one shared ChatConfigLoader backed by a network source the first time it is asked, and
 * returns that same loader afterwards.
 */
package chat.config;

import android.content.Context;

abstract class ChatConfigHolder {

	private static ChatConfigLoader instance;

	/**
	 * Only the first caller's context is kept; later calls ignore their context argument.
	 */
	static ChatConfigLoader getInstance(Context context) {
		if (instance == null) {

			NetworkChatConfigSource source = new NetworkChatConfigSource(context);

			instance = new ChatConfigLoader(source);

		}
		return instance;
	}

}

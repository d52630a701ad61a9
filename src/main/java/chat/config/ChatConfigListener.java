/*
 * Callback used by ChatConfigTask to report an error flag together with the loaded configuration.
 */
package chat.config;

public interface ChatConfigListener {

	public void onConfigLoaded(boolean error, ChatConfig config);

}

/*
 * Loads the chat configuration through the shared loader and reports the outcome to an optional
 * listener. doInBackground stores the result in a field and returns an error flag, and
 * onPostExecute forwards that flag to deliverResult.
 */
package chat.config;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

import app.rallenia.PropsGateTask;

public class ChatConfigTask extends PropsGateTask {

	private ChatConfigListener listener;

	private ChatConfig config;

	public ChatConfigTask(ChatConfigListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Object o) {
		deliverResult((Boolean) o);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// params[0] must be the application object, because any other type fails this cast.
		ChatConfigLoader loader = ChatConfigHolder.getInstance((CtsAndroidApplication) params[0]);

		try {
			config = loader.load();
		} catch (BrokerException e) {
			e.printStackTrace();
			// On failure config keeps its earlier value, which is null for a fresh task, so
			// listeners should check the error flag first.
			return true;
		}

		return false;
	}

	protected void deliverResult(Boolean error) {
		if (listener != null) {
			listener.onConfigLoaded(error, config);
		}
	}
}

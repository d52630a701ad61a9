/*
 * Builds a ChatConfig from JSON fetched at a URI looked up under the "api-chat" key in the mobile
 * props. Every network or parse failure is rethrown as BrokerException, so callers handle a single
 * exception type.
 */
package chat.config;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.rallenia.MobilePropUtils;

class NetworkChatConfigSource implements ChatConfigSource {

	private Context context;

	NetworkChatConfigSource(Context context) {
		this.context = context;
	}

	@Override
	public ChatConfig load() throws BrokerException {

		// A key that cannot be resolved yields null, which is turned into a BrokerException below
		// instead of failing later on toString.
		Uri chatUri = MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(context), "api-chat");

		if (chatUri == null) {
			throw new BrokerException("Mobile prop not found");
		}

		try {
			List topics = new ArrayList();

			JSONObject json = NetworkUtils.fetchJson(context, chatUri.toString(), true);

			// A missing or unreadable "isAvailable" field gives false rather than an error.
			boolean available = json.optBoolean("isAvailable", false);

			// Unlike "isAvailable", "chatTopics" is required, and its absence throws
			// JSONException.
			JSONArray topicsJson = json.getJSONArray("chatTopics");

			for (int i = 0; i < topicsJson.length(); i++) {
				JSONObject topicJson = topicsJson.getJSONObject(i);

				// Every topic needs "chatId", "header", "enabled" and "arrayLabels"; if any one is
				// missing the whole load fails. For example,
				// {"chatId":"a","header":"H","enabled":true,"arrayLabels":["x","y"]} gives a topic
				// "a" titled "H" with options [x, y].
				String id = topicJson.getString("chatId");
				String label = topicJson.getString("header");
				boolean enabled = topicJson.getBoolean("enabled");

				List options = new ArrayList();
				JSONArray labels = topicJson.getJSONArray("arrayLabels");

				for (int l = 0; l < labels.length(); l++) {
					options.add(labels.getString(l));
				}

				topics.add(new ChatTopicData(id, label, options, enabled));
			}
			return new ChatConfigData(available, topics);
		} catch (IOException e) {
			throw new BrokerException(e);
		} catch (JSONException e) {
			throw new BrokerException(e);
		}
	}
}

/*
 * Loads the user's services over the network. get resolves the "api-user-services" URI from the
 * bank properties, fetches JSON from it, and turns each element of its "services" array into a
 * ServiceEntry. Nothing is kept between calls, so every get makes a new request;
 * CachingServiceBroker handles caching.
 */
package app.broker.service;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkServiceBroker implements ServiceBroker {
    private CtsAndroidApplication application;

    NetworkServiceBroker(CtsAndroidApplication application) {
        this.application = application;
    }

    @Override // app.broker.service.ServiceBroker
    public void clear() {
        // Nothing is held here to clear, and CachingServiceBroker.clear works on the cache itself
        // without forwarding the call.
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    @Override // app.broker.service.ServiceBroker
    public List get() throws BrokerException {
        Uri uri = MobilePropUtils.resolveBankUri(MobilePropUtils.loadBankProps(this.application), "api-user-services");
        if (uri != null) {
            try {
                JSONObject obj = NetworkUtils.fetchJson(this.application, uri.toString(), true);
                List<ServiceInfo> services = new ArrayList<>();
                // A missing "services" array, or an entry without "type" or "serviceKeyHash",
                // raises JSONException, and the whole call fails as a BrokerException. An empty
                // array gives an empty list.
                JSONArray serviceArray = obj.getJSONArray("services");
                for (int i = 0; i < serviceArray.length(); i++) {
                    JSONObject serviceJson = serviceArray.getJSONObject(i);
                    String type = serviceJson.getString("type");
                    String serviceKeyHash = serviceJson.getString("serviceKeyHash");
                    services.add(new ServiceEntry(type, serviceKeyHash));
                }
                return services;
            } catch (IOException | JSONException e) {
                throw new BrokerException(e);
            }
        } else {
            throw new BrokerException("Bank URL in Mobile Props is null");
        }
    }
}

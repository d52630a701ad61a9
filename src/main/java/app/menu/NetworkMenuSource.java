/*
 * Fetches menus over the network: picks a bank property by menu type, resolves it to a URI,
 * requests JSON and parses up to three arrays into one list. Items from "menus", "addons" and
 * "footer" are appended in that order, tagged MAIN_UPPER, MAIN_ADD_ON and MAIN_FOOTER. IO and JSON
 * errors are rewrapped as BrokerException, so callers deal with one exception type.
 */
package app.menu;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( { "rawtypes", "unchecked" } )
class NetworkMenuSource implements MenuSource
{

    private CtsAndroidApplication app;

    NetworkMenuSource( CtsAndroidApplication app ) {
        this.app = app;
    }

    @Override
    public List getMenus( String type ) throws BrokerException
    {
        try {
            String prop = null;
            boolean auth = false;

            // Only "public" (unauthenticated) and "native" (authenticated) are accepted; anything
            // else, null included, throws BrokerException.
            if ("public".equals(type)) {
                prop = "api-native-menu-public";
                auth = false;
            } else if ("native".equals(type)) {
                prop = "api-native-menu";
                auth = true;
            } else {
                throw new BrokerException("Invalid menu type = " + type);
            }

            BankProps bankProps = MobilePropUtils.loadBankProps(app);
            Uri uri = MobilePropUtils.resolveBankUri(bankProps, prop);

            // A missing property gives a null URI and a BrokerException, and no request is sent.
            if (uri == null) {
                throw new BrokerException("Native menu mobile prop missing");
            }

            JSONObject json = NetworkUtils.requestJson(app, uri.toString(),
                    false, auth);

            String bankProp = "bank-url";
            // The "bank-url" value is passed to every parseItems call along with each section's
            // type.
            String host = MobilePropUtils.getProp(bankProps, bankProp);

            List menus = new ArrayList();
            // A missing section is skipped, so a response with none of the three arrays returns an
            // empty list.
            JSONArray array = json.optJSONArray("menus");
            if (array != null) {
                menus.addAll(NativeMenuUtils.parseItems(array,
                        MenuType.MAIN_UPPER, null, host));
            }

            array = json.optJSONArray("addons");
            if (array != null) {
                menus.addAll(NativeMenuUtils.parseItems(array,
                        MenuType.MAIN_ADD_ON, null, host));
            }

            array = json.optJSONArray("footer");
            if (array != null) {
                menus.addAll(NativeMenuUtils.parseItems(array,
                        MenuType.MAIN_FOOTER, null, host));
            }

            return menus;

        } catch (IOException e) {
            throw new BrokerException(e);
        } catch (JSONException e) {
            throw new BrokerException(e);
        }
    }

    // Caching is done by the wrapper, so this source never evicts; the call always throws
    // UnsupportedOperationException.
    @Override
    public void evict( String key ) {
        throw new UnsupportedOperationException(
                "Not Supported by the inner broker");
    }

}

/*
 * Downloads a bank's props JSON with an HTTP GET from the URI that MobilePropUtils builds. It
 * saves the raw body, resets NetworkUtils' cached values, and parses the body into BankProps.
 */
package app.rallenia;

import android.net.Uri;

import java.net.URL;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

class NetworkPropsSource implements BankPropsSource {
    private CtsAndroidApplication application;

    NetworkPropsSource(CtsAndroidApplication application) {
        this.application = application;
    }

    @Override
    public BankProps get(int bankId) throws Cts503Exception, CtsCertException, BrokerException {
        Uri uri = MobilePropUtils.buildPropsUri(bankId);

        try {
            URL url = new URL(uri.toString());
            String body = (new HttpConnection(this.application, url, "GET", false)).fetchBody();
            // The body is saved before parsing, so a body that fails to parse is still written to
            // the cache file.
            MobilePropUtils.saveProps(this.application, body, uri, bankId);
            NetworkUtils.resetCachedValues();
            return MobilePropUtils.parseProps(body, bankId, this.application);
        } catch (Cts503Exception | CtsCertException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BrokerException("error", e);
        }
    }
}

/*
 * Downloads an image over HTTP after resolving the given URL against the bank properties, then
 * decodes it into a Bitmap. An IOException from connecting or reading becomes a BrokerException,
 * and a connection that was opened is disconnected in the finally block. This broker has no cache
 * of its own, so clearCache must be handled by the CachingImageBroker that wraps it.
 */
package app.cards;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.rallenia.MobilePropUtils;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.service.BrokerException;

// NetworkImageBroker
class NetworkImageBroker implements ImageBroker {

    // data
    private CtsAndroidApplication application;

    // lifecycle
    NetworkImageBroker(CtsAndroidApplication application) {
        this.application = application;
    }

    // ImageBroker
    @Override
    public void clearCache() {
        // Reached only if something calls clearCache on this broker directly; the facade's chain
        // stops at CachingImageBroker, which does not delegate clearCache.
        throw new UnsupportedOperationException("Not Supported by the inner broker");
    }

    @Override
    public Bitmap loadImage(String url) throws BrokerException {
        url = NetworkUtils.resolveBankUrl(MobilePropUtils.loadBankProps(application), url);

        HttpURLConnection connection = null;
        Bitmap image;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();

            // For HTTP error statuses, getInputStream throws IOException, which the catch below
            // turns into a BrokerException.
            try (InputStream is = connection.getInputStream()) {
                LogUtils.log("CardImageStore", "download card image " + url);
                // decodeStream returns null when the data is not an image; that null is returned
                // and cached by CachingImageBroker.
                image = BitmapFactory.decodeStream(is);
            } catch (IOException x) {
                throw new BrokerException(x);
            }

        } catch (IOException x) {
            throw new BrokerException(x);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return image;
    }
}

/*
 * Public wrapper that lets code outside the package load images and clear the cache, because
 * ImageBroker itself is package-private.
 */
package app.cards;

import android.graphics.Bitmap;

import net.zenlario.android.service.BrokerException;

// ImageBrokerFacade
public class ImageBrokerFacade {
    // data
    private ImageBroker broker;
    ImageBrokerFacade(ImageBroker broker){
        this.broker = broker;
    }

    public Bitmap loadImage(String url) throws BrokerException {
        return broker.loadImage(url);
    }

    public void clearCache() {
        broker.clearCache();

    }
}

/*
 * Wraps another ImageBroker and memoizes its bitmaps in the application-wide cache map, keyed by
 * "CardManagement." plus the URL. loadImage checks the map first and calls the delegate only on a
 * miss; clearCache removes only entries with that prefix and leaves other cached values in place.
 */
package app.cards;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

// CachingImageBroker
class CachingImageBroker implements ImageBroker {

    // data
    private ImageBroker delegate;
    private CtsAndroidApplication application;

    // lifecycle
    CachingImageBroker(ImageBroker delegate, CtsAndroidApplication application) {
        this.delegate = delegate;
        this.application = application;
    }

    // ImageBroker
    @Override
    public void clearCache() {
        Map<String, Object> cache = application.getCache();
        Iterator<Map.Entry<String, Object>> it = cache.entrySet().iterator();
        // Entries are removed through the iterator, because removing them through the map during
        // the loop would throw ConcurrentModificationException on fail-fast maps such as HashMap.
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String key = entry.getKey();
            if (key.startsWith("CardManagement.")) {
                it.remove();
            }
        }
    }

    @Override
    public Bitmap loadImage(String url) throws BrokerException {
        Map<String, Object> cache = application.getCache();
        Object cached = cache.get("CardManagement." + url);
        // A stored null looks the same as a miss, so a null from the delegate is stored and then
        // loaded again on the next call.
        if (cached == null) {
            // If the delegate throws BrokerException, the exception propagates and nothing is
            // stored.
            Bitmap loaded = delegate.loadImage(url);
            cache.put("CardManagement." + url, loaded);
            return loaded;
        } else {
            // values are set as bitmaps
            return (Bitmap) cached;
        }
    }
}

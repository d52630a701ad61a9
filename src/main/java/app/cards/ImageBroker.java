package app.cards;

import android.graphics.Bitmap;

import net.zenlario.android.service.BrokerException;

// ImageBroker
interface ImageBroker {

    // accessors
    Bitmap loadImage(String url) throws BrokerException;

    // mutators
    void clearCache();
}

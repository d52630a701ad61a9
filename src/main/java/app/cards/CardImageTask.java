/*
 * Background task with two modes, chosen by constructor. The (callback, cardId, cards) form loads
 * one image through the shared caching broker, blurs a copy on API levels below S, and writes both
 * into each card in the list whose image URL matches; it then reports onDesignImageResult. The
 * action form with GET_DESIGN_IMAGE loads a CardImageData's front and back bitmaps into that
 * object and reports onCardImageResult. A BrokerException sets failed, and the callback still
 * runs.
 */
package app.cards;

import android.graphics.Bitmap;
import android.os.Build;

import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;
import net.zenlario.android.views.ViewUtils;

// CardImageTask
public class CardImageTask extends BackgroundTask {

    // data
    private CardImageData cardImage;
    private String cardId;
    private List cards;
    private CardImageCallback callback;
    private CardImageAction action;
    /**
     * Set in doInBackground and read by deliver once onPostExecute runs.
     */
    private boolean failed;

    // types
    public enum CardImageAction {

        GET_CARD_IMAGE,
        GET_DESIGN_IMAGE
    }

    public CardImageTask(CardImageCallback callback, String cardId, List cards) {
        this.callback = callback;
        this.cardId = cardId;
        this.cards = cards;
        this.action = CardImageAction.GET_CARD_IMAGE;
    }

    /**
     * cardId and cards stay null here, and the GET_CARD_IMAGE branch needs them, so use this form
     * with GET_DESIGN_IMAGE.
     */
    public CardImageTask(CardImageCallback callback, CardImageData cardImage, CardImageAction action) {
        this.callback = callback;
        this.cardImage = cardImage;
        this.action = action;
    }

    // AsyncTask
    @Override
    protected void onPostExecute(Object result) {
        deliver((Void) result);
    }

    @Override
    protected Void doInBackground(Object... objects) {
        CtsAndroidApplication app = (CtsAndroidApplication) objects[0];
        try {
            switch (action) {
                case GET_CARD_IMAGE:
                    // cardId serves both as the image URL to load and as the card image URL that
                    // applyImages matches.
                    Bitmap image = ImageBrokerProvider.getInstance(app).loadImage(cardId);
                    Bitmap designImage = null;
                    // On S and later designImage stays null; RenderEffect, which
                    // CardUtils.getBlurEffect builds, exists only from that level.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) designImage = ViewUtils.blurBitmap(app, image);
                    // If the load returned null, applyImages changes no card, but the callback
                    // still reports no failure.
                    CardUtils.applyImages(cards, image, designImage, cardId);
                    break;
                case GET_DESIGN_IMAGE:
                    ImageBrokerFacade broker = ImageBrokerProvider.getInstance(app);
                    Bitmap frontImage = broker.loadImage(cardImage.getImageUrl());
                    // Both loads finish before either setter runs, so a failure on the back image
                    // leaves the front image unset as well.
                    Bitmap backImage = broker.loadImage(cardImage.getThumbnailUrl());
                    cardImage.setFrontImage(frontImage);
                    cardImage.setBackImage(backImage);
                    break;
            }
        } catch (BrokerException x) {
            failed = true;
            x.printStackTrace();
        }
        return null;
    }

    // helpers
    protected void deliver(Void result) {
        switch (action) {
            case GET_CARD_IMAGE:
                callback.onDesignImageResult(cardId, failed);
                break;
            case GET_DESIGN_IMAGE:
                callback.onCardImageResult(cardImage, failed);
                break;
        }
    }
}

/*
 * Receives the results of CardImageTask; each call carries the task's failure flag.
 */
package app.cards;

// CardImageCallback
public interface CardImageCallback {

    void onDesignImageResult(String cardId, boolean failed);
    void onCardImageResult(CardImageData data, boolean failed);
}

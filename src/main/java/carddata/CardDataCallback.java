package carddata;

import java.util.List;

/**
 * Receives the card list loaded by CardDataTask; null when loading failed.
 */
public interface CardDataCallback {

    void onCardsUpdated(List cards);
}

/*
 * Receives the list from CardCollectionTask, or null after a broker failure.
 */
package app.cards;

import java.util.List;

// CardCollectionCallback
public interface CardCollectionCallback {

    void onCardCollection(List<CardImageData> result);
}

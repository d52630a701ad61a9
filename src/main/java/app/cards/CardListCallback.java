/*
 * Receives the results of CardListTask: either the fetched list or the card whose lock state was
 * sent.
 */
package app.cards;

import java.util.List;

// CardListCallback
public interface CardListCallback {

    void onCardList(List cards, boolean failed);
    void onCardUpdate(Card2 card, boolean failed);
}

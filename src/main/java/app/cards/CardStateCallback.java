/*
 * Receives the result of CardStateTask, or null after a broker failure.
 */
package app.cards;

// CardStateCallback
public interface CardStateCallback {

    void onCardState(CardState result);
}

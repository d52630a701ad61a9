package net.zenlario.android.view.card;

import app.cards.Card2;

/**
 * The exits of the report call screen: lock the card instead, or go back to the card settings.
 * Implemented by CardManagementFragment.
 */
public interface CardReportCallListener {

    void requestLock(Card2 card);

    void showCardSettings();
}

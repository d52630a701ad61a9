/*
 * Reissue count and reprint and loss-report options of a card, from getRiskProfile.
 */
package app.cards;

// CardState
public interface CardState {

    // accessors
    int getReissueCount();

    boolean canReprint();

    boolean canReportLostStolen();
}

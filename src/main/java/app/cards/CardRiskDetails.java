package app.cards;

/**
 * The card's risk profile: whether the card may be reported lost or stolen in the app, whether it
 * may be reprinted (reordered), and how many times it was reissued.
 */
class CardRiskDetails implements CardState {

    private final boolean canReportLostStolen;
    private final boolean canReprintCard;
    private final int cardReissueCount;

    CardRiskDetails(boolean canReportLostStolen, boolean canReprintCard, int cardReissueCount) {
        this.canReportLostStolen = canReportLostStolen;
        this.canReprintCard = canReprintCard;
        this.cardReissueCount = cardReissueCount;
    }

    @Override
    public int getReissueCount() {
        return cardReissueCount;
    }

    @Override
    public boolean canReprint() {
        return canReprintCard;
    }

    @Override
    public boolean canReportLostStolen() {
        return canReportLostStolen;
    }
}

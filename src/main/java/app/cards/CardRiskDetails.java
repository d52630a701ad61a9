package app.cards;

/**
 * The card's risk profile. CardState reads it as: isDefault = the card may be reported lost or
 * stolen in the app, isLocked = the card may be reprinted (reordered), getIndex = how many times
 * the card was reissued.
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
    public int getIndex() {
        return cardReissueCount;
    }

    @Override
    public boolean isLocked() {
        return canReprintCard;
    }

    @Override
    public boolean isDefault() {
        return canReportLostStolen;
    }
}

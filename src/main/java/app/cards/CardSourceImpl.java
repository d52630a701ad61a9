package app.cards;

// CardSourceImpl
public class CardSourceImpl implements CardSource {

    // data
    private final String assetId;
    private final boolean pushEligible;
    private final String walletId;
    private final WalletProvider provider;

    // lifecycle
    public CardSourceImpl(String assetId, boolean pushEligible, String walletId, WalletProvider provider) {
        this.assetId = assetId;
        this.pushEligible = pushEligible;
        this.walletId = walletId;
        this.provider = provider;
    }

    // CardSource
    @Override
    public WalletProvider getProvider() {
        // All fields are final, so a source cannot change after construction. assetId and
        // pushEligible are kept but not exposed here.
        return provider;
    }

    @Override
    public String getWalletId() {
        return walletId;
    }
}

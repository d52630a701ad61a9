package app.cards;

// CardSource
public interface CardSource {

    // accessors
    WalletProvider getProvider();
    /**
     * Pairs a wallet provider with the wallet id the server gave for it.
     */
    String getWalletId();
}

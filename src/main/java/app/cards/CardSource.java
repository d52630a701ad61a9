package app.cards;

// CardSource
public interface CardSource {

    // accessors
    WalletProvider getProvider();
    /**
     * Pairs a wallet provider with the token issued for it.
     */
    String getToken();
}

package app.wallet;

import app.cards.WalletProvider;

/**
 * Clicks from a wallet card row: add the named card to the provider's wallet, or open that wallet.
 */
public interface WalletCardListener {

    void onAddToWalletRequested(WalletProvider provider, String cardName);

    void onWalletSelected(WalletProvider provider, String cardName);
}

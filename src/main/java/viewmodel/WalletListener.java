package viewmodel;

import app.cards.WalletProvider;

/**
 * Implemented by the activity hosting the wallet screens (CardActivity). The wallet fragments
 * report each add-to-wallet outcome ("success" or "failure") and ask the host to open a wallet app.
 */
public interface WalletListener {

    void onWalletResult(String result, WalletProvider provider);

    void launchWallet(WalletProvider provider);
}

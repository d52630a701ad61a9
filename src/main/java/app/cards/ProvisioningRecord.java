/*
 * A wallet provisioning outcome that ProvisioningTask sends through updateWallet.
 */
package app.cards;

// ProvisioningRecord
public interface ProvisioningRecord {

    // accessors
    WalletProvider getProvider();
    String getToken();
    String getName();
}

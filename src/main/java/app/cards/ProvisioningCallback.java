/*
 * Receives the GET_PROVISIONING result: provider, returned data or null, and failure flag.
 */
package app.cards;

// ProvisioningCallback
public interface ProvisioningCallback {

    void onProvisioningResult(WalletProvider provider, String encryptedData, boolean failed);
}

/*
 * Wallet platforms that a card can be provisioned to, each with a display name; fromDisplayName
 * maps a name back to its constant.
 */
package app.cards;

// WalletProvider
public enum WalletProvider {

    // constants
    SAMSUNG("Samsung"),
    GOOGLE("Google");

    private final String displayName;

    WalletProvider(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static WalletProvider fromDisplayName(String displayName) {

        // Matching is exact and case-sensitive: "Samsung" gives SAMSUNG, while "samsung" or null
        // gives null.
        for (WalletProvider provider : WalletProvider.values()) {
            if (provider.getDisplayName().equals(displayName)) {
                return provider;
            }
        }
        return null;
    }
}

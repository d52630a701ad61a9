/*
 * Immutable ProvisioningRecord; name, token and provider are final fields set once in the
 * constructor, with no setters. The constructor takes them in the order name, token, provider,
 * which differs from the accessor order, so positional calls must follow the constructor's order.
 */
package app.cards;

// ProvisioningRecordImpl
public class ProvisioningRecordImpl implements ProvisioningRecord {

    // data
    private final String name;
    private final String token;
    private final WalletProvider provider;

    // lifecycle
    public ProvisioningRecordImpl(String name, String token, WalletProvider provider) {
        this.name = name;
        this.token = token;
        this.provider = provider;
    }

    // ProvisioningRecord
    @Override
    public WalletProvider getProvider() {
        return provider;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getName() {
        return name;
    }
}

package app.cards;

// CardSourceImpl
public class CardSourceImpl implements CardSource {

    // data
    private final String name;
    private final boolean enabled;
    private final String token;
    private final WalletProvider provider;

    // lifecycle
    public CardSourceImpl(String name, boolean enabled, String token, WalletProvider provider) {
        this.name = name;
        this.enabled = enabled;
        this.token = token;
        this.provider = provider;
    }

    // CardSource
    @Override
    public WalletProvider getProvider() {
        // All fields are final, so a source cannot change after construction. Name and enabled are
        // kept but not exposed here.
        return provider;
    }

    @Override
    public String getToken() {
        return token;
    }
}

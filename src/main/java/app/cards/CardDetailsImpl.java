package app.cards;

import java.util.List;

// CardDetailsImpl
class CardDetailsImpl implements CardDetails {

    // data
    private String firstName;
    private String lastName;
    private String network;

    /**
     * Kept by reference, so later changes to the caller's list show through getWallets.
     */
    private List wallets;

    private boolean canProvision;
    private boolean walletFeatureEnabled;

    // lifecycle
    CardDetailsImpl(boolean walletFeatureEnabled, String firstName, String lastName,
                    boolean canProvision, String network, List wallets) {

        // The argument order differs from the field order: walletFeatureEnabled comes first and
        // canProvision fourth.
        this.walletFeatureEnabled = walletFeatureEnabled;
        this.firstName = firstName;
        this.lastName = lastName;
        this.canProvision = canProvision;
        this.network = network;
        this.wallets = wallets;
    }

    // CardDetails
    @Override
    public List getWallets() {
        return wallets;
    }

    @Override
    public boolean isWalletFeatureEnabled() {
        return walletFeatureEnabled;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public boolean canProvision() {
        return canProvision;
    }
}

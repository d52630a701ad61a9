/*
 * Holder name, wallet list and provisioning flags of a card.
 */
package app.cards;

import java.util.List;

// CardDetails
public interface CardDetails {

    // accessors
    List getWallets();
    boolean isWalletFeatureEnabled();

    String getFirstName();
    String getLastName();
    boolean canProvision();
}

/*
 * Declares the card operations shared by the network, caching and delegating brokers; every call
 * except clearCache declares BrokerException. In the network broker, each call that takes a Card2
 * reaches that card's server record through the card's key.
 */
package app.cards;

import java.util.List;

import net.zenlario.android.service.BrokerException;

interface CardBroker {

    boolean isAlertsViaPush() throws BrokerException;

    void reportLostOrStolen(Card2 card, String imageKey) throws BrokerException;

    void setLocked(Card2 card, boolean locked) throws BrokerException;

    CardMetadata getAddress(Card2 card) throws BrokerException;

    void updateWallet(Card2 card, ProvisioningRecord record) throws BrokerException;

    CardState getRiskProfile(Card2 card) throws BrokerException;

    String provisionWallet(Card2 card, String passThruId, WalletProvider provider) throws BrokerException;

    List getCards() throws BrokerException;

    void setCardImage(Card2 card, String imageKey) throws BrokerException;

    List getCardImages(Card2 card) throws BrokerException;

    boolean isReorderPending(Card2 card) throws BrokerException;

    void clearCache();
}

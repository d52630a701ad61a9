/*
 * Forwards every broker call unchanged to one wrapped broker and adds no behaviour of its own. It
 * is the public type the factory hands out, so code outside the package reaches the
 * package-private caching and network brokers only through it. Because the wrapped broker decides
 * everything, swapping the delegate changes every call at once.
 */
package app.cards;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public class DelegatingCardBroker implements CardBroker {

    private CardBroker delegate;

    /**
     * In the shown code the factory is the only caller, and it passes the caching broker.
     */
    DelegatingCardBroker(CardBroker delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isAlertsViaPush() throws BrokerException {
        return delegate.isAlertsViaPush();
    }

    @Override
    public void reportLostOrStolen(Card2 card, String imageKey) throws BrokerException {
        delegate.reportLostOrStolen(card, imageKey);
    }

    @Override
    public void setLocked(Card2 card, boolean locked) throws BrokerException {
        delegate.setLocked(card, locked);
    }

    @Override
    public CardMetadata getAddress(Card2 card) throws BrokerException {
        return delegate.getAddress(card);
    }

    @Override
    public void updateWallet(Card2 card, ProvisioningRecord record) throws BrokerException {
        delegate.updateWallet(card, record);
    }

    @Override
    public CardState getRiskProfile(Card2 card) throws BrokerException {
        return delegate.getRiskProfile(card);
    }

    @Override
    public String provisionWallet(Card2 card, String passThruId, WalletProvider provider) throws BrokerException {
        return delegate.provisionWallet(card, passThruId, provider);
    }

    @Override
    public List getCards() throws BrokerException {
        return delegate.getCards();
    }

    @Override
    public void setCardImage(Card2 card, String imageKey) throws BrokerException {
        delegate.setCardImage(card, imageKey);
    }


    @Override
    public List getCardImages(Card2 card) throws BrokerException {
        return delegate.getCardImages(card);
    }

    @Override
    public boolean isReorderPending(Card2 card) throws BrokerException {
        return delegate.isReorderPending(card);
    }

    @Override
    public void clearCache() {
        // In the factory's chain this reaches the caching broker, which clears its own entries
        // without forwarding; the network broker would throw UnsupportedOperationException.
        delegate.clearCache();
    }
}

/*
 * Memoizes three read calls of the wrapped broker in the application's shared cache map and passes
 * every other call through unchanged. isAlertsViaPush, getCards and getCardImages each look up a
 * fixed key, call the delegate only on a miss, and store what it returns. clearCache removes
 * exactly those entries. Nothing here invalidates the cache on writes, so a cached value stays
 * until clearCache runs.
 */
package app.cards;

import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

class CachingCardBroker implements CardBroker {

    /**
     * Receives every call; in the factory's chain this is the network broker.
     */
    private CardBroker delegate;
    private CtsAndroidApplication application;

    CachingCardBroker(CardBroker delegate, CtsAndroidApplication app) {
        this.delegate = delegate;
        application = app;
    }

    @Override
    public boolean isAlertsViaPush() throws BrokerException {
        boolean isViaPush;
        Map cache = application.getCache();
        Object value = cache.get("CardManagement");
        // A miss is any null lookup, so a null from the delegate would not be cached and the next
        // call would ask again.
        if (value == null) {
            isViaPush = delegate.isAlertsViaPush();
            cache.put("CardManagement", isViaPush);
        } else {
            // Precondition: any other code that writes the shared map must leave a Boolean under
            // this key, or this cast throws ClassCastException.
            isViaPush = (Boolean) value;
        }

        return isViaPush;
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
        List cards;
        Map cache = application.getCache();
        Object value = cache.get("CardsList");
        if (value == null) {
            cards = delegate.getCards();
            cache.put("CardsList", cards);
        } else {
            // Returns the same list object that was cached, so changes a caller makes to it show
            // up in every later call.
            cards = (List) value;
        }

        return cards;
    }

    @Override
    public void setCardImage(Card2 card, String imageKey) throws BrokerException {
        delegate.setCardImage(card, imageKey);
    }

    /**
     * Caches the delegate's list under one key for each card. Repeated calls for a card return that
     * list until clearCache removes the entries.
     */
    @Override
    public List getCardImages(Card2 card) throws BrokerException {
        List cardImages;
        Map cache = application.getCache();
        // The key joins the prefix and the card key; for example, card key 42 gives CardDesigns42.
        Object value = cache.get("CardDesigns" + card.getCardKey());
        if (value == null) {
            cardImages = delegate.getCardImages(card);
            cache.put("CardDesigns" + card.getCardKey(), cardImages);
        } else {
            cardImages = (List) value;
        }
        return cardImages;
    }

    @Override
    public boolean isReorderPending(Card2 card) throws BrokerException {
        return delegate.isReorderPending(card);
    }

    @Override
    public void clearCache() {
        Map cache = application.getCache();
        cache.remove("CardManagement");
        cache.remove("CardsList");
        // Every key in the shared map must be a String for this cast; any key starting with
        // CardDesigns is removed, whichever card it belongs to.
        cache.keySet().removeIf(key -> ((String) key).startsWith("CardDesigns"));
    }
}

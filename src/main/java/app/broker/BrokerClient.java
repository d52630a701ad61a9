/*
 * Public facade over one BrokerBackend that forwards each call unchanged, exceptions included. Its
 * constructor is package-private, so callers obtain it from BrokerProvider, which wraps
 * NetworkBroker in CachedBroker.
 */
package app.broker;

import java.util.Map;

import net.zenlario.android.service.BrokerException;

import roundup.AmountChoice;

public class BrokerClient {

    private BrokerBackend broker;

    BrokerClient(BrokerBackend brokerBackend) {
        this.broker = brokerBackend;
    }

    public Map getAccountsMap(String serviceAccountKey) throws BrokerException {
        return broker.getAccountsMap(serviceAccountKey);
    }

    /**
     * Drops the cached map so the next getAccountsMap call fetches again; UpdateAccountTask calls
     * it after each successful write.
     */
    public void clearCache() {
        broker.clearCache();
    }

    public void createAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException {
        broker.createAccount(account, serviceAccountKey, amountChoice, originalAccount);
    }

    public void pauseRoundUp(Account account) throws BrokerException {
        broker.pauseRoundUp(account);
    }

    public void updateAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException {
        broker.updateAccount(account, serviceAccountKey, amountChoice, originalAccount);
    }

}

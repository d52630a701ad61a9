package app.braravio;

import java.util.List;
import java.util.Map;

import app.login.LoginContainer;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

/**
 * This class delegates to the actual AccountBroker implementation to make fetches for information that has
 * not yet been obtained, or if there has been an update to the information. Otherwise, the results from the
 * broker are stored in a cache map which will be referenced the next time a fetch is attempted.
 */
class CachingBroker implements AccountBroker {

    private CtsAndroidApplication app;
    private AccountBroker delegate;

    CachingBroker(AccountBroker delegate, CtsAndroidApplication app) {
        this.delegate = delegate;
        this.app = app;
    }

    /**
     * Results are cached per login container under "QBResponse." plus its label. A new fetch
     * happens only when the lookup is null, so a cached failure is returned until clearCache or
     * updateAccounts replaces it.
     */
    @Override
    public OperationResult fetchAccounts(LoginContainer container) {
        Map appCache = app.getCache();
        OperationResult result = (OperationResult) appCache.get("QBResponse."+container.getLabel());
        if (result == null) {
            result = delegate.fetchAccounts(container);
            appCache.put("QBResponse."+container.getLabel(), result);
        }
        return result;
    }

    @Override
    public OperationResult fetchActivity(LoginContainer container, AccountInfo info) {
        return delegate.fetchActivity(container, info);
    }

    @Override
    public OperationResult fetchBalance(LoginContainer container, AccountInfo info) {
        return delegate.fetchBalance(container, info);
    }

    @Override
    public List listAccounts() throws BrokerException {
        return delegate.listAccounts();
    }

    @Override
    public void addAccount(String accountKey) throws BrokerException {
        delegate.addAccount(accountKey);
        // Runs only after the delegate returns normally; if addAccount throws, the cache is left
        // untouched.
        clearCache();
    }

    @Override
    public OperationResult updateAccounts(LoginContainer container, List<AccountInfo> inputList) {
        // The update's result replaces the cached entry whatever its status, so the next
        // fetchAccounts returns it without a network call.
        OperationResult result = delegate.updateAccounts(container, inputList);
        Map appCache = app.getCache();
        appCache.put("QBResponse."+container.getLabel(), result);
        return result;
    }

    @Override
    public void deleteAccount(String serviceAccountKey) throws BrokerException {
        delegate.deleteAccount(serviceAccountKey);
        clearCache();
    }

    @Override
    public void clearCache() {
        // Only the RETAIL and COMMERCIAL keys are removed; entries cached under any other
        // container label stay.
        app.getCache().remove("QBResponse."+LoginContainer.RETAIL.getLabel());
        app.getCache().remove("QBResponse."+LoginContainer.COMMERCIAL.getLabel());
    }
}

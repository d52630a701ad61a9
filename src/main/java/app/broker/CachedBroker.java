/*
 * Caches the account map in the application's cache under the "AccountsMap" key and forwards the
 * write operations unchanged to the inner backend. A miss triggers inner.fetchAccounts and stores
 * the result, and clearCache removes the entry so the next read refetches.
 */
package app.broker;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.service.BrokerException;

import org.json.JSONException;

import roundup.AmountChoice;

class CachedBroker implements BrokerBackend {

    private BrokerBackend inner;
    private CtsAndroidApplication application;

    CachedBroker(BrokerBackend inner, CtsAndroidApplication ctsAndroidApplication) {
        this.inner = inner;
        this.application = ctsAndroidApplication;
    }

    @Override
    public void clearCache() {
        application.getCache().remove("AccountsMap");
    }

    @Override
    public void createAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException {
        // Writes do not clear the cache themselves.
        inner.createAccount(account, serviceAccountKey, amountChoice, originalAccount);
    }

    @Override
    public List fetchAccounts(String serviceAccountKey) {
        throw new UnsupportedOperationException("Not Supported by the cached broker");
    }

    @Override
    public Map getAccountsMap(String serviceAccountKey) throws BrokerException {
        // A hit returns the cached map without looking at serviceAccountKey, so a map loaded for
        // one key is returned for any other until cleared.
        Map cache = application.getCache();
        Map accountsMap = (Map) cache.get("AccountsMap");
        if (accountsMap == null) {
            // LinkedHashMap keeps server order; a repeated account key keeps its first position
            // but holds the later account.
            LinkedHashMap<Object, Object> linkedHashMap = new LinkedHashMap<>();
            try {
                for (Account account : (List<Account>) inner.fetchAccounts(serviceAccountKey)) {
                    linkedHashMap.put(account.getAccountKey(), account);
                }
                // Only a fully built map is cached; a failure throws before this put, leaving the
                // cache empty.
                cache.put("AccountsMap", linkedHashMap);
                return linkedHashMap;
            } catch (IOException e) {
                throw new BrokerException(e);
            } catch (JSONException e2) {
                throw new BrokerException(e2);
            }
        }
        return accountsMap;
    }

    @Override
    public void pauseRoundUp(Account account) throws BrokerException {
        inner.pauseRoundUp(account);
    }

    @Override
    public void updateAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException {
        inner.updateAccount(account, serviceAccountKey, amountChoice, originalAccount);
    }
}

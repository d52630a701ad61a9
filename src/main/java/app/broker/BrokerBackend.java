/*
 * Broker operations shared by the caching and network layers. CachedBroker serves getAccountsMap
 * and clearCache and refuses fetchAccounts; NetworkBroker does the reverse, and both handle the
 * write calls, with CachedBroker forwarding them.
 */
package app.broker;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.zenlario.android.service.BrokerException;

import org.json.JSONException;

import roundup.AmountChoice;

interface BrokerBackend {

    void clearCache();

    void createAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException;

    List fetchAccounts(String serviceAccountKey) throws IOException, JSONException;

    Map getAccountsMap(String serviceAccountKey) throws BrokerException;

    void pauseRoundUp(Account account) throws BrokerException;

    void updateAccount(Account account, String serviceAccountKey, AmountChoice amountChoice, Account originalAccount) throws BrokerException;
}

/*
 * Receives a loaded account map with a key hash, or an error signal.
 */
package app.broker;

import java.util.Map;

public interface AccountsCallback {

    void onAccountsLoaded(Map<String, Account> map, String serviceAccountKey);
    void onError();

}

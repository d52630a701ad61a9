package app.braravio;

import java.util.List;

import app.login.LoginContainer;
import net.zenlario.android.service.BrokerException;

/**
 * This interface defines all based functionality that can be performed around accounts that are displayed
 * on BraraVio's interface
 */
interface AccountBroker {

    /**
     * This method returns all account information, if available
     * @return - {@link OperationResult}
     */
    OperationResult fetchAccounts(LoginContainer container);

    /**
     * This method returns all account activity if available
     * @return - {@link OperationResult}
     */
    OperationResult fetchActivity(LoginContainer container, AccountInfo info);

    /**
     * This method return just the balance of the account if available
     * @return - {@link OperationResult}
     */
    OperationResult fetchBalance(LoginContainer container, AccountInfo info);

    /**
     * This method returns a list of the account information associated with this account, but uncached with a
     * list of accounts with information.
     * @return - {@link List}
     */
    List listAccounts() throws BrokerException;

    /**
     * Links the account with this service account key to BraraVio. CachingBroker clears its
     * cached account lists after the call, so the next fetchAccounts goes back to the network.
     */
    void addAccount(String accountKey) throws BrokerException;

    /**
     * Updates the account order/accounts BraraVio interface
     *
     * @param container - {@link LoginContainer}
     * @param inputList - {@link List} collection of accounts to insert into broker
     * @return - {@link OperationResult} of accounts
     */
    OperationResult updateAccounts(LoginContainer container, List<AccountInfo> inputList);

    /**
     * Drops cached fetchAccounts results. NetworkAccountBroker throws
     * UnsupportedOperationException here, so call this only on a chain that includes
     * CachingBroker.
     */
    void clearCache();

    /**
     * Unlinks the account with this service account key, throwing BrokerException when the request
     * fails.
     */
    void deleteAccount(String selectedAccount) throws BrokerException;
}

/*
 * Static helpers that write fetch state into accounts by casting each AccountInfo to
 * AccountInfoImpl, so any other implementation makes them throw ClassCastException.
 */
package app.braravio;

import java.util.List;

import app.login.LoginContainer;

public abstract class AccountStateHelper {

    /**
     * Only constructs a task for each account and attaches it with setTask; nothing here runs the
     * tasks.
     */
    public static void startTasks(List<AccountInfo> accounts, BalanceListener listener, LoginContainer accountType, boolean fetchActivity) {
        for (AccountInfo account : accounts) {
            AccountFetchTask task = new AccountFetchTask(listener, accountType, account, fetchActivity);
            ((AccountInfoImpl) account).setTask(task);
        }
    }

    static void setBalance(AccountInfo info, String value) {
        ((AccountInfoImpl) info).setBalance(value);
    }

    /**
     * The fetched and fetching flags both receive the same value.
     */
    static void setFetchState(AccountInfo info, boolean state) {
        ((AccountInfoImpl) info).setFetched(state);
        ((AccountInfoImpl) info).setFetching(state);
    }

    static void setError(AccountInfo info, boolean state) {
        ((AccountInfoImpl) info).setError(state);
    }

    public static void setAccountList(AccountInfo info, List list) {
        ((AccountInfoImpl) info).setAccountList(list);
    }
}

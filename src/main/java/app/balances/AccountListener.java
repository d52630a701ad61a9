package app.balances;

import java.util.List;

import app.broker.Account;

/**
 * Receives the accounts of a list with their current balances; details is null when the accounts
 * could not be loaded.
 */
public interface AccountListener {
    void updateBalances(List<Account> details);
}

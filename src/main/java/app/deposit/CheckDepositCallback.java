/*
 * Receives a deposit's result message together with the account and amount submitted.
 */
package app.deposit;

import app.broker.Account;

public interface CheckDepositCallback {
    void onResult(String resultMessage, Account account, String amount);
}

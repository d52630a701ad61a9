/*
 * Receives the outcome of an account load, either as result details or as an error message.
 */
package app.braravio;

import net.zenlario.android.authentication.AuthenticationException;

public interface AccountsCallback {
    void onResult(boolean hasAccount, int accountCount, String accounts, AuthenticationException failure);
    void onError(String error);
}

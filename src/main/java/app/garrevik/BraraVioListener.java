package app.garrevik;

import app.braravio.AccountInfo;

/**
 * Receives an account's balance text (null on error) with its text color, or its loaded account
 * info with the position of its page.
 */
public interface BraraVioListener {
    void onBalanceText(String accountKey, String text, int colorRes);
    void onResponse(AccountInfo accountInfo, int position);
}

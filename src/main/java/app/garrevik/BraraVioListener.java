package app.garrevik;

import app.braravio.AccountInfo;

/**
 * Receives a token with its RUID, or account info, each with an int status.
 */
public interface BraraVioListener {
    void onToken(String token, String ruid, int status);
    void onResponse(AccountInfo accountInfo, int status);
}

/*
 * Host callbacks for asking to retry a load and for receiving loaded account info.
 */
package app.garrevik;

import app.braravio.AccountInfo;

public interface BraraVioRetListener {
    void onRetry();
    void onResult(AccountInfo info);
}

package app.braravio;

import java.util.List;

public interface OperationCallback {
    void onAccountsLoaded(List list);

    /**
     * result is true when the operation failed, false on success.
     */
    void onAccountAdded(boolean result, String accountKey);

    void onAccountDeleted(boolean result, String accountKey);
}

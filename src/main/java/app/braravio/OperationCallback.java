package app.braravio;

import java.util.List;

public interface OperationCallback {
    void onAccountsLoaded(List list);

    /**
     * failed is true when the operation failed, false on success.
     */
    void onAccountAdded(boolean failed, String accountKey);

    void onAccountDeleted(boolean failed, String accountKey);
}

package app.braravio;

public interface ResultCallback {
    /**
     * Gets the OperationResult from AccountListTask exactly as linkAccounts returned it.
     */
    void onResponse(OperationResult result);
}

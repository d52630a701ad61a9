package app.braravio;

public interface ResultCallback {
    /**
     * Gets the OperationResult from AccountListTask exactly as updateAccounts returned it.
     */
    void onResponse(OperationResult result);
}

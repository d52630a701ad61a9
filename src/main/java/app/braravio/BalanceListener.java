package app.braravio;

/**
 * Listener interface receiving the result of fetching an account's balance and activity. All-null arguments
 * are passed when the application is no longer ready.
 */
public interface BalanceListener {

    /**
     * activityStatus is OTHER_ERROR when activity was not requested or the balance failed.
     */
    void onBalanceResult(OperationResult.ResultStatus balanceStatus, OperationResult.ResultStatus activityStatus, AccountInfo account);
    
}

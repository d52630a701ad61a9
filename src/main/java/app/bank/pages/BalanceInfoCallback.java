package app.bank.pages;

/**
 * Told when BalanceInfoTask has fetched the quick-balance info page.
 */
public interface BalanceInfoCallback {
    void onFinished();
}

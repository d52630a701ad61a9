/*
 * Gets a signal, with no result, when FetchAccountsTask finishes.
 */
package app.broker2;

public interface FetchCallback {
    void onComplete();
}

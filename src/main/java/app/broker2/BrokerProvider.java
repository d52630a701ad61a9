/*
 * Lazily builds and caches one process-wide consumer: a delegating wrapper around an
 * AccountDetailsFetcher.
 */
package app.broker2;

import net.zenlario.android.CtsAndroidApplication;

public abstract class BrokerProvider {

    private static DelegatingAccountListConsumer broker;

    public static DelegatingAccountListConsumer getBroker(CtsAndroidApplication application) {
        // Only the application from the first call is used; once broker is set, later arguments
        // are ignored.
        if(broker == null) {
            final AccountDetailsFetcher detailsFetcher = new AccountDetailsFetcher(application);
            broker = new DelegatingAccountListConsumer(detailsFetcher);
        }
        return broker;
    }
}

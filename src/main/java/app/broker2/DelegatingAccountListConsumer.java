/*
 * Forwards every accept call unchanged to the consumer fixed at construction, giving outside
 * packages a public type over the package-private fetcher.
 */
package app.broker2;

import java.util.List;

import net.zenlario.android.service.BrokerException;

public class DelegatingAccountListConsumer implements AccountListConsumer {

    private AccountListConsumer delegate;

    DelegatingAccountListConsumer(AccountListConsumer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void accept(List accounts) throws BrokerException {
        delegate.accept(accounts);
    }
}

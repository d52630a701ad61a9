/*
 * Forwards each lookup unchanged to the wrapped source. This gives PropsBrokers one type to hand
 * out whether or not caching sits beneath it.
 */
package app.rallenia;

import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.service.BrokerException;

class DelegatingPropsSource implements BankPropsSource {
    private BankPropsSource delegate;

    DelegatingPropsSource(BankPropsSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public BankProps get(int bankId) throws Cts503Exception, CtsCertException, BrokerException {
        return this.delegate.get(bankId);
    }
}

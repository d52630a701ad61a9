/*
 * Serves the props stored on the application when they are fresh and belong to the requested bank.
 * Otherwise it fetches them from the wrapped source and stores the result on the application for
 * later calls.
 */
package app.rallenia;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.service.BrokerException;

class CachingPropsSource implements BankPropsSource {
    private CtsAndroidApplication application;
    private BankPropsSource delegate;

    CachingPropsSource(BankPropsSource delegate, CtsAndroidApplication application) {
        this.delegate = delegate;
        this.application = application;
    }

    @Override
    public BankProps get(int bankId) throws Cts503Exception, CtsCertException, BrokerException {
        BankProps props = this.application.getDeviceProps();
        // If the delegate throws, setProps is never reached, so the stored props stay as they
        // were.
        if(props == null || !props.isFresh() || props.getBankId() != bankId) {
            props = this.delegate.get(bankId);
            this.application.setProps(props);
        }

        return props;
    }
}

/*
 * Supplies the property map for a bank id, failing with service, certificate or broker errors.
 */
package app.rallenia;

import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.service.BrokerException;

interface BankPropsSource {
   BankProps get(int bankId) throws Cts503Exception, CtsCertException, BrokerException;
}

/*
 * A step that processes an account list and may throw BrokerException.
 */
package app.broker2;

import java.util.List;

import net.zenlario.android.service.BrokerException;

interface AccountListConsumer {
    void accept(List list) throws BrokerException;
}

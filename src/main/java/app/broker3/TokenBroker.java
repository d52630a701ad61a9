/*
 * Declares the broker operations shared by the network client, the caching layer and the public
 * delegate. TokenBrokerFactory stacks these so that each call passes through the delegate, then
 * the cache, then the network. Service failures are reported as BrokerException and login failures
 * as AuthenticationException.
 */
package app.broker3;

import java.util.List;

import app.login.LoginResponse;
import device.broker.Device;

import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.service.BrokerException;

interface TokenBroker {
    void clearTokens(BrokerMethod method);

    HttpConnection registerDevice(BrokerMethod method, String developerKey, Device device)
            throws BrokerException;

    String fetchToken(String key, BrokerMethod method) throws BrokerException;

    void linkTokens(List tokens, String deviceKey) throws BrokerException;

    LoginResponse authenticate(String token, String userName, String developerKey)
            throws AuthenticationException;

    void revokeToken(String token, BrokerMethod biometrics) throws BrokerException;

}

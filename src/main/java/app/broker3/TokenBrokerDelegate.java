/*
 * Forwards each TokenBroker call unchanged to the broker it wraps. The interface is
 * package-private, so this public class and its public methods are how code outside the package
 * reaches a broker. Its constructor is package-private, so only classes in this package, such as
 * TokenBrokerFactory, can create one.
 */
package app.broker3;

import java.util.List;

import app.login.LoginResponse;
import device.broker.Device;

import net.zenlario.android.authentication.AuthenticationException;
import net.zenlario.android.network.HttpConnection;
import net.zenlario.android.service.BrokerException;

public class TokenBrokerDelegate implements TokenBroker {
   private TokenBroker delegate;

   TokenBrokerDelegate(TokenBroker delegate) {
      this.delegate = delegate;
   }

   public String fetchToken(String token, BrokerMethod method) throws BrokerException {
      return this.delegate.fetchToken(token, method);
   }

   public LoginResponse authenticate(String limitedAccessToken, String userName, String developerKey) throws AuthenticationException {
      return this.delegate.authenticate(limitedAccessToken, userName, developerKey);
   }

   public void revokeToken(String token, BrokerMethod method) throws BrokerException {
      this.delegate.revokeToken(token, method);
   }

   public HttpConnection registerDevice(BrokerMethod method, String developerKey, Device device) throws BrokerException {
      return this.delegate.registerDevice(method, developerKey, device);
   }

   /**
    * Whether this succeeds depends on the wrapped broker: the network broker throws, while the
    * caching broker clears its own entries.
    */
   public void clearTokens(BrokerMethod method) {
      this.delegate.clearTokens(method);
   }

   public void linkTokens(List tokens, String deviceKey) throws BrokerException {
      this.delegate.linkTokens(tokens, deviceKey);
   }
}

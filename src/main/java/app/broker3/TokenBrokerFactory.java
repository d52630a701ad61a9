/*
 * Builds one shared broker chain on the first call: delegate over cache over network. synchronized
 * stops two concurrent first calls from building two chains, and later calls return that chain
 * whatever application they pass.
 */
package app.broker3;

import net.zenlario.android.CtsAndroidApplication;

public abstract class TokenBrokerFactory {

   private static TokenBrokerDelegate instance = null;

   public static synchronized TokenBrokerDelegate getInstance(CtsAndroidApplication application){
      if (instance == null) {
         TokenBroker network = new NetworkTokenBroker(application);
         TokenBroker caching = new CachingTokenBroker(application, network);
         instance = new TokenBrokerDelegate(caching);
      }
      return instance;
   }
}

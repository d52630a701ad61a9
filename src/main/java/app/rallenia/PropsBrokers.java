/*
 * Builds props source chains. One is a shared chain of a network source under an application
 * cache, created on first use. The other is an uncached network source for callers that have no
 * application.
 */
package app.rallenia;

import net.zenlario.android.CtsAndroidApplication;

abstract class PropsBrokers {
   private static DelegatingPropsSource cachedInstance;

   static DelegatingPropsSource getOrCreate(CtsAndroidApplication application) {
      // The first call's application is kept. Once the instance exists, later arguments are
      // ignored.
      if(cachedInstance == null) {
         BankPropsSource source = new NetworkPropsSource(application);
         source = new CachingPropsSource(source, application);
         cachedInstance = new DelegatingPropsSource(source);
      }

      return cachedInstance;
   }

   static DelegatingPropsSource createWithoutApp() {
      return new DelegatingPropsSource(new NetworkPropsSource((CtsAndroidApplication)null));
   }
}

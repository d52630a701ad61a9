/*
 * Collects the stored broker values that belong to the user in the stored credentials. The user
 * name from the credentials, minus its first character, is compared with one value that
 * BraraVioHelper stores and one that FingerprintUtils stores. Each match adds the paired stored
 * value to the list, the BraraVio value first and the fingerprint value second.
 */
package app.broker3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.AppUtils;

import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.fingerprint.FingerprintUtils;
import net.zenlario.android.network.NetworkUtils;
import net.zenlario.android.garrevik.BraraVioHelper;
import net.zenlario.android.service.BrokerException;

public abstract class BrokerAccounts {
   public static List findAccounts(Context context) throws BrokerException {
      CtsAndroidApplication application = AppUtils.getCtsApplication(context);
      List accounts = null;
      if (application != null) {
         if (application.getDataStore() != null) {
            // the stored user name carries a one-character prefix
            String username = NetworkUtils.getCredentials(application).getUserName().substring(1);
            accounts = new ArrayList();
            // equals is called on the trimmed name, so a null stored value counts as no match
            // rather than throwing.
            if (username.equals(BraraVioHelper.readSecondaryValue(application, application.getDataStore()))) {
               accounts.add(BraraVioHelper.readPrimaryValue(application, application.getDataStore()));
            }
            if (username.equals(FingerprintUtils.getStoredRuid(application, application.getDataStore()))) {
               accounts.add(FingerprintUtils.getStoredToken(application, application.getDataStore()));
            }
            // An empty list becomes null, so null is returned when nothing matched and also when
            // the application or its data store is missing.
            if (accounts.isEmpty()) {
               accounts = null;
            }
         }
      }
      return accounts;
   }
}

/*
 * Base for background tasks that must not run before fresh props exist for the application's bank.
 * A task may be started with the application among its parameters while the stored props are stale
 * or belong to another bank. In that case a props fetch is queued on the executor from
 * getSerialExecutor, and the task is sent to that same executor. The task therefore runs after the
 * fetch when that executor takes jobs in order. The static loading flag is shared by all
 * subclasses and keeps at most one such fetch queued at a time.
 */
package app.rallenia;

import java.util.concurrent.Executor;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.LogUtils;
import net.zenlario.android.network.Cts503Exception;
import net.zenlario.android.network.CtsCertException;
import net.zenlario.android.service.BrokerException;

public abstract class PropsGateTask extends BackgroundTask {
   private static volatile boolean loading;

   private void fetchPropsInBackground(final CtsAndroidApplication application) {
      loading = true;
      Executor executor = CtsAndroidApplication.getSerialExecutor();
      // The bank id is read now, on the caller's thread, rather than when the job runs.
      final int bankId = application.getBank();
      executor.execute(new Runnable() {
         @Override
         public void run() {
            try {
               PropsBrokers.getOrCreate(application).get(bankId);
            } catch (Cts503Exception | CtsCertException | BrokerException e) {
               e.printStackTrace();
            }

            // The flag is cleared after success and after the caught failures, which lets a later
            // task queue a new fetch.
            PropsGateTask.loading = false;
         }
      });
   }

   @Override
   public BackgroundTask execute(Object... params) {
      // This calls the superclass method directly, so a plain execute skips the props check below
      // and just runs on the executor from getSerialExecutor.
      return super.executeOnExecutor(CtsAndroidApplication.getSerialExecutor(), params);
   }

   @Override
   public BackgroundTask executeOnExecutor(Executor executor, Object... params) {
      int length = params.length;
      CtsAndroidApplication notFound = null;
      int index = 0;

      CtsAndroidApplication application;
      // Finds the first CtsAndroidApplication in params. application stays null if there is none.
      while(true) {
         application = notFound;
         if(index >= length) {
            break;
         }

         Object param = params[index];
         if(param instanceof CtsAndroidApplication) {
            application = (CtsAndroidApplication)param;
            break;
         }

         ++index;
      }

      if(application == null) {
         // With no application among the params, the task runs on the requested executor with no
         // props check.
         return super.executeOnExecutor(executor, params);
      } else if(!MobilePropUtils.matchesBank(MobilePropUtils.getBankProps(application), application.getBank())) {
         // loading is checked and set under the class lock, so two tasks starting together queue
         // only one fetch.
         synchronized(PropsGateTask.class) {
            if(!loading) {
               this.fetchPropsInBackground(application);
            }
         }

         LogUtils.log(this.getClass().getSimpleName(), "Task moved to single thread to wait for mobile props");
         return super.executeOnExecutor(CtsAndroidApplication.getSerialExecutor(), params);
      } else {
         return super.executeOnExecutor(executor, params);
      }
   }
}

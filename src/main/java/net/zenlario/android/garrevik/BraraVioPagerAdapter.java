/*
 * PagerAdapter that builds one account page per item with a balance, a progress bar and a second
 * progress bar for detail rows. instantiateItem captures the container's Context and listener,
 * returns a page already tagged with the account key, and otherwise starts a PENDING balance task
 * when the application is ready and inflates and tags a new page. onBalanceResult then reads
 * strings through the captured Context and reports the balance or error text, detail rows and the
 * account's index to that single listener.
 */
package net.zenlario.android.garrevik;

import app.braravio.AccountStateHelper;
import app.braravio.OperationResult;
import app.braravio.AccountsCallback;
import app.braravio.AccountInfo;
import app.braravio.BalanceListener;

import app.garrevik.ActivityItem;
import app.garrevik.BraraVioListener;
import app.login.LoginContainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;
import net.zenlario.android.views.ThemeUtils;

/**
 * PagerAdapter variant of BraraVioAdapter with the same result rules. All results go to one
 * listener, not to a holder looked up per account.
 */
class BraraVioPagerAdapter extends PagerAdapter implements BalanceListener {

   /**
    * Receives load failures and unauthorized errors; page updates go to listener instead.
    */
   private AccountsCallback callback;
   /**
    * Set from the container in instantiateItem; onBalanceResult reads it, so it expects at least
    * one page to have been instantiated first.
    */
   private Context context;
   private List items;
   /**
    * Set to the pager container in instantiateItem when it implements BraraVioListener. Before
    * that it is null.
    */
   private BraraVioListener listener;

   /**
    * Tasks for all items start here; instantiateItem also starts any that are still PENDING once
    * the application is ready.
    */
   BraraVioPagerAdapter(LoginContainer containerForRequest, AccountsCallback listener, List items) {
      super();

      this.callback = listener;
      this.items = items;
      AccountStateHelper.startTasks(items, this, containerForRequest, true);
   }

   /**
    * Same three rows as BraraVioAdapter.showDetails, but the strings are read from the given
    * Context on each call instead of cached.
    */
   private static void addDetailRows(String codeText, AccountInfo account, Context context) {
      List rows = new ArrayList();
      rows.add(new ActivityItem(null, context.getString(R.string.cts_android_garrevik_step1), null, null));
      rows.add(new ActivityItem(null, context.getString(R.string.cts_android_garrevik_step2), null, null));
      rows.add(new ActivityItem(null, context.getString(R.string.cts_android_garrevik_step3) + " " + codeText, null, null));

      AccountStateHelper.setAccountList(account, rows);
   }

   /**
    * The error text is resolved here, so the listener gets a non-null text in both cases; success
    * uses black.
    */
   private void bindStatus(AccountInfo item, boolean isError) {
      String status;
      int colorRes;
      if (isError) {
         status = this.context.getString(R.string.cts_android_garrevik_footer_error);
         colorRes = R.color.cts_android_garrevik_footer_text;
      } else {
         status = item.getBalance();
         colorRes = android.R.color.black;
      }
      this.listener.onBalanceText(item.getServiceAccountKey(), status, colorRes);
   }

   /**
    * Pages are never removed from the container, which is how instantiateItem can find an earlier
    * page by its tag and return it.
    */
   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      //do nothing here
   }

   @Override
   public int getCount() {
      return items.size();
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      this.context = container.getContext();

      if (container instanceof BraraVioListener) {
         this.listener = (BraraVioListener) container;
      }

      AccountInfo item = (AccountInfo) items.get(position);
      // The tag is the service account key set below, so a page instantiated again for the same
      // account is returned without a second inflate or task start.
      if (container.findViewWithTag(item.getServiceAccountKey()) != null) {
         return container.findViewWithTag(item.getServiceAccountKey());
      }

      CtsAndroidApplication applicationContext = (CtsAndroidApplication) container.getContext().getApplicationContext();
      // Only a PENDING task is started, so one already running or finished is not executed twice.
      if(applicationContext.isReady() && item.getTask().getStatus() == BackgroundTask.TaskStatus.PENDING ) {
         item.getTask().executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,applicationContext);
      }

      ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.garrevik_ret_page, container, false);
      ThemeUtils.applyThemeToView(root.findViewById(R.id.card_title));
      ((TextView) root.findViewById(R.id.qbal_account_name)).setText(item.getNickname());
      TextView balance = root.findViewById(R.id.balance);
      balance.setText(item.getBalance());
      View progressBar = root.findViewById(R.id.braraVioProgressBar);
      View secondProgressBar = root.findViewById(R.id.secondBraraVioProgressBar);
      // isFetched decides whether the balance or the progress bar shows; the second progress bar
      // stays until the account has detail rows.
      if (item.isFetched()) {
         balance.setVisibility(View.VISIBLE);
         progressBar.setVisibility(View.INVISIBLE);
      } else {
         balance.setVisibility(View.INVISIBLE);
         progressBar.setVisibility(View.VISIBLE);
      }
      if(item.getAccountList() != null) {
         secondProgressBar.setVisibility(View.INVISIBLE);
      } else {
         secondProgressBar.setVisibility(View.VISIBLE);
      }

      root.setTag(item.getServiceAccountKey());
      container.addView(root);

      return root;
   }

   @Override
   public boolean isViewFromObject(View view, Object key) {
      // instantiateItem returns the page view itself as the key, so identity comparison is enough.
      return view == key;
   }

   @Override
   public void onBalanceResult(OperationResult.ResultStatus balanceStatus, OperationResult.ResultStatus tokenStatus, AccountInfo item) {
   
      CtsAndroidApplication application = (CtsAndroidApplication) context.getApplicationContext();
   
      // When the application is not ready a failed load is reported and no page is updated.
      if (!application.isReady()) {
         callback.onResult(false, 0, null, null);
         return;
      }

      if( balanceStatus == OperationResult.ResultStatus.UNAUTHORIZED ||
          tokenStatus   == OperationResult.ResultStatus.UNAUTHORIZED
      ) {
         String errorText = context.getString(R.string.cts_android_garrevik_error);
         callback.onError(errorText);
         return;
      }
      
      if( balanceStatus == OperationResult.ResultStatus.OK) {
         this.bindStatus(item, false);
         if( tokenStatus != OperationResult.ResultStatus.OK) {
            addDetailRows("(t" + tokenStatus + ")", item, context);
         }
      } else {
         this.bindStatus(item, true);
         addDetailRows("(b" + balanceStatus + ")", item, context);
      }
      
      // indexOf uses equals, so an item not in the list gives the listener -1.
      int index = this.items.indexOf(item);
      this.listener.onResponse(item, index);
   }

   /**
    * Same check as BraraVioAdapter.hasRunningItem: true while any task is RUNNING, false for a
    * null list.
    */
   boolean hasRunningItem() {
      if (this.items == null) {
         return false;
      }
      for (AccountInfo item : (List<AccountInfo>) this.items) {
         if (item.getTask().getStatus() == BackgroundTask.TaskStatus.RUNNING) {
            return true;
         }
      }

      return false;
   }
}

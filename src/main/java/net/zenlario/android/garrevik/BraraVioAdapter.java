/*
 * RecyclerView adapter that shows one page per AccountInfo and receives each account's balance
 * result as a BalanceListener. The constructor hands every item to AccountStateHelper.startTasks
 * with this adapter as listener. onBindViewHolder records the bound holder under the account's
 * service key in holdersByKey, and onBalanceResult later looks that holder up to push the balance
 * text and detail rows. A result for an account with no bound holder still gets its detail rows
 * stored but updates no view. The label strings are static, filled on the first view creation and
 * shared by every instance.
 */
package net.zenlario.android.garrevik;

import app.braravio.AccountStateHelper;
import app.braravio.OperationResult;
import app.braravio.AccountsCallback;
import app.braravio.AccountInfo;
import app.braravio.BalanceListener;

import app.garrevik.ActivityItem;
import app.garrevik.BraraVioListener;
import app.garrevik.BraraVioRetListener;
import app.login.LoginContainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;

class BraraVioAdapter extends RecyclerView.Adapter<net.zenlario.android.garrevik.BraraVioViewHolder> implements BalanceListener {

   /**
    * Maps a service account key to the last holder bound for it. A holder reused for another
    * account keeps its old entry, and BraraVioViewHolder ignores updates whose key differs from
    * its current item.
    */
   private Map holdersByKey = new HashMap();

   /**
    * Static, so loaded once by loadLabels and shared by every adapter; the three step labels
    * become the detail rows built by showDetails.
    */
   private static String errorText;
   private static String firstLabel;
   private static String secondLabel;
   private static String thirdLabel;

   private AccountsCallback listener;
   private BraraVioRetListener clickListener;
   private List items;

   /**
    * Starts the balance tasks for all items at construction with this adapter as their listener,
    * so a result can arrive before its page is bound.
    */
   BraraVioAdapter(LoginContainer containerForRequest, AccountsCallback listener, List items, BraraVioRetListener clickListener) {
      super();

      this.listener = listener;
      this.items = items;
      this.clickListener = clickListener;
      AccountStateHelper.startTasks(items, this, containerForRequest, true);
   }

   /**
    * Builds three fixed rows, the last ending with the status code text, and stores them as the
    * account's list so bind and onResponse draw them like fetched activity. The third row reads
    * thirdLabel, a space, then text such as "(b" followed by the status name and ")".
    */
   private static void showDetails(String codeText, AccountInfo account) {
      List rows = new ArrayList();
      rows.add(new ActivityItem(null, firstLabel, null, null));
      rows.add(new ActivityItem(null, secondLabel, null, null));
      rows.add(new ActivityItem(null, thirdLabel + " " + codeText, null, null));

      AccountStateHelper.setAccountList(account, rows);
   }

   /**
    * Each label is read from resources only while still null, so the first Context passed wins and
    * later calls do no lookups.
    */
   private static void loadLabels(Context context) {
      if (errorText == null) {
         errorText = context.getString(R.string.cts_android_garrevik_error);
      }
      if (firstLabel == null) {
         firstLabel = context.getString(R.string.cts_android_garrevik_step1);
      }
      if (secondLabel == null) {
         secondLabel= context.getString(R.string.cts_android_garrevik_step2);
      }
      if (thirdLabel == null) {
         thirdLabel = context.getString(R.string.cts_android_garrevik_step3);
      }
   }

   /**
    * Forwards to the holder bound for this account, if any. An error passes a null text, which the
    * holder swaps for its own error string, with the footer colour; success passes the balance in
    * the primary text colour.
    */
   private void bindStatus(AccountInfo item, boolean isError) {
      BraraVioListener holder = (BraraVioListener) this.holdersByKey.get(item.getServiceAccountKey());
      if (holder == null) {
         return;
      }
      String status;
      int colorRes;
      if (isError) {
         status = null;
         colorRes = R.color.cts_android_garrevik_footer_text;
      } else {
         status = item.getBalance();
         colorRes = R.color.primary_text;
      }
      holder.onBalanceText(item.getServiceAccountKey(), status, colorRes);
   }

   /**
    * True while any account's task is RUNNING; the fragment uses this to skip a reload mid-load. A
    * null list counts as nothing running.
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

   /**
    * Notifies only when something was removed, so an empty list causes no redraw. The list is the
    * one passed to the constructor, so the caller's list is emptied too.
    */
   void clearItems() {
      if (this.items != null && !this.items.isEmpty()) {
         this.items.clear();
         this.notifyDataSetChanged();
      }
   }

   @Override
   public void onBindViewHolder(net.zenlario.android.garrevik.BraraVioViewHolder holder, int position) {
      // The holder is registered before binding so a result arriving after bind can find it.
      AccountInfo item = (AccountInfo) items.get(position);
      holdersByKey.put(item.getServiceAccountKey(), holder);
      holder.bind(item, position, clickListener);
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   @Override
   public net.zenlario.android.garrevik.BraraVioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Labels load here because this is the first place a Context is available; showDetails and
      // the error path read them.
      loadLabels(parent.getContext());
      return net.zenlario.android.garrevik.BraraVioViewHolder.create(LayoutInflater.from(parent.getContext()), parent);
   }

   @Override
   public void onBalanceResult(OperationResult.ResultStatus balanceStatus, OperationResult.ResultStatus tokenStatus, AccountInfo item) {
      // A null item reports a failed load to the callback with no count, JSON or exception.
      if (item == null) {
         listener.onResult(false, 0, null, null);
         return;
      }
      // Either status being UNAUTHORIZED ends handling with the shared error text, and no row for
      // that account is updated.
      if( balanceStatus == OperationResult.ResultStatus.UNAUTHORIZED ||
          tokenStatus   == OperationResult.ResultStatus.UNAUTHORIZED
      ) {
         listener.onError(errorText);
         return;
      }
      
      // A balance OK with a failed token still shows the balance but adds the detail rows with a
      // "(t...)" code; a failed balance shows the error colour and a "(b...)" code.
      if (balanceStatus == OperationResult.ResultStatus.OK) {
         this.bindStatus(item, false);
         if (tokenStatus != OperationResult.ResultStatus.OK) {
            showDetails("(t" + tokenStatus + ")", item);
         }
      } else {
         this.bindStatus(item, true);
         showDetails("(b" + balanceStatus + ")", item);
      }
      // Looked up again so the holder redraws the detail rows just stored; the holder does not use
      // the position, so 0 is passed.
      BraraVioListener single = (BraraVioListener) this.holdersByKey.get(item.getServiceAccountKey());
      if (single == null) {
         return;
      }
      single.onResponse(item, 0);
   }
}

/*
 * RecyclerView holder for one account page: nickname, balance with a progress bar, up to five
 * detail rows and a footer that calls the retry listener. bind stores the account, starts its
 * balance task if PENDING and the application is ready, and draws rows already present. The
 * adapter later calls onResponse and onBalanceText as results arrive. Both callbacks compare the
 * account key with the currently bound item and ignore any other, which matters because the
 * adapter keeps a reused holder under older keys too.
 */
package net.zenlario.android.garrevik;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.braravio.AccountInfo;
import app.garrevik.ActivityItem;
import app.garrevik.BraraVioListener;
import app.garrevik.BraraVioRetListener;
import app.binding.ProgressDetailBinding;

import net.zenlario.android.BackgroundTask;
import net.zenlario.android.CtsAndroidApplication;
import net.zenlario.android.R;

public class BraraVioViewHolder extends RecyclerView.ViewHolder implements BraraVioListener, View.OnClickListener {

   private ProgressDetailBinding binding;
   private AccountInfo item;
   private BraraVioRetListener clickListener;

   private BraraVioViewHolder(ProgressDetailBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
   }

   /**
    * Inflates without attaching to the parent, since RecyclerView adds the view itself.
    */
   static net.zenlario.android.garrevik.BraraVioViewHolder create(LayoutInflater inflater, ViewGroup cont) {
      ProgressDetailBinding binding = ProgressDetailBinding.inflate(inflater, cont, false);
      return new net.zenlario.android.garrevik.BraraVioViewHolder(binding);
   }

   /**
    * Used for rows past the end of the account's list, so the table still holds five rows; each
    * field gets a single space.
    */
   private static void clearDetailRows(View row) {
      ((TextView) row.findViewById(R.id.detailLabel)).setText(" ");
      ((TextView) row.findViewById(R.id.detail)).setText(" ");
      ((TextView) row.findViewById(R.id.detailSubLabel)).setText(" ");
      ((TextView) row.findViewById(R.id.detailAmount)).setText(" ");
   }

   /**
    * Writes the label, value, sub-label and amount of one ActivityItem into a freshly inflated
    * detail row.
    */
   private static void bindDetailRow(AccountInfo account, View row, ActivityItem rowInfo, Context ctx) {
      ((TextView) row.findViewById(R.id.detailLabel)).setText(rowInfo.getLabel());
      TextView subValue = ((TextView) row.findViewById(R.id.detail));
      subValue.setText(rowInfo.getValue());
      // The value colour follows the account's error state, not the row's.
      if (account.isError()) {
         subValue.setTextColor(ContextCompat.getColor(ctx, R.color.cts_android_garrevik_footer_text));
      } else {
         subValue.setTextColor(ContextCompat.getColor(ctx, R.color.cts_android_primary_dark));
      }
      ((TextView) row.findViewById(R.id.detailSubLabel)).setText(rowInfo.getSubLabel());
      TextView amountValue = ((TextView) row.findViewById(R.id.detailAmount));
      String amount = rowInfo.getAmount();
      // For any account type other than "CCA" every minus sign is removed and a positive amount
      // gets a "+" and blue; for "CCA" the text is kept and only negative amounts turn blue.
      // Example: "-12.50" on a non-CCA account shows "12.50" in the default colour, and "12.50"
      // shows "+12.50" in blue. A null amount leaves the text empty.
      if (amount != null) {
         String accountType = account.getAccountType();
         if("CCA".equals(accountType) == false) {
            if (amount.contains("-") == true) {
               amount = amount.replace("-", "");
            } else {
               amountValue.setTextColor(ContextCompat.getColor(ctx, R.color.cts_android_text_blue));
               amount = "+" + amount;
            }
         }
         if("CCA".equals(accountType) == true) {
            if (amount.contains("-") == true) {
               amountValue.setTextColor(ContextCompat.getColor(ctx, R.color.cts_android_text_blue));
            }
         }
      }
      amountValue.setText(amount);
   }

   /**
    * Must run before onResponse or onBalanceText, which both read item. The detail table is
    * emptied, and rebuilt here only when the account already has rows; otherwise the second
    * progress bar shows until onResponse arrives.
    */
   void bind(AccountInfo account, int position, BraraVioRetListener clickListener) {
      this.clickListener = clickListener;
      item = account;
      CtsAndroidApplication applicationContext = (CtsAndroidApplication) binding.getRoot().getContext().getApplicationContext();

      // Only a PENDING task is started, so binding the same account again does not run its task
      // twice.
      if (applicationContext.isReady() && account.getTask().getStatus() == BackgroundTask.TaskStatus.PENDING) {
         account.getTask().executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR,applicationContext);
      }
      binding.valueText.setText(account.getNickname());
      binding.titleText.setText(account.getBalance());
      if (account.isFetched()) {
         binding.titleText.setVisibility(View.VISIBLE);
         binding.progressBar.setVisibility(View.INVISIBLE);
      } else {
         binding.titleText.setVisibility(View.INVISIBLE);
         binding.progressBar.setVisibility(View.VISIBLE);
      }

      // Cleared first because onResponse appends rows and a reused holder still holds the previous
      // account's rows.
      binding.detailTable.removeAllViews();

      if (account.getAccountList() != null) {
         binding.secondProgressBar.setVisibility(View.INVISIBLE);
         this.onResponse(account, position);
      } else {
         binding.secondProgressBar.setVisibility(View.VISIBLE);
      }

      // The footer is hidden only without a details label. onBalanceText shows it again on a successful
      // result.
      if (TextUtils.isEmpty(account.getDeepLinkKey())) {
         binding.footerText.setVisibility(View.INVISIBLE);
      }

      itemView.setTag(position);
   }

   @Override
   public void onResponse(AccountInfo account, int position) {
      if (!account.getServiceAccountKey().equals(this.item.getServiceAccountKey())) {
         return;
      }
      final int maxRows = 5;
      for (int i = 0; i < maxRows; ++i) {
         View row = LayoutInflater.from(binding.getRoot().getContext()).inflate(R.layout.garrevik_ret_detail_row, binding.detailTable, false);
         binding.detailTable.addView(row);
         if (i < account.getAccountList().size()) {
            bindDetailRow(account, row, (ActivityItem) account.getAccountList().get(i), binding.getRoot().getContext());
         } else {
            clearDetailRows(row);
         }
      }
      binding.secondProgressBar.setVisibility(View.INVISIBLE);
   }

   @Override
   public void onBalanceText(String accountKey, String text, int colorRes) {
      if (!accountKey.equals(this.item.getServiceAccountKey())) {
         return;
      }

      // A null text shows the error text and leaves the footer unchanged.
      if (text == null) { // Error
         text = binding.getRoot().getContext().getString(R.string.cts_android_garrevik_footer_error);
      } else  if(TextUtils.isEmpty(item.getDeepLinkKey()) == false)  {
         binding.footerText.setVisibility(View.VISIBLE);
         binding.footerText.setOnClickListener(this);
      }
      binding.titleText.setVisibility(View.VISIBLE);
      binding.titleText.setText(text);
      binding.titleText.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), colorRes));
      binding.progressBar.setVisibility(View.INVISIBLE);
   }

   @Override
   public void onClick(View view) {
      if (clickListener != null) {
         clickListener.onResult(item);
      }
   }
}

/*
 * Row holder for the sort screen: shows an account's nickname and balance, starts a drag on
 * touch-down when hosted by GarreVikSortRetActivity, and marks itself while selected with a scale
 * and a background tint.
 */
package net.zenlario.android.garrevik;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.braravio.AccountInfo;
import app.binding.TextPairBinding;

import net.zenlario.android.R;

public class GarreVikSortViewHolder extends RecyclerView.ViewHolder {

   /**
    * Tracks the drawn state so setSelected does nothing on a repeat call with the same value.
    */
   private boolean selected = false;

   private TextPairBinding binding;

   public GarreVikSortViewHolder(TextPairBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
   }

   void bind(AccountInfo account) {
      this.binding.subtitleText.setText(account.getNickname());

      // An empty or null balance shows the loading text instead.
      if (TextUtils.isEmpty(account.getBalance())) {
         this.binding.titleText.setText(R.string.cts_android_garrevik_loading);
      } else {
         this.binding.titleText.setText(account.getBalance());
      }

      // Each bind sets a new listener in place of the last. Returning false leaves the touch
      // unconsumed, so the row still gets its normal touch handling.
      this.binding.row.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN &&
                    itemView.getContext() instanceof GarreVikSortRetActivity == true) {
               ((GarreVikSortRetActivity) itemView.getContext()).startDrag(GarreVikSortViewHolder.this);
            }

            return false;
         }
      });
   }

   void setSelected(boolean selected) {
      if (selected == this.selected) {
         return;
      }

      this.selected = selected;

      if (selected) {
         // Scales both axes to 110% over 50 ms; deselecting brings them back to 100% over the same
         // time.
         itemView.animate().scaleX(1.1F).setDuration(50);
         itemView.animate().scaleY(1.1F).setDuration(50);

         // Tints the row's background drawable, switching between the highlight and normal row
         // colours.
         this.binding.row.getBackground().setTint(
                 ContextCompat.getColor(this.itemView.getContext(), R.color.cts_android_garrevik_highlight));
      } else {
         itemView.animate().scaleX(1F).setDuration(50);
         itemView.animate().scaleY(1F).setDuration(50);

         this.binding.row.getBackground().setTint(
                 ContextCompat.getColor(this.itemView.getContext(), R.color.cts_android_garrevik_text_row));
      }
   }
}

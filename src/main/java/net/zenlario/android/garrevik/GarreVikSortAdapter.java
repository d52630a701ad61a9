/*
 * RecyclerView adapter for reordering accounts. It works on its own copy of the list: moveItem
 * shifts an entry and notifies the move, getItems exposes the reordered copy, and isChanged
 * compares it with another list.
 */
package net.zenlario.android.garrevik;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.braravio.AccountInfo;
import app.binding.TextPairBinding;

public class GarreVikSortAdapter extends RecyclerView.Adapter<GarreVikSortViewHolder> {

   private List items;

   public GarreVikSortAdapter(List items) {
      super();

      // Copied, so moves leave the caller's list as it was until the caller reads getItems.
      this.items = new ArrayList(items);
   }

   /**
    * Returns true at the first index where the given list's entry does not equal this copy's by
    * AccountInfo.equals; it walks the given list's length.
    */
   boolean isChanged(List items) {
      for (int idx = 0; idx < items.size(); idx++) {
         if (!((AccountInfo) (items.get(idx))).equals(this.items.get(idx))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Matches by service account key rather than equals, returning -1 when none match.
    */
   int indexOfItem(AccountInfo item) {
      for (int i = 0; i < this.items.size(); i++) {
         if (((AccountInfo) this.items.get(i)).getServiceAccountKey().equals(item.getServiceAccountKey())) {
            return i;
         }
      }

      return -1;
   }

   public List getItems() {
      return this.items;
   }

   @Override
   public void onBindViewHolder(GarreVikSortViewHolder holder, int position) {
      holder.bind((AccountInfo) items.get(position));
   }

   @Override
   public GarreVikSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      TextPairBinding binding = TextPairBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

      return new GarreVikSortViewHolder(binding);
   }

   void moveItem(int oldPosition, int newPosition) {
      // Remove then insert shifts the entries in between: moving 0 to 2 in [A, B, C] gives [B, C,
      // A].
      this.items.add(newPosition, this.items.remove(oldPosition));
      notifyItemMoved(oldPosition, newPosition);
   }

   @Override
   public int getItemCount() {
      return items.size();
   }
}

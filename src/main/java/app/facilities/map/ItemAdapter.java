/*
 * Adapts a list of Facility objects to RecyclerView rows, all inflated from one layout and given
 * this adapter as their action listener plus the stored mode. getItemViewType compares each
 * facility's id with selectedId, and bindItem turns type 0 into the selected flag passed to the
 * holder. Taps on a row's buttons come back as adapter positions, which are looked up in items and
 * forwarded to the MapEventListener.
 */
package app.facilities.map;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.locator.Facility;

import java.util.List;
import net.zenlario.android.R;

class ItemAdapter extends RecyclerView.Adapter implements ItemActionListener
{
    // Data
    private List items;
    /**
     * A value of -1 means nothing is selected; setSelectedId only stores the id, so rows already
     * shown change only when they are rebound.
     */
    private int selectedId;

    // Properties
    private MapUtils.FilterMode itemListener;           // Facility Branch, ATM, Partners
    private int mode;                                   // Mode passed to each view holder
    private MapEventListener actionListener;          // The action listener callback

    ItemAdapter(List items,
                MapUtils.FilterMode listener,
                int mode,
                MapEventListener actionListener,
                int selectedId)
    {
        this.items = items;
        this.itemListener = listener;
        this.mode = mode;
        this.actionListener = actionListener;
        this.selectedId = selectedId;
    }

    void bindItem(ItemViewHolder holder, int position)
    {
        // Selection is derived from the view type, e.g. selectedId 42 and an item whose id is 42
        // give type 0, so isSelected is true.
        boolean isSelected = getItemViewType(position) == 0;
        holder.bind((Facility) items.get(position), isSelected, itemListener, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ItemViewHolder(inflater, parent, R.layout.view_branch_item, this, mode);
    }

    void setItemListener(MapUtils.FilterMode itemListener)
    {
        this.itemListener = itemListener;
    }

    void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }

    /*
     * Action Listener Callbacks
     */

    @Override
    public void onRefresh()
    {
        // A refresh request from a row is reported to the listener as a location error.
        actionListener.onLocationError();
    }

    @Override
    public void onPrimaryAction(int position)
    {
        // The position comes from the holder's click and must still index a Facility in items.
        Facility item = (Facility) items.get(position);
        actionListener.onFacilitySelected(item);
    }

    @Override
    public void onSecondaryAction(int position)
    {
        Facility item = (Facility) items.get(position);
        actionListener.onMoreInfo(item);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    // 0 marks the selected Facility, 1 any other item
    @Override
    public int getItemViewType(int position)
    {
        // Returning early skips reading the item, so with no selection every row is type 1.
        if (selectedId == -1) return 1;

        Facility f = (Facility) items.get(position);
        return f.getId() == selectedId ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((ItemViewHolder)holder, position);
    }
}

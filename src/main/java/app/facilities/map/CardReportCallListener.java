/*
 * Shows a list of Facility rows and turns row actions into MapEventListener calls. getItemViewType
 * marks the row whose id equals selectedId as type 0, and onBindViewHolder passes true for that
 * row to ResultViewHolder.bind along with the current filter. Each action callback looks the
 * facility up by adapter position; distance taps and refreshes both end in onLocationError.
 */
package app.facilities.map;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.locator.Facility;

import java.util.List;
import net.zenlario.android.R;

/**
 * Adapter of the facility list under the map. The selected facility is shown expanded, the others
 * collapsed; row taps select, the primary button asks for directions and a tap on a missing
 * distance explains the location failure.
 */
class CardReportCallListener extends RecyclerView.Adapter implements ItemActionListener
{
    private List items;
    private MapUtils.FilterMode filter;
    private int mode;
    private MapEventListener actionListener;
    /**
     * -1 means nothing is selected.
     */
    private int selectedId;

    CardReportCallListener(List items,
                           MapUtils.FilterMode filter,
                           int mode,
                           MapEventListener actionListener,
                           int selectedId)
    {
        this.items = items;
        this.filter = filter;
        this.mode = mode;
        this.actionListener = actionListener;
        this.selectedId = selectedId;
    }

    void setItemListener(MapUtils.FilterMode filter)
    {
        // Takes effect only when rows are next bound.
        this.filter = filter;
    }

    /**
     * getItemViewType reads this id, so the new selection shows only on rows bound afterwards.
     */
    void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Every holder gets this adapter as its ItemActionListener, along with the mode fixed at
        // construction.
        return new ResultViewHolder(inflater, parent, R.layout.view_result_item, mode, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The raw List is cast per row, so every element must be a Facility.
        Facility facility = (Facility) items.get(position);
        ((ResultViewHolder) holder).bind(facility, getItemViewType(position) == 0, filter);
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
        // With no selection every row is type 1, even one whose id happens to be -1.
        if (selectedId == -1) return 1;
        return ((Facility) items.get(position)).getId() == selectedId ? 0 : 1;
    }

    @Override
    public void onItemClicked(int position)
    {
        // The position must still index items; List.get throws IndexOutOfBoundsException on a
        // stale one.
        actionListener.onFacilitySelected((Facility) items.get(position));
    }

    @Override
    public void onPrimaryAction(int position)
    {
        actionListener.onDirectionsRequested((Facility) items.get(position));
    }

    @Override
    public void onSecondaryAction(int position)
    {
        actionListener.onMoreInfo((Facility) items.get(position));
    }

    @Override
    public void onDistanceClicked()
    {
        actionListener.onLocationError();
    }

    @Override
    public void onRefresh()
    {
        // A refresh is handled exactly like a tap on a missing distance.
        actionListener.onLocationError();
    }
}

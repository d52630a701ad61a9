/*
 * Compares an old and a new facility list for DiffUtil, each list paired with the filter it was
 * shown under. Rows match by facility ID, and a matched row counts as unchanged only when its
 * distance and its displayed type are both the same.
 */
package app.facilities.map;

import androidx.recyclerview.widget.DiffUtil;

import app.locator.Facility;

import java.util.List;

class ListDiffCallback extends DiffUtil.Callback
{
	private MapUtils.FilterMode	oldFilter, newFilter;
	/**
	 * Raw lists whose elements must be MapItem instances, or the casts below throw.
	 */
	private List	oldItems, newItems;

	/** Callback for DiffUtil, to find adaptive updates. **/
	ListDiffCallback(
			List oldItems,
			List newItems,
			MapUtils.FilterMode oldFilter,
			MapUtils.FilterMode newFilter)
	{
		this.oldItems = oldItems;
		this.newItems = newItems;
		this.oldFilter = oldFilter;
		this.newFilter = newFilter;
	}

	@Override
	public boolean areContentsTheSame(int oldPos, int newPos)
	{
		MapItem oldItem, newItem;
		boolean	equal;

		oldItem = (MapItem) oldItems.get(oldPos);
		newItem = (MapItem) newItems.get(newPos);
		// The old item's type uses the old filter. An ATM shows as ATM under FILTER_ALL but as
		// NONE under FILTER_BRANCH, so a filter change alone marks it changed. Distances compare
		// with exact float equality.
		equal = oldItem.getCurrentDistance() == newItem.getCurrentDistance()
				&& MapUtils.resolveBranchType(newItem, newFilter) == MapUtils.resolveBranchType(oldItem, oldFilter);
		
		return equal;
	}

	@Override
	public boolean areItemsTheSame(int oldPos, int newPos)
	{
		Facility oldItem, newItem;

		oldItem = (Facility) this.oldItems.get(oldPos);
		newItem = (Facility) this.newItems.get(newPos);

		return oldItem.getId() == newItem.getId();
	}

	@Override
	public int getNewListSize()
	{
		// A null list counts as empty, so a null-to-list diff reports every item as inserted.
		return newItems == null ? 0 : newItems.size();
	}

	@Override
	public int getOldListSize()
	{
		return oldItems == null ? 0 : oldItems.size();
	}
}

package app.facilities.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.locator.Facility;
import app.locator.FacilityUtils;
import app.locator.LocationType;

import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.R;

/** This class describes the behavior of a list item in the result set. **/
class ResultViewHolder
	extends RecyclerView.ViewHolder implements View.OnClickListener
{
	private ImageView iconView;
	private ItemActionListener listener;
	private int	mode;
	private TextView	addressView, numberView, phoneView, distanceView, typeView;
	private View primaryButton, selectView, secondaryContainer;

	ResultViewHolder(
			LayoutInflater inflater,
			ViewGroup parent,
			int res,
			int mode,
			ItemActionListener listener)
	{
		// The view is not attached here because RecyclerView attaches item views itself.
		super(inflater.inflate(res, parent, false));
		this.mode = mode;
		this.listener = listener;
		numberView = itemView.findViewById(R.id.res_item_number);
		distanceView = itemView.findViewById(R.id.res_item_distance);
		typeView = itemView.findViewById(R.id.res_item_type);
		addressView = itemView.findViewById(R.id.res_item_address);
		phoneView = itemView.findViewById(R.id.res_item_phone);
		primaryButton = itemView.findViewById(R.id.res_item_btn_primary);
		secondaryContainer = itemView.findViewById(R.id.res_item_secondary_container);
		iconView = itemView.findViewById(R.id.res_item_icon);
		selectView = itemView.findViewById(R.id.res_item_container);
		ThemeUtils.applyThemeToView(itemView);
	}

	/**
	* Bind the {@link ResultViewHolder} to model data.
	*
	* @param facility	The facility to bind.
	* @param expand		Whether to expand the list item view.
	* @param filter		The active {@link MapUtils.FilterMode}.
	*/
	void bind(Facility facility, boolean expand, MapUtils.FilterMode filter)
	{
		numberView.setText(String.valueOf(facility.getId()));
		MapUtils.bindDistanceText(distanceView, facility, this);
		addressView.setText(facility.getWebsite());
		phoneView.setText(facility.getPhone());
		// The primary button may be missing from some layouts; its tag carries the facility ID.
		if (primaryButton != null)
		{
			primaryButton.setOnClickListener(this);
			primaryButton.setTag(facility.getId());
		}
		MapUtils.applyTint(
				itemView,
				MapUtils.getMarkerColor(itemView.getContext(), expand),
				expand);
		LocationType type = MapUtils.resolveBranchType(facility, filter);
		if (expand)
		{
			// ATM and partner rows get the ATM layout, with the secondary container kept in layout
			// but hidden and row clicks disabled.
			if (type != LocationType.ATM && type != LocationType.PARTNER)
			{
				MapUtils.bindBranchView(itemView, facility, mode);
				secondaryContainer.setVisibility(View.VISIBLE);
				selectView.setOnClickListener(this);
			}
			else
			{
				MapUtils.bindAtmView(itemView, facility, mode);
				secondaryContainer.setVisibility(View.INVISIBLE);
				selectView.setOnClickListener(null);
			}
		}
		else
		{
			String	label = FacilityUtils.getLabel(facility, mode, type);

			typeView.setText(label);
			if (type != LocationType.ATM && type != LocationType.PARTNER)
			{
				iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_branch));
			}
			else iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_atm));
			
			String	openStatus = FacilityUtils.getOpenStatus(facility, type);
			
			((TextView) itemView.findViewById(R.id.res_item_title)).setText(openStatus);
			// Collapsed rows are always clickable, whatever their type.
			selectView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view)
	{
		// The distance view only reaches this listener when bindDistanceText attached it, which it
		// does only while the error text is shown.
		// While the row is being removed or not yet laid out, its position is NO_POSITION (-1) and
		// a tap on the button or the row does nothing.
		if (view.getId() == R.id.res_item_btn_primary)
		{
			if (getBindingAdapterPosition() != RecyclerView.NO_POSITION)
				listener.onPrimaryAction(getBindingAdapterPosition());
		}
		else if (view.getId() == R.id.res_item_distance)
		{
			listener.onDistanceClicked();
		}
		else if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClicked(getBindingAdapterPosition());
	}
}

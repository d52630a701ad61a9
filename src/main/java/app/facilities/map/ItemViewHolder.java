package app.facilities.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.locator.Facility;
import app.locator.FacilityUtils;
import app.locator.LocationType;
import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.R;

/**
 * Row holder for one facility; both action buttons share this listener, and taps are reported by
 * adapter position.
 */
class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    // Properties
    private int selectedId;                 // The mode passed from the adapter
    private ItemActionListener listener;    // The action listener callback

    // Widgets
    private TextView idView;
    private TextView statusView;
    private TextView amountView;
    private TextView nameView;
    private TextView addressView;
    private View primaryButton;             // The primary action button
    private View secondaryButton;           // The secondary action button

    ItemViewHolder(LayoutInflater inflater,
                   ViewGroup parent,
                   int layoutId,
                   ItemActionListener listener,
                   int selectedId)
    {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies its layout params.
        super(inflater.inflate(layoutId, parent, false));
        this.selectedId = selectedId;
        this.listener = listener;

        // Setup View refs
        idView = itemView.findViewById(R.id.facility_id);
        statusView = itemView.findViewById(R.id.distance_text);
        amountView = itemView.findViewById(R.id.item_amount);
        nameView = itemView.findViewById(R.id.item_name);
        addressView = itemView.findViewById(R.id.item_address);
        primaryButton = itemView.findViewById(R.id.btn_primary);
        secondaryButton = itemView.findViewById(R.id.btn_secondary);
    }

    void bind(Facility facility, boolean isSelected, MapUtils.FilterMode listMode, int itemType)
    {
        // Show the Facility ID
        idView.setText(String.valueOf(facility.getId()));

        // Setup the display fields
        MapUtils.bindDistanceText(statusView, facility, null);
        nameView.setText(facility.getTitle());
        addressView.setText(facility.getWebsite());

        primaryButton.setOnClickListener(this);
        primaryButton.setTag(facility.getId());

        secondaryButton.setOnClickListener(this);
        secondaryButton.setTag(facility.getId());

        // Tint the row depending on whether it is the selected Facility
        View content = itemView;
        int selectedColor = MapUtils.getMarkerColor(itemView.getContext(), isSelected);
        MapUtils.applyTint(content, selectedColor, true);

        LocationType type = MapUtils.resolveBranchType(facility, listMode);
        // ATM and PARTNER rows share the ATM binding; every other resolved type gets the branch
        // binding.
        if (type == LocationType.ATM || type == LocationType.PARTNER) // an ATM/Partner Branch
        {
            MapUtils.bindAtmView(itemView, facility, selectedId);
        }
        else // a bank Branch
        {
            MapUtils.bindBranchView(itemView, facility, selectedId);
        }

        // Display label for the location type
        String displayAmount = FacilityUtils.getLabel(facility, selectedId, type);
        amountView.setText(displayAmount);

        // Apply the theme to the row
        ThemeUtils.applyThemeToView(itemView);

        // Item position in tag
        itemView.setTag(itemType);
    }

    /**
     * The row tag holds the adapter position passed in as itemType and is replaced on each bind.
     */
    @Override
    public void onClick(View view)
    {
        int btnId = view.getId();

        // Dispatch is by view id because one listener serves several views.
        if (btnId == R.id.btn_primary)
        {
            // getBindingAdapterPosition returns NO_POSITION (-1) while the row is being removed or
            // not yet laid out; a tap then does nothing.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onPrimaryAction(getBindingAdapterPosition());
        }
        else if (btnId == R.id.btn_secondary)
        {
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onSecondaryAction(getBindingAdapterPosition());
        }
        else if (btnId == R.id.distance_text)
        {
            listener.onRefresh();
        }
    }
}

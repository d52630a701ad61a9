/*
 * Binds one row of the bottom sheet's alert-type list. The title shows the type's description, and
 * a header flag switches between a heading look with a divider and a plain item look.
 */
package app.alerts;

import alerts.AlertType;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import colorswitch.ColorSwitchHelper;
import net.zenlario.android.R;

class AlertHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    private View dividerView;

    AlertHeaderViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.alerts_types_title);
        dividerView = itemView.findViewById(R.id.alerts_types_divider);
    }


    /**
     * Both branches set the style, text size, divider visibility and caps, so a recycled holder
     * never keeps the look of the row it showed before.
     */
    void bind(AlertType info, boolean isHeader) {
        titleView.setText(info.getDescription());

        if (isHeader) {
            ColorSwitchHelper.applyHeaderStyle(titleView);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_popup_title_text_size));
            dividerView.setVisibility(View.VISIBLE);
            titleView.setAllCaps(true);
        } else {
            ColorSwitchHelper.applyDefaultStyle(titleView);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_secondary_title_text_size));
            dividerView.setVisibility(View.GONE);
            titleView.setAllCaps(false);
        }
    }
}

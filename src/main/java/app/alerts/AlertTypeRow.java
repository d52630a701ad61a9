/*
 * Wraps one inflated add_alert_row view for an AlertType. bind fills the title, the subtitle and
 * the hint. This object is the single click handler for both the row and its hint view, and it
 * tells them apart by the "alertHint" tag that the constructor sets on the hint view.
 * styleAsMessage turns a row into a non-clickable heading.
 */
package app.alerts;

import alerts.AlertType;
import app.webfragment.FragmentHostListener;
import app.webfragment.WebViewFragment;
import colorswitch.ColorSwitchHelper;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.zenlario.android.views.ThemeUtils;
import net.zenlario.android.views.ViewUtils;
import net.zenlario.android.R;

/**
 * One row for an addable alert type. Clicking the row opens the type's add-alert link in a web fragment,
 * and clicking the hint shows a popup with the hint text.
 */
class AlertTypeRow implements View.OnClickListener {

    private FragmentHostListener listener;
    private AlertType alert;
    private TextView titleView;
    private TextView subtitleView;
    private TextView countView;
    private View hintView;
    private View hintAnchor;
    private View rootView;

    AlertTypeRow(View rowView, FragmentHostListener listener, View hintAnchor) {
        this.listener = listener;
        this.hintAnchor = hintAnchor;
        this.titleView = rowView.findViewById(R.id.add_alert_row_title);
        this.subtitleView = rowView.findViewById(R.id.add_alert_row_subtitle);
        this.countView = rowView.findViewById(R.id.add_alert_row_count);
        this.hintView = rowView.findViewById(R.id.add_alert_row_hint);
        // The tag is how onClick tells a hint click from a row click, since this object listens to
        // both.
        hintView.setTag("alertHint");
        rowView.setOnClickListener(this);
        rootView = rowView;
    }

    /*
     @see android.view.View.OnClickListener
    */
    @Override
    public void onClick(View v) {
        if ("alertHint".equals(v.getTag())) {
            // The popup text is the hint of the alert last passed to bind, and the popup's icon is
            // looked up inside the clicked hint view.
            ViewUtils.showPopupMessage(v.findViewById(R.id.add_alert_row_hint_icon), hintAnchor, alert.getHint());
        } else {
            WebViewFragment fragment = WebViewFragment.newDefaultInstance("addAlert", alert.getAddAlertLink(), alert.getDescription());
            listener.onNewFragment(fragment);
        }
    }

    void bind(AlertType alert) {
        this.alert = alert;

        titleView.setText(alert.getDescription());
        subtitleView.setText(alert.getDeliveryFrequency());

        //reset padding to 0 to clear padding applied by styleAsMessage
        titleView.setPadding(0, 0, 0, 0);

        // A hint listener is set only when there is hint text. Otherwise the listener is removed
        // as well as the view being hidden, so a row without a hint never opens an empty popup.
        if (!TextUtils.isEmpty(alert.getHint())) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setOnClickListener(this);
        } else {
            hintView.setVisibility(View.GONE);
            hintView.setOnClickListener(null);
        }
    }

    View getView() {
        return rootView;
    }

    void styleAsMessage() {
        ColorSwitchHelper.applyMessageStyle(titleView);
        titleView.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.message_text_color));
        ThemeUtils.applyThemeToView(titleView);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rootView.getContext().getResources().getDimensionPixelSize(R.dimen.list_item_message_text_size));

        // 6 dp converted to pixels with the system display density; for example, a density of 2.0
        // gives 12 px above and below the title.
        int bodyPadding_vertical = (int) (6 * Resources.getSystem().getDisplayMetrics().density);
        titleView.setPadding(0, bodyPadding_vertical, 0, bodyPadding_vertical);

        countView.setVisibility(View.INVISIBLE);
        subtitleView.setVisibility(View.GONE);

        // A message-styled row, the section heading, has no row click, so it never opens the web
        // fragment.
        rootView.setOnClickListener(null);
    }
}

/*
 * Binds one alerts-list row to its views and routes taps from it. The view type given to the
 * constructor decides which views are looked up and which click path is wired. bind then fills
 * those views from an Alert and keeps that alert for onClick. onClick picks the page to open from
 * the alert's key and hands it to the owning fragment.
 */
package app.alerts;

import alerts.Alert;
import alerts.AlertFactory;
import app.webfragment.AbstractAppFragment;
import app.webfragment.WebViewFragment;
import messages.SuccessMessage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zenlario.android.R;

/**
 * One row of the alerts list. View type 0 is the status message at the top (its close button goes
 * to the fragment's click listener); type 1 is an alert, which opens its edit page when tapped.
 */
class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The fragment that receives openFragment calls; if it is a click listener, it also handles
     * the message's close button.
     */
    private AbstractAppFragment listener;
    private int viewType;
    /**
     * Null until bind runs, so a tap before the first bind does nothing.
     */
    private Alert alert;
    private TextView titleView;
    private TextView subtitleView;
    private TextView accountView;
    private View dividerView;

    AlertViewHolder(View itemView, AbstractAppFragment listener, int viewType) {
        super(itemView);
        this.listener = listener;
        this.viewType = viewType;
        // Type 0 looks up only the message text and close button, so the subtitle, account and
        // divider fields stay null; bind returns early for that type before touching them.
        if (viewType == 0) {
            titleView = itemView.findViewById(R.id.alert_message_text);
            View closeButton = itemView.findViewById(R.id.alert_message_close_btn);
            // A fragment that is not a click listener leaves the close button without a handler.
            if (listener instanceof View.OnClickListener) {
                closeButton.setOnClickListener((View.OnClickListener) listener);
            }
        } else {
            titleView = itemView.findViewById(R.id.alert_row_title);
            subtitleView = itemView.findViewById(R.id.alert_row_subtitle);
            accountView = itemView.findViewById(R.id.alert_row_account);
            dividerView = itemView.findViewById(R.id.alert_row_divider);
            itemView.setOnClickListener(this);
        }
    }

    void bind(Alert alert, boolean isLast) {
        this.alert = alert;
        if (viewType == 0) {
            // The message description is the SuccessMessage name given to createAlertForMessage.
            titleView.setText(getMessageText(alert.getDescription()));
            return;
        }
        titleView.setText(alert.getDescription());
        accountView.setText(alert.getAccountDisplayName());
        accountView.setVisibility(TextUtils.isEmpty(alert.getAccountDisplayName()) ? View.GONE : View.VISIBLE);
        // The unverified-contacts notice replaces the type description, and the empty check below
        // reads back whichever text was set.
        if (alert.hasUnverifiedContacts()) {
            subtitleView.setText(R.string.alert_row_unverified_contacts);
        } else {
            subtitleView.setText(alert.getTypeDescription());
        }
        subtitleView.setVisibility(TextUtils.isEmpty(subtitleView.getText()) ? View.GONE : View.VISIBLE);
        // The last row has no divider below it.
        dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps a SuccessMessage name to its string resource. For example, "ALERT_SUCCESS_DELETE" gives
     * alert_message_success_delete, while an unknown name or null makes valueOf throw and falls
     * back to alert_message_success_change, as do enum values not listed below.
     */
    private int getMessageText(String name) {
        SuccessMessage message;
        try {
            message = SuccessMessage.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return R.string.alert_message_success_change;
        }
        switch (message) {
            case ALERT_SUCCESS_ADD:
                return R.string.alert_message_success_add;
            case ALERT_SUCCESS_DELETE:
                return R.string.alert_message_success_delete;
            case ALERT_SUCCESS_TURN_ON:
                return R.string.alert_message_success_turn_on;
            case ALERT_NOT_RECEIVING:
                return R.string.alert_message_not_receiving;
            default:
                return R.string.alert_message_success_change;
        }
    }

    /**
     * The auto-alerts row opens the auto-alerts page, a user alert its edit page. The static
     * account-alerts row only informs and opens nothing.
     */
    @Override
    public void onClick(View view) {
        if (alert == null) {
            return;
        }
        // Comparing from the constant keeps a null key from throwing; such a key goes on to the
        // edit-URL check.
        if ("auto-alerts".equals(alert.getKey())) {
            AbstractAppFragment autoAlerts = AlertFactory.createAutoAlertsItem(view.getContext().getApplicationContext());
            // The factory may return null, and then the tap opens nothing.
            if (autoAlerts != null) {
                listener.openFragment(autoAlerts);
            }
        } else if (!"account-alerts".equals(alert.getKey()) && !TextUtils.isEmpty(alert.getEditUrl())) {
            listener.openFragment(WebViewFragment.newDefaultInstance("editAlert", alert.getEditUrl(), alert.getTypeDescription()));
        }
    }
}

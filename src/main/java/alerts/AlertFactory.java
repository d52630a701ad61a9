/*
 * Static helpers that build Alert and AlertType values on MutableAlert and MutableAlertType, copy
 * alerts, test a list for push alerts and create the auto-alerts web page fragment.
 */
package alerts;

import android.content.Context;

import app.bank.pages.BankLinks;
import app.webfragment.AbstractAppFragment;
import app.webfragment.WebViewFragment;

import messages.SuccessMessage;

import java.util.List;

import net.zenlario.android.R;

public abstract class AlertFactory {

    /**
     * Returns a new MutableAlert holding the same field values, so setters on the copy leave src
     * unchanged.
     */
    public static Alert copyAlert(Alert src) {
        return new MutableAlert(src);
    }

    /**
     * Only the key, description and account name are set; every other field stays null or false.
     */
    public static Alert createAlert(String key, String description, String accountDisplayName) {
        MutableAlert alert = new MutableAlert();
        alert.setKey(key);
        alert.setDescription(description);
        alert.setAccountDisplayName(accountDisplayName);
        return alert;
    }

    public static AlertType createAlertType(String categoryCode, String description) {
        MutableAlertType alertType = new MutableAlertType();
        alertType.setCategoryCode(categoryCode);
        alertType.setDescription(description);
        return alertType;
    }

    /**
     * The message constant's name becomes the description under the fixed key "alerts-message",
     * with no account name.
     */
    public static Alert createAlertForMessage(SuccessMessage type) {
        return createAlert("alerts-message", type.name(), null);
    }

    /**
     * Returns null when no auto-alerts page URL is found, so callers must check for null before
     * showing the fragment.
     */
    public static AbstractAppFragment createAutoAlertsItem(Context context) {
        String autoAlertsUrl = BankLinks.getPageUrl(context, "contentFragKey.autoAlerts");
        if (autoAlertsUrl != null) {
            return WebViewFragment.newDefaultInstance("auto-alerts", autoAlertsUrl, context.getString(R.string.auto_alerts_menu_item));
        }
        return null;
    }

    /**
     * Stops at the first push alert; an empty list gives false.
     */
    public static boolean hasPushAlerts(List alerts) {
        for (Alert alert : (List<Alert>) alerts) {
            if (alert.isPush()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works only on MutableAlert instances; any other Alert implementation raises
     * ClassCastException.
     */
    public static void setAccountDisplayName(Alert alert, String displayName) {
        ((MutableAlert) alert).setAccountDisplayName(displayName);
    }
}

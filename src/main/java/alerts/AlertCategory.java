/*
 * Fixed set of alert categories. Each one ties a server code to a display name and two resource
 * ids, and fromCode maps a code back to its category, defaulting to OTHER.
 */
package alerts;

import net.zenlario.android.R;

public enum AlertCategory {
    CRED_CARD("CCA", "Card Alerts", R.id.alert_category_card, R.id.alert_category_card_list),
    BALANCE("BAL", "Account Balance Alerts", R.id.alert_category_balance, R.id.alert_category_balance_list),
    TRANSACTION("TRAN", "Account Transaction Alerts", R.id.alert_category_transaction, R.id.alert_category_transaction_list),
    LOAN("LOAN", "Credit Card / Loan Payment Alerts", R.id.alert_category_loan, R.id.alert_category_loan_list),
    OTHER("OTHER", "Other Alerts", R.id.alert_category_other, R.id.alert_category_other_list);
    private String code;
    private int descriptionResId;
    private String displayName;
    private int titleResId;

    /**
     * Argument order is title resource, then description resource, so each constant's third
     * argument becomes titleResId and its fourth becomes descriptionResId.
     */
    private AlertCategory(String code, String displayName, int titleResId, int descriptionResId) {
        this.code = code;
        this.displayName = displayName;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    /**
     * Linear scan over values() comparing codes exactly and case-sensitively; for example "BAL"
     * gives BALANCE, while "bal", null or an unknown code falls through to OTHER.
     */
    public static AlertCategory fromCode(String code) {
        for (AlertCategory category : values()) {
            if (category.code.equals(code)) {
                return category;
            }
        }
        return OTHER;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCode() {
        return code;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }
}

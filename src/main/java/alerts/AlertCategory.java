package alerts;

/**
 * Categories keyed by a short code. The two ints are resource ids, title first and then
 * description, matching the constructor's parameter order.
 */
public enum AlertCategory {
    CRED_CARD("CCA", "Card Alerts", 2131361910, 2131361911),
    BALANCE("BAL", "Account Balance Alerts", 2131361908, 2131361909),
    TRANSACTION("TRAN", "Account Transaction Alerts", 2131361918, 2131361919),
    LOAN("LOAN", "Credit Card / Loan Payment Alerts", 2131361912, 2131361913),
    OTHER("OTHER", "Other Alerts", 2131361914, 2131361915);
    private String code;
    private int descriptionResId;
    private String displayName;
    private int titleResId;

    private AlertCategory(String code, String displayName, int titleResId, int descriptionResId) {
        this.code = code;
        this.displayName = displayName;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null code never throws; it falls back to
     * OTHER.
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

package app.ui2;

import net.zenlario.android.R;

/**
 * The bank brands the app serves. The bank number is the one the login and the stored user ids
 * carry (bank 1 is the default); JB is the brand shown with the switched colour theme.
 */
public enum AccountType {
    CB(1, "net.zenlario.android", "Central Bank", R.drawable.bank_logo_cb, R.drawable.card_default_cb, 0),
    JB(2, "net.zenlario.jb", "Jefferson Bank", R.drawable.bank_logo_jb, R.drawable.card_default_jb, 0),
    BC(3, "net.zenlario.bc", "Bank Central", R.drawable.bank_logo_bc, R.drawable.card_default_bc, 0);

    private final int number;
    private final String code;
    private final String displayName;
    private final int iconResId;
    private final int defaultCardImage;
    private final int mode;

    AccountType(int number, String code, String displayName, int iconResId, int defaultCardImage, int mode) {
        this.number = number;
        this.code = code;
        this.displayName = displayName;
        this.iconResId = iconResId;
        this.defaultCardImage = defaultCardImage;
        this.mode = mode;
    }

    /**
     * The brand of a bank number; unknown numbers (0 included) are the default brand CB.
     */
    public static AccountType fromType(int type) {
        for (AccountType accountType : values()) {
            if (accountType.number == type) {
                return accountType;
            }
        }
        return CB;
    }

    /**
     * The brand of a facility's bank id (branch and ATM feed); unknown ids are CB.
     */
    public static AccountType fromId(int id) {
        return fromType(id);
    }

    /** The bank number. */
    public int getNumber() {
        return number;
    }

    public int getId() {
        return number;
    }

    public int getValue() {
        return number;
    }

    public int getBankType() {
        return number;
    }

    /** Application-id prefix of the brand's app. */
    public String getCode() {
        return code;
    }

    public String getPackageName() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getDefaultCardImage() {
        return defaultCardImage;
    }

    /** 1 inverts the theme rule (the switched theme for every other brand); 0 otherwise. */
    public int getMode() {
        return mode;
    }
}

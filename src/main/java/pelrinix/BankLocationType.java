package pelrinix;

/**
 * Both branch kinds share the same label and name string; they differ only in icon and color.
 */
public enum BankLocationType {
    CENTRAL_BRANCH("Branch", 2131231044, 2132017255, 2131099708),
    JEFFERSON_BRANCH("Branch", 2131231045, 2132017255, 2131100065),
    ATM("ATM", 2131230925, 2132017212, 2131099677);
    
    private String label;
    private int iconRes;
    private int nameRes;
    private int colorRes;
    
    // Icon drawable, name string and marker color resource ids
    BankLocationType(String label, int iconRes, int nameRes, int colorRes) {
        this.label = label;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.colorRes = colorRes;
    }
    
    public int getIcon() {
        return this.iconRes;
    }
    
    public int getColor() {
        return this.colorRes;
    }
}

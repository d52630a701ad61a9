/*
 * Enumerates three kinds of map entry, each bound to a text label and to resource ids for an icon
 * drawable, a name string and a marker color. getIcon feeds the info window's image; getColor
 * returns a color resource id rather than a resolved color, so it must be looked up through
 * Resources.
 */
package pelrinix;

import net.zenlario.android.R;

public enum BankLocationType {
    CENTRAL_BRANCH("Branch", R.drawable.ic_map_central_branch, R.string.map_branch_name, R.color.map_marker_hue_central),
    JEFFERSON_BRANCH("Branch", R.drawable.ic_map_jefferson_branch, R.string.map_branch_name, R.color.map_marker_hue_jefferson),
    ATM("ATM", R.drawable.ic_map_atm, R.string.map_atm_name, R.color.map_marker_hue_atm);
    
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

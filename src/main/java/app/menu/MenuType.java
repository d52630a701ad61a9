/*
 * Classifies menu items by section (upper, add-on, footer) and level (main, sub, nav). toSubMenu
 * accepts only main levels and toNavMenu accepts main or sub levels, each keeping the section;
 * anything else throws RuntimeException, so a nav value converts no further.
 */
package app.menu;

public enum MenuType {

    MAIN_UPPER,

    SUB_UPPER,

    NAV_UPPER,

    MAIN_ADD_ON,

    SUB_ADD_ON,

    NAV_ADD_ON,

    MAIN_FOOTER,

    SUB_FOOTER,

    NAV_FOOTER;

    /**
     * MAIN_FOOTER and SUB_FOOTER both become NAV_FOOTER; any NAV_ value reaches default and
     * throws.
     */
    public MenuType toNavMenu() {
        MenuType menu;

        switch (this) {
        case MAIN_UPPER:
        case SUB_UPPER:
            menu = NAV_UPPER;
            break;
        case MAIN_ADD_ON:
        case SUB_ADD_ON:
            menu = NAV_ADD_ON;
            break;
        case MAIN_FOOTER:
        case SUB_FOOTER:
            menu = NAV_FOOTER;
            break;
        default:
            throw new RuntimeException(
                    "Nav Menus cannot be implemented on this type of menu item");
        }

        return menu;
    }

    /**
     * Only the three MAIN_ values map, e.g. MAIN_ADD_ON to SUB_ADD_ON.
     */
    public MenuType toSubMenu() {
        MenuType menu;

        switch (this) {
        case MAIN_UPPER:
            menu = SUB_UPPER;
            break;
        case MAIN_ADD_ON:
            menu = SUB_ADD_ON;
            break;
        case MAIN_FOOTER:
            menu = SUB_FOOTER;
            break;
        default:
            throw new RuntimeException(
                    "Sub Menus cannot be implemented on this type of menu item");
        }

        return menu;
    }

    public boolean isMain() {
        return this == MAIN_ADD_ON || this == MAIN_FOOTER ||
                this == MAIN_UPPER;
    }

    public boolean isNav() {
        return this == NAV_ADD_ON || this == NAV_FOOTER ||
                this == NAV_UPPER;
    }

    /**
     * True for all three upper levels and for no add-on or footer value.
     */
    public boolean isUpper() {
        return this == MAIN_UPPER || this == SUB_UPPER ||
                this == NAV_UPPER;
    }
}

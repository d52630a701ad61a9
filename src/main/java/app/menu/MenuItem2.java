package app.menu;

import java.util.List;

/**
 * One entry of the native menu, parsed from the bank's menu JSON by NativeMenuUtils.parseItems and
 * held as MenuItemData. Keys of child entries are dotted paths of their parents' keys.
 */
public interface MenuItem2 {

    String getKey();

    String getTitle();

    /** Header title of the page the entry opens; the title when the JSON gives none. */
    String getSubtitle();

    MenuType getType();

    /** The entry's link as the menu JSON gives it (a bank path or a full URL). */
    String getUrl();

    /** Same as getUrl. */
    String getLink();

    /** Same as getUrl. */
    String getPath();

    /**
     * The tab entries ("navigationItems") under a main or sub entry; null when there are none.
     * Throws for nav entries.
     */
    List<MenuItem2> getChildren();

    /** Same list as getChildren. */
    List<MenuItem2> getSubItems();

    /** The sub entries ("submenus") of a main entry; null when there are none. Throws for others. */
    List getNavigationItems();

    /** Other links that open this entry (the resolved form of the link, extra paths). */
    List getAliases();

    /** Link of the last bank page that matched this entry, preferred over getLink; may be null. */
    String getWebUrl();

    /** Another link accepted as this entry's own; may be null. */
    String getAlternateUrl();

    /** Link a tab reloads instead of its own link; null to reload the own link. */
    String getReloadUrl();

    /** Key of the parent entry; null for top-level entries. */
    String getParentKey();

    /** Key of the entry whose tabs hold this entry (its parent). */
    String getNavKey();

    /** Label shown beside the entry in the drawer ("advertBadge"); may be empty. */
    String getLabel();

    /** Count shown as the entry's badge. */
    int getBadgeCount();

    /** Link whose answer is the count of a tab's badge. Throws for entries other than nav ones. */
    String getBadgeUrl();
}

/*
 * Mutable holder for one parsed menu item, filled through setters and read through MenuItem2.
 * Several getters share a field, and three check the item's MenuType before returning, throwing
 * RuntimeException when the level doesn't fit. The type must therefore be set before those getters
 * run, or they fail with NullPointerException.
 */
package app.menu;

import java.util.List;

class MenuItemData implements MenuItem2
{

    private List subMenus;

    private List navMenus;

    private String key;

    private MenuType type;

    private String countLink;

    private int count = 0;

    private List items;

    private String linkUrl;

    private String image;

    private String subtitle;

    private String title;

    private String badge;

    private String label;

    private String url;

    /**
     * Only MAIN_ types pass and receive subMenus.
     */
    @Override
    public List getNavigationItems() {
        if (!type.isMain()) {
            throw new RuntimeException(
                    "Sub Menus cannot be implemented on this type of menu item");
        }

        return subMenus;
    }

    /**
     * Returns navMenus; only NAV_ types throw, so both main and sub items reach it.
     */
    @Override
    public List getChildren() {
        if (type.isNav()) {
            throw new RuntimeException(
                    "Nav Menus cannot be implemented on this type of menu item");
        }

        return navMenus;
    }

    /**
     * Returns the field set by setLinkUrl, not the one set by setLabel.
     */
    @Override
    public String getLabel() {
        return linkUrl;
    }

    /**
     * Backed by image, the same field getAlternateUrl returns.
     */
    @Override
    public String getReloadUrl() {
        return image;
    }

    /**
     * Backed by badge, the same field getNavKey returns.
     */
    @Override
    public String getParentKey() {
        return badge;
    }

    /**
     * Only NAV_ items pass and receive countLink.
     */
    @Override
    public String getBadgeUrl() {
        if (!type.isNav()) {
            throw new RuntimeException(
                    "Count link cannot be implemented on this type of menu item");
        }
        return countLink;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public MenuType getType() {
        return type;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Zero unless setCount was called.
     */
    @Override
    public int getBadgeCount() {
        return count;
    }

    @Override
    public List getAliases() {
        return items;
    }

    /**
     * Returns the field set by setLabel.
     */
    @Override
    public String getWebUrl() {
        return label;
    }

    @Override
    public List getSubItems() {
        // Delegates to getChildren, so it carries the same type check.
        return getChildren();
    }

    @Override
    public String getLink() {
        // getUrl, getLink and getPath all return url.
        return url;
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public String getAlternateUrl() {
        return image;
    }

    @Override
    public String getNavKey() {
        return badge;
    }

    public void setLinkUrl( String linkUrl ) {
        this.linkUrl = linkUrl;
    }

    void setCount( int count ) {
        this.count = count;
    }

    void setCountLink( String countLink ) {
        this.countLink = countLink;
    }

    void setLabel( String label ) {
        this.label = label;
    }

    void setSubtitle( String subtitle ) {
        this.subtitle = subtitle;
    }

    /**
     * Must run before the type-checked getters are called.
     */
    void setType( MenuType navupper ) {
        this.type = navupper;
    }

    void setKey( String key ) {
        this.key = key;
    }

    void setImage( String image ) {
        this.image = image;
    }

    void setNavMenus( List navMenus ) {
        this.navMenus = navMenus;
    }

    void setItems( List items ) {
        this.items = items;
    }

    void setBadge( String badge ) {
        this.badge = badge;
    }

    void setUrl( String url ) {
        this.url = url;
    }

    void setSubMenus( List subMenus ) {
        this.subMenus = subMenus;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

}

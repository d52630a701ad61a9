package drawer;

/**
 * Told when the badge count of a menu item changes (key = menu key, count = new count).
 */
public interface NavDrawerCallbacks {

    void onBadgeCountChanged(String key, int count);
}

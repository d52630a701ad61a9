package app.facilities.map;

/**
 * Row actions reported by adapter position. The card pager has no row click and no distance
 * click, so those two do nothing unless an adapter handles them.
 */
interface ItemActionListener {
    void onPrimaryAction(int position);

    void onSecondaryAction(int position);

    void onRefresh();

    default void onItemClicked(int position) {
    }

    default void onDistanceClicked() {
    }
}

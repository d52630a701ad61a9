package app.facilities.map;

/**
 * Implemented by a host activity that reacts when the locations sheet opens or closes.
 */
public interface ContentBinding {
    void onSheetExpanded();

    void onSheetCollapsed();
}

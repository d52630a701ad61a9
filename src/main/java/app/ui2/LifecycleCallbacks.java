package app.ui2;

/**
 * Pull-down hooks from HidingFrameLayout: pulled down (shown), refresh and ready.
 */
public interface LifecycleCallbacks {
    void onPulledDown();

    void onRefresh();

    void onReady();
}

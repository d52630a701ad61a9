package app.ui2;

/**
 * Extra lifecycle hooks for stop, refresh and ready.
 */
public interface LifecycleCallbacks {
    void onStop2();

    void onRefresh();

    void onReady();
}

package app.webfragment;

/**
 * Single refresh callback; WebViewFragment reloads only when a reload is pending.
 */
public interface RefreshListener {
    void refresh();
}

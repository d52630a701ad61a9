package app.webfragment;

/**
 * Adds progress, status text and active-state callbacks to the web view action set.
 */
public interface PageStateListener extends WebViewActions {
    void setProgress(int progress);

    void setStatusText(String status);

    void setActive(boolean start);
}

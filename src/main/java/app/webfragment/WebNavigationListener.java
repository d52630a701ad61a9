/*
 * Combines back and refresh with explicit reload and mark-reload-pending requests.
 */
package app.webfragment;

public interface WebNavigationListener extends BackListener, RefreshListener {
    void reloadPage();

    void setReloadPending();
}

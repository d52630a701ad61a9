package web;

/**
 * Page progress of a CtsWebView: told when a page starts and finishes loading.
 */
public interface PageListener {

    void onPageLoadStarted();

    void onPageLoadFinished();
}

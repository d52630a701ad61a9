/*
 * Operations a host can run on a web page: swipe locking, event delivery, script evaluation,
 * file-picker results and stopping loads, plus the navigation calls.
 */
package app.webfragment;

import android.net.Uri;

import net.zenlario.android.network.EventMessage;

public interface WebViewActions extends WebNavigationListener {
    void lockSwipe();

    void handleEvent(EventMessage eventMessage, Object response, boolean errored);

    void evaluateScript(String javascript);

    void onFilePicked(Uri[] results);

    void stopPageLoad();

    void unlockSwipe();
}

package base;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

/**
 * What the app's web views keep between pages: cookies and web storage.
 */
public class WebCache {

    /**
     * Removes all cookies and web storage; the callback (may be null) gets the cookie result.
     */
    public void clear(ValueCallback<Boolean> callback) {
        CookieManager.getInstance().removeAllCookies(callback);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
    }
}

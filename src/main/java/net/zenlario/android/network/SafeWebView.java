/*
 * A WebView whose two constructors both start the WebView's safe-browsing feature, through
 * androidx.webkit, when the installed WebView reports support for it. No other behaviour of
 * WebView is changed.
 */
package net.zenlario.android.network;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

public class SafeWebView extends WebView {
    private static final String START_SAFE_BROWSING = "START_SAFE_BROWSING";

    public SafeWebView(Context context) {
        super(context);
        initSafeBrowsing();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSafeBrowsing();
    }

    /**
     * Starts safe browsing where the feature is supported; the result is ignored.
     */
    private void initSafeBrowsing() {
        // The support check comes first because WebViewCompat.startSafeBrowsing throws on WebView
        // builds that lack the feature.
        if (WebViewFeature.isFeatureSupported(START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(getContext(), new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean success) {
                }
            });
        }
    }
}

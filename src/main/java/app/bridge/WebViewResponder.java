/*
 * Delivers bridge responses to the page by loading each response's callback URL in the WebView,
 * after reporting unsuccessful ones to the BridgeListener as INTERNAL_ERROR platform errors that
 * carry the response description.
 */
package app.bridge;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsEvent;
import analytics.BridgeListener;
import analytics.EventProduct;
import analytics.EventType;

class WebViewResponder implements BridgeResponder {

    private final WebView webView;
    private final BridgeListener listener;

    WebViewResponder(WebView webView, BridgeListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    public void onResult(final BridgeResponse response) {
        // Unsuccessful responses are reported to the listener.
        if (response.isSuccess() == false && listener != null) {
            Map additionalAttributes = new HashMap();
            listener.onEvent(new AnalyticsEvent(
                            "INTERNAL_ERROR", EventType.ERROR, EventProduct.PLATFORM, response.getDescription(), additionalAttributes
                    )
            );
        }

        // The response is delivered to the JavaScript side by loading its callback URL.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(response.getCallbackUrl());
            }
        });
    }
}

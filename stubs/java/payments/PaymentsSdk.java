// Stand-in for the payments SDK's (com.zenrador.digitalpayments.sdk, not published) entry point
// payments.PaymentsSdk: register() attaches the SDK's JavaScript bridge (here the in-tree
// app.bridge.WebBridge) to the web view for the allowed hosts; handleKeyEvent() lets the page
// go back first.
package payments;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

import analytics.BridgeListener;
import app.bridge.WebBridge;

public class PaymentsSdk {

    private final WebView webView;
    private final WebBridge bridge;

    private PaymentsSdk(WebView webView, WebBridge bridge) {
        this.webView = webView;
        this.bridge = bridge;
    }

    public static PaymentsSdk register(Context context, WebView webView, String[] allowedHosts, BridgeListener listener) {
        WebBridge bridge = new WebBridge(context, webView, allowedHosts, listener, false);
        webView.addJavascriptInterface(bridge, "FISBridge");
        return new PaymentsSdk(webView, bridge);
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}

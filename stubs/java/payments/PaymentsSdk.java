// Stand-in for the payments SDK's (com.zenrador.digitalpayments.sdk, not published) entry point
// payments.PaymentsSdk: register() attaches the SDK's JavaScript bridge (here the in-tree
// app.bridge.WebBridge) to the web view for the allowed hosts, with the SDK's imaging bridge
// beside it: {"bridge": "imagingBridge", "method": "printContent", "params": {"content": <PNG or
// JPEG data URI>}} starts PrintContentActivity with the content, which hands it to the phone's print
// service, and the page's callback hears that printing started. handleKeyEvent() lets the page go
// back first.
package payments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenrador.digitalpayments.sdk.imaging.PrintContentActivity;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.BridgeListener;
import app.bridge.BridgeResponse;
import app.bridge.WebBridge;

public class PaymentsSdk {

    private final WebView webView;
    private final WebBridge bridge;

    private PaymentsSdk(WebView webView, WebBridge bridge) {
        this.webView = webView;
        this.bridge = bridge;
    }

    public static PaymentsSdk register(Context context, WebView webView, String[] allowedHosts, BridgeListener listener) {
        // WebBridge turns allowedHosts into host names in place.
        WebBridge bridge = new WebBridge(context, webView, allowedHosts, listener, false) {
            @Override
            @JavascriptInterface
            public void postMessage(final String message) {
                JSONObject request;
                try {
                    request = new JSONObject(message);
                } catch (JSONException e) {
                    request = new JSONObject();
                }
                if (!"imagingBridge".equals(request.optString("bridge"))) {
                    super.postMessage(message);
                    return;
                }
                final JSONObject print = request;
                webView.post(() -> printContent(context, webView, allowedHosts, print));
            }
        };
        webView.addJavascriptInterface(bridge, "FISBridge");
        return new PaymentsSdk(webView, bridge);
    }

    /** "printContent" from a page of an allowed host: PrintContentActivity prints the content. */
    private static void printContent(Context context, WebView webView, String[] hosts, JSONObject request) {
        String host = Uri.parse(String.valueOf(webView.getUrl())).getHost();
        if (!"printContent".equals(request.optString("method")) || !Arrays.asList(hosts).contains(host)) {
            return;
        }
        JSONObject params = request.optJSONObject("params");
        Intent print = new Intent(context, PrintContentActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("PRINT_CONTENT_REQUEST_PARAM", params == null ? null : params.optString("content"))
                .putExtra("PRINT_CONTENT_RESULT_RECEIVER_NAME", new ResultReceiver(new Handler(Looper.getMainLooper())));
        context.startActivity(print);
        webView.loadUrl(new BridgeResponse(request.optString("callback"), null, request.optString("callbackKey"))
                .getCallbackUrl());
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}

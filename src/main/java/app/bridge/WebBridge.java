/*
 * Exposes postMessage to JavaScript in a WebView and routes each message to a native BridgeAction
 * by its bridge name. The constructor registers four handlers in a map and normalizes the allowed
 * host list. postMessage hops to the UI thread, checks that the page loaded in the WebView has an
 * allowed host, parses the message into a BridgeRequest and runs the matching handler. Failures
 * answer through the shared WebViewResponder with a processing-failed error, and the listener
 * falls back to logcat logging when none is given.
 */
package app.bridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenrador.digitalpayments.sdk.core.BridgeException;

import analytics.BridgeListener;
import analytics.LogcatLogger;
import app.contacts.DeviceContactBridge;
import app.device.DeviceInfoBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The JavaScript Bridge allows you to handle native JavaScript events from your HTML front-end
 * and act on them natively.
 * The WebBridge is added to your WebView using `addJavascriptInterface`,
 * after this you will be able to perform actions on the native layer of your
 * web application using the methods found in 'handlers'.
 */
public class WebBridge {

    private final Context context;
    private final WebView webView;
    private final WebViewResponder responder;
    private final Map<String, BridgeAction> handlers;
    private final EventBridge eventBridge;
    private final String[] allowedHosts;
    private BridgeListener listener;

    public WebBridge(Context context, WebView webView, String[] allowedHosts, BridgeListener listener, boolean isDemoClient) {
        this.listener = listener;
        // Handlers and the permission launcher receive this application context rather than the
        // context the caller passed in.
        this.context = context.getApplicationContext();
        this.webView = webView;

        if (this.listener == null) {
            this.listener = new LogcatLogger();
        }

        responder = new WebViewResponder(webView, this.listener);
        handlers = new HashMap<>();

        eventBridge = new EventBridge(this.listener);
        // Handlers are keyed by their own bridge name, so a later registration under the same name
        // would replace an earlier one.
        handlers.put(eventBridge.getBridgeName(), eventBridge);

        DeviceContactBridge deviceContactBridge = new DeviceContactBridge(isDemoClient);
        handlers.put(deviceContactBridge.getBridgeName(), deviceContactBridge);

        DeviceInfoBridge deviceInfoBridge = new DeviceInfoBridge();
        handlers.put(deviceInfoBridge.getBridgeName(), deviceInfoBridge);

        NavigationBridge navigationBridge = new NavigationBridge();
        handlers.put(navigationBridge.getBridgeName(), navigationBridge);

        this.allowedHosts = normalizeHosts(allowedHosts);
    }

    /**
     * Rewrites the given array in place and returns it: each entry is lowercased, and one starting
     * with http, which also covers https, is reduced to its host, so an entry with scheme and path
     * becomes its bare host while a plain host is only lowercased.
     */
    public static String[] normalizeHosts(String[] hosts) {
        for(int i = 0; i < hosts.length; i++) {
            String host = hosts[i].toLowerCase();
            if (host.startsWith("http") || host.startsWith("https")) {
                host = Uri.parse(host).getHost();
            }
            hosts[i] = host;
        }
        return hosts;
    }

    /**
     * Sends a BRIDGE_REQUEST_PROCESSING_FAILED error to the request's callback and callback key.
     */
    private void reportFailure(BridgeRequest request) {
        BridgeResult result = BridgeResult.error(
                BridgeEvent.BRIDGE_REQUEST_PROCESSING_FAILED,
                BridgeEvent.BRIDGE_REQUEST_PROCESSING_FAILED.toString()
        );
        BridgeResponse response =
                new BridgeResponse(
                        request.getCallback(),
                        null,
                        null,
                        request.getCallbackKey(),
                        false,
                        result
                );
        responder.onResult(response);
    }

    /**
     * Matches only when the page URL's host equals a normalized entry exactly, so a subdomain of
     * an allowed host does not match, and a URL with no host never matches.
     */
    private static boolean isAllowedUrl(String callBackUrl, String[] allowedHosts) {
        boolean isMatch = false;
        Uri callBackUri = Uri.parse(callBackUrl);
        String hostname = callBackUri.getHost();
        for (String host : allowedHosts) {
            if (hostname != null && hostname.equals(host) == true) {
                isMatch = true;
                break;
            }
        }
        return isMatch;
    }

    /**
     * @return The {@link EventBridge} for raising events
     */
    public EventBridge getEventBridge() {
        return eventBridge;
    }

    /* Provides a `postMessage` that can be accessed from the web application,
     * messages can be passed from JavaScript to the native layer using this mechanism.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        { //checking the initial caller URL
            // JavascriptInterface calls arrive off the UI thread, and WebView methods such as
            // getUrl must run on it, so all the work is posted to the WebView's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // A message from a page whose host is not allowed is dropped with no response
                    // at all.
                    if(isAllowedUrl(webView.getUrl(), allowedHosts) == true) {
                        final BridgeRequest request = new BridgeRequest(message);
                        if (handlers.containsKey(request.getBridge())) {
                            BridgeAction action = handlers.get(request.getBridge());

                            if (action != null) {
                                try {
                                    // A BridgeException from the handler, an unknown bridge name
                                    // and a null handler all end in the same failure response.
                                    action.execute(request, responder, context);
                                } catch (BridgeException e) {
                                    reportFailure(request);
                                }
                            } else {
                                reportFailure(request);
                            }
                        } else {
                            reportFailure(request);
                        }
                    }
                }
            });
        }
    }
}

/*
 * Handles the page's navigation requests: openUrl fires an ACTION_VIEW intent for the given link,
 * and back replies with a response asking the host to navigate back.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Bridge "navigationBridge": "openUrl" opens the url param outside the web view; "back" answers
 * with a NAVIGATE_BACK request for the host.
 */
public class NavigationBridge extends BridgeAction {

    public String getBridgeName() {
        return "navigationBridge";
    }

    @Override
    public void execute(BridgeRequest request, BridgeResponder responder, Context context) {
        String method = request.getMethod();
        Map params = request.getParams();
        // Methods other than openUrl and back get no response at all.
        if ("openUrl".equals(method)) {
            String url = params != null ? (String) params.get("url") : null;
            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The context may not be an Activity, and starting an activity from such a context
                // needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Answers with success even when the url param is missing.
            responder.onResult(new BridgeResponse(request.getCallback(), null, request.getCallbackKey()));
        } else if ("back".equals(method)) {
            responder.onResult(new BridgeResponse(request.getCallback(), null, null, request.getCallbackKey(), true,
                    BridgeResult.request(BridgeEvent.NAVIGATE_BACK)));
        }
    }
}

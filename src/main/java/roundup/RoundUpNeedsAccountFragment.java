/*
 * Web-content screen with one call-to-action button. The eventData JSON supplies a content key and
 * a product value. The key goes into the inherited url field before the view is built, so
 * BaseWebFragment loads it. Clicking the button shows progress and starts UrlResolveTask with the
 * product. onUrlResolved passes a non-null result to the activity when that activity is a
 * UrlResolveListener, and closes this fragment in every case.
 */
package roundup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import links.UrlResolveListener;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.pushnotifications.UrlResolveTask;

import org.json.JSONException;
import org.json.JSONObject;
import net.zenlario.android.R;

public class RoundUpNeedsAccountFragment extends BaseWebFragment implements View.OnClickListener, UrlResolveListener {

    private String needAccountProduct;

    public static RoundUpNeedsAccountFragment newInstance(EventMessage eventMessage) {
        RoundUpNeedsAccountFragment fragment = new RoundUpNeedsAccountFragment();
        // BaseWebFragment.onCreateView also uses key as the tag of the cached view and the web
        // view.
        fragment.key = "round-up.needs-account.frag";

        BaseWebFragment.applyDefaults(fragment);

        Bundle arguments = new Bundle();
        arguments.putString("eventData", eventMessage.getEventData());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void setUpViews() {
        // Runs from BaseWebFragment.onCreateView after cachedView is inflated and the web view is
        // wired.
        TextView btn = (TextView) cachedView.findViewById(R.id.needs_acct_cta);
        btn.setText(R.string.open_an_account_short);
        btn.setOnClickListener(this);
    }

    @Override
    public void onUrlResolved(String message) {
        dismissProgress();
        if (getActivity() instanceof UrlResolveListener) {
            if (message != null)
                ((UrlResolveListener)getActivity()).onUrlResolved(message);
        }
        closeFragment();
    }

    @Override
    public void onClick(View v) {
        showProgress(false);
        // The progress shown here is dismissed in onUrlResolved.
        UrlResolveTask task = UrlResolveTask.forOao(this, needAccountProduct);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String data = getArguments().getString("eventData");
            if (data != null) {
                try {
                    // Both keys are read with getString, which throws JSONException when a key is
                    // absent. The exception is only printed. url may then stay null, which means
                    // no page loads, or url may be set while needAccountProduct stays null.
                    JSONObject json = new JSONObject(data);
                    url = json.getString("needAccountContentKey");
                    needAccountProduct = json.getString("needAccountProduct");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

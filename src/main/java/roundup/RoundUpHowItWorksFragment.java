/*
 * Web page explaining Round Up, with a single button that moves the user on. The launching event's
 * JSON data, parsed in onCreate, gives the page content key and whether the user still needs an
 * account. The button then opens either the need-account screen with that content key and product,
 * or the checking account picker preselecting the given account key.
 */
package roundup;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import net.zenlario.android.R;
import net.zenlario.android.network.EventMessage;
import net.zenlario.android.network.EventMessages;

import org.json.JSONException;
import org.json.JSONObject;

import app.menu.NativeEvent;

public class RoundUpHowItWorksFragment extends BaseWebFragment implements View.OnClickListener {

    private NativeEvent event;
    private String accountKey;
    private boolean needAccount;
    private String needAccountContentKey;
    private String needAccountProduct;

    public static RoundUpHowItWorksFragment create(EventMessage event) {
        RoundUpHowItWorksFragment frag = new RoundUpHowItWorksFragment();
        frag.key = "round-up.how-it-works.frag";
        frag.toolbarNavType = "X";
        applyDefaults(frag);

        Bundle args = new Bundle();
        // The event name goes through NativeEvent, so the stored value is the enum's web name.
        args.putString("nativeEvent", NativeEvent.fromWebName(event.getEventName()).getWebName());
        args.putString("eventData", event.getEventData());
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onClick(View view) {
        if (needAccount) {
            Map<String, Object> source = new HashMap<>();
            source.put("needAccountContentKey", needAccountContentKey);
            source.put("needAccountProduct", needAccountProduct);
            // The two need-account values are wrapped into a JSON payload for the
            // ROUNDUP_NEED_ACCOUNT event.
            String data = EventMessages.toJson(source);
            openFragment(
                RoundUpNeedsAccountFragment.newInstance(
                    EventMessages.createEventFromSource(NativeEvent.ROUNDUP_NEED_ACCOUNT, data)));
        } else {
            openFragment(RoundUpCheckingFragment.create(event, accountKey));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            event = NativeEvent.fromWebName(args.getString("nativeEvent"));
            String eventData = args.getString("eventData");
            // With no event data, url, accountKey and the need-account fields stay unset.
            if (eventData == null) {
                return;
            }
            try {
                JSONObject data = new JSONObject(eventData);
                this.url = data.getString("contentKey");
                // getString and getBoolean throw JSONException when a key is missing, and the
                // catch then leaves every later field unset; for example, a missing needAccount
                // leaves it false.
                needAccount = data.getBoolean("needAccount");
                if (needAccount) {
                    needAccountContentKey = data.getString("needAccountContentKey");
                    needAccountProduct = data.getString("needAccountProduct");
                    return;
                }
                accountKey = data.getString("accountKey");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    void setUpViews() {
        // cachedView must already hold the inflated page when this runs.
        View rounded = cachedView.findViewById(R.id.button_rounded);
        rounded.setOnClickListener(this);
    }
}

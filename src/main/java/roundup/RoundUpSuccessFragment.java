/*
 * Final screen after enrollment, with actions that depend on whether more checking accounts
 * remain. hasMore picks between a layout that offers another account and one that offers account
 * management plus a success message. Both layouts have a done button that closes the screen. A
 * REFRESH event is sent each time the view is created.
 */
package roundup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.menu.NativeEvent;
import app.webfragment.AbstractAppFragment;
import net.zenlario.android.R;
import net.zenlario.android.network.EventMessages;

public class RoundUpSuccessFragment extends AbstractAppFragment implements View.OnClickListener {

    private NativeEvent event;
    private View rootView;
    private boolean hasMore = false;

    /**
     * When started from preferences the plain completion message is shown; otherwise the message
     * is built with the manage-accounts link text styled through buildLinkedText.
     */
    private void bindMessage(View root) {
        TextView message = root.findViewById(R.id.success_message);
        if (event == NativeEvent.ROUNDUP_START_FROM_PREFS || event == NativeEvent.ROUNDUP_HOW_FROM_PREFS) {
            message.setText(R.string.roundup_self_complete_message);
            return;
        }
        List<String> links = new ArrayList();
        links.add(getString(R.string.manage_accounts_link));
        String text = getString(R.string.roundup_success_message);
        CharSequence spanned = ContentBinding.buildLinkedText(root.getContext(), text, links, R.style.LinkClickableSpan_Success);
        message.setText(spanned);
    }

    private void setupButtons() {
        ViewGroup rootView = (ViewGroup) this.rootView;
        // Clearing first lets onOrientationChanged call this again without stacking a second copy
        // of the actions.
        rootView.removeAllViews();
        if (hasMore) {
            View.inflate(getContext(), R.layout.roundup_success_actions1, rootView);
            View anotherAccountButton = this.rootView.findViewById(R.id.another_account_button);
            anotherAccountButton.setOnClickListener(this);
        } else {
            View.inflate(getContext(), R.layout.roundup_success_actions0, rootView);
            View manageAccountsButton = this.rootView.findViewById(R.id.manage_accounts_button);
            manageAccountsButton.setOnClickListener(this);
            // The success message is bound only in this branch; the hasMore layout leaves its text
            // as inflated.
            bindMessage(this.rootView);
        }
        View doneButton = this.rootView.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
    }

    public static RoundUpSuccessFragment create(boolean hasMore, NativeEvent event) {
        RoundUpSuccessFragment frag = new RoundUpSuccessFragment();
        ContentBinding.setup(frag, "roundUpSuccess", "RoundUp: Complete");

        Bundle args = new Bundle();
        args.putBoolean("roundUpSuccess.hasMore", hasMore);
        args.putString("nativeEvent", event.getWebName());
        frag.setArguments(args);

        frag.toolbarNavType = "none";
        return frag;
    }

    @Override
    protected void onOrientationChanged() {
        setupButtons();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.another_account_button) {
            // A null checking key makes the picker preselect its first account, unless a key is
            // restored from saved state.
            openFragment(RoundUpCheckingFragment.create(event, null));
        } else if (id == R.id.manage_accounts_button) {
            openMenuKey("alerts", "roundUpSuccess");
        } else {
            closeFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // A missing hasMore argument reads as false.
            hasMore = args.getBoolean("roundUpSuccess.hasMore");
            event = NativeEvent.fromWebName(args.getString("nativeEvent"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base layout is an empty container that setupButtons fills.
        rootView = layoutInflater.inflate(R.layout.base_vertical_fragment, container, false);
        setupButtons();
        dispatchEvent(EventMessages.createEventFromSource(NativeEvent.REFRESH, null));
        return rootView;
    }
}

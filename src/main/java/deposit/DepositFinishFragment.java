/*
 * Shows the success page after a deposit: the account label and amount taken from the arguments, a
 * success animation, and buttons that lead to another deposit or to the accounts. onCreate reads
 * the arguments. onCreateView inflates the root and sends the success and refresh events.
 * setupFinishViews fills the content on creation and again on orientation change, so it must only
 * run once rootView exists.
 */
package deposit;

import net.zenlario.android.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.ui2.AccountType;
import app.webfragment.AbstractAppFragment;
import app.webfragment.BackListener;
import app.menu.NativeEvent;
import net.zenlario.android.network.EventMessages;

public class DepositFinishFragment extends AbstractAppFragment implements BackListener, View.OnClickListener {

    private String accountNumber;
    private String amount;
    private View rootView;
    private LottieAnimationView successAnimation;

    public static DepositFinishFragment
        newInstance(String accountNumber, String amount, String tag)
    {

        DepositFinishFragment fragment = new DepositFinishFragment();
        // The accountNumber parameter receives the account nickname from
        // DepositCaptureFragment.onResult and is displayed as is.
        fragment.key = tag + ".DepositFinishFragment";
        fragment.locked = false;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = true;
        fragment.title = "Success!";
        Bundle args = new Bundle();
        args.putString("rdc-amount", amount);
        args.putString("rdc-account", accountNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            accountNumber = getArguments().getString("rdc-account");
            amount = getArguments().getString("rdc-amount");
        }

    }

    @Override
    protected void onOrientationChanged() {
        setupFinishViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.doneBtn) {
            // Done opens the depositCheck menu item; the account button opens the account summary
            // item.
            openMenuKey("depositCheck", null);
        } else if (v.getId() == R.id.deposit_finish_view_account_button) {
            openMenuKey("myAccounts.accountSummary", null);
        } else if (v.getId() == R.id.deposit_finish_success_icon) {
            // Tapping the animation plays it again.
            successAnimation.playAnimation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // When createFailed is set, no view is built at all.
        if (createFailed) return null;
        // Clipping is turned off on the container here and on the root in setupFinishViews, which
        // lets children such as the animation draw past their bounds.
        container.setClipToPadding(false);
        container.setClipChildren(false);
        rootView = inflater.inflate(R.layout.rdc_main, container, false);

        setupFinishViews();

        // These events are sent on each view creation; rebuilds through onOrientationChanged do
        // not send them again.
        dispatchEvent(EventMessages.createEventFromSource(NativeEvent.NATIVE_EVENT_SUCCESS, null));
        dispatchEvent(EventMessages.createEventFromSource(NativeEvent.REFRESH, null));
        return rootView;
    }

    @Override
    public void goBack() {
        closeFragment();
    }

    private void setupFinishViews() {
        ViewGroup container = (ViewGroup) rootView;
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.removeAllViews();

        View.inflate(getContext(), R.layout.deposit_finish, container);

        TextView depositToText = (TextView) rootView.findViewById(R.id.deposit_finish_deposited_to);
        TextView depositAmountText = (TextView) rootView.findViewById(R.id.deposit_finish_amount);

        successAnimation =
                (LottieAnimationView) rootView.findViewById(R.id.deposit_finish_success_icon);
        successAnimation.setOnClickListener(this);

        // The green check animation is used only when the data store id matches AccountType.JB;
        // otherwise the layout's own animation stays.
        if (dataStore != null && dataStore.getId() == AccountType.JB.getValue()) {
            successAnimation.setAnimation(R.raw.success_check_green);
        }

        rootView.findViewById(R.id.deposit_finish_view_account_button).setOnClickListener(this);
        rootView.findViewById(R.id.doneBtn).setOnClickListener(this);

        // Null arguments leave the layout's default text in place.
        if (accountNumber != null) {
            depositToText.setText(accountNumber);
        }

        if (amount != null) {
            // The amount string gets a dollar prefix as given; for example, "125.50" shows as
            // "$125.50".
            depositAmountText.setText("$" + amount);
        }
    }
}

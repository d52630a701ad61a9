package net.zenlario.android.view.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ButtonPanelBinding;
import net.zenlario.android.R;

/**
 * Two exits from the report flow. Each one closes this panel before calling the listener. A panel
 * rebuilt without its listener uses the card management screen that closing shows again.
 */
public class CardReportCallFragment extends CardReportBaseFragment implements View.OnClickListener {

    private CardReportCallListener listener;
    private ButtonPanelBinding binding;

    public CardReportCallFragment() {

    }

    /**
     * The listener is kept only in a field, not in the arguments. An instance rebuilt through the
     * no-argument constructor has a null listener until a click looks it up.
     */
    public static CardReportCallFragment newInstance(CardReportCallListener listener, String key) {
        CardReportCallFragment fragment = new CardReportCallFragment();
        // The type is null, so onAttach keeps the default title set by putArguments.
        putArguments(fragment, null, key);
        fragment.key = "CardReportCallFrag";
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onClick(View view) {

        Activity activity = getActivity();
        if (view.equals(binding.linkText)) {
            closeFragment();
            if (restoreListener(activity)) {
                this.listener.requestLock(this.card);
            }
        } else if (view.equals(binding.actionButton)) {
            closeFragment();
            if (restoreListener(activity)) {
                this.listener.showCardSettings();
            }
        }
    }

    private boolean restoreListener(Activity activity) {
        if (listener == null) {
            listener = CardActivity.cardManagementOf(activity);
        }
        return listener != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = ButtonPanelBinding.inflate(inflater, container, false);
        binding.actionButton.setOnClickListener(this);
        binding.linkText.setOnClickListener(this);
        binding.linkText.setClickableStringRes(R.string.card_report_call_lock_link);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clicks must not reach onClick after this, because binding is now null.
        this.binding = null;
    }
}

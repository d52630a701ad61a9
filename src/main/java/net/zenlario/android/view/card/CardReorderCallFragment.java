package net.zenlario.android.view.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ButtonFooterBinding;

/**
 * Card reorder screen whose button closes it and returns to the card settings
 */
public class CardReorderCallFragment extends CardReorderBaseFragment implements View.OnClickListener {

    private CardManagementFragment listener;
    private ButtonFooterBinding binding;

    /**
     * No headerBinding is set, so the base header setup and level animations do nothing on this
     * screen.
     */
    public static CardReorderCallFragment newInstance(CardManagementFragment parentFragment, String cardKey) {
        CardReorderCallFragment fragment = new CardReorderCallFragment();
        CardReorderBaseFragment.setupArguments(fragment, cardKey);
        fragment.key = "CardReorderCallFrag";
        fragment.listener = parentFragment;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment closes before the parent switches to card settings. A recreated fragment has
        // no parent reference and uses the card management screen that closing shows again.
        if (v.equals(binding.footerButton)) {
            Activity activity = getActivity();
            closeFragment();
            if (listener == null) {
                listener = CardActivity.cardManagementOf(activity);
            }
            if (listener != null) {
                listener.showCardSettings();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButtonFooterBinding binding = ButtonFooterBinding.inflate(inflater, container, false);
        binding.footerButton.setOnClickListener(this);
        this.binding = binding;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}

/*
 * Entry step of the card report flow. The action button moves on to YourCardFragment. A lock link,
 * shown only for an enabled card, closes this step and asks card management to lock the card.
 */
package net.zenlario.android.view.card;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.DetailPageBinding;
import app.cards.CardUtils;
import net.zenlario.android.R;

/**
 * First report step. cardManagement lives only in a field; after recreation the lock link uses
 * the card management screen that closing shows again.
 */
public class CardReportBeginFragment extends CardReportBaseFragment implements View.OnClickListener {
    private DetailPageBinding binding;
    private CardManagementFragment cardManagement;

    public static CardReportBeginFragment newInstance(CardManagementFragment listener, String cardKey) {
        CardReportBeginFragment fragment = new CardReportBeginFragment();
        fragment.key = "card-report.CardReportBeginFrag";
        // The reason is null at this step, and only the card key is stored.
        putArguments(fragment, null, cardKey);
        fragment.cardManagement = listener;
        return fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.linkText)) {
            // The activity is taken before closeFragment(), since the fallback lookup runs after
            // this fragment is closed.
            Activity activity = getActivity();
            closeFragment();
            if (cardManagement == null) {
                cardManagement = CardActivity.cardManagementOf(activity);
            }
            if (cardManagement != null) {
                // If no listener was stored or found in the activity, the link only closes this
                // step.
                cardManagement.requestLock(card);
            }
        } else if (view.equals(binding.actionButton)) {
            openFragment(YourCardFragment.newInstance(cardKey));
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedInstanceState) {
        binding = DetailPageBinding.inflate(getter, parent, false);
        binding.actionButton.setOnClickListener(this);
        callPanelBinding = binding.includedRow;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // For a card that CardUtils reports as not enabled, the divider and link are hidden and
        // the link gets no listener, so it cannot start a lock.
        if (!CardUtils.isCardEnabled(card)) {
            binding.divider.setVisibility(View.GONE);
            binding.linkText.setVisibility(View.GONE);
            return;
        }

        binding.linkText.setOnClickListener(this);
        binding.linkText.setClickableStringRes(R.string.card_report_lock_link);
    }
}

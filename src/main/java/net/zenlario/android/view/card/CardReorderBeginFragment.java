/*
 * First reorder step. It shows a summary page, switching its labels to debit wording for debit
 * cards. Its bottom button opens the status step with the same card key, reissue count and parent
 * fragment. The card comes from the base class's onStart, so when none is found the screen shows
 * an error and closes instead.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.zenlario.android.R;
import app.binding.PaymentSummaryBinding;

/**
 * First card reorder screen, with a button that continues to the next step
 */
public class CardReorderBeginFragment extends CardReorderBaseFragment implements View.OnClickListener {

    private PaymentSummaryBinding binding;
    /**
     * Held only in this field, not in the arguments, and passed on unchanged to the status step.
     */
    private CardManagementFragment listener;
    private int reissueCount;

    public static CardReorderBeginFragment newInstance(CardManagementFragment parentFragment, String cardKey, int cardReissueCount) {
        CardReorderBeginFragment fragment = new CardReorderBeginFragment();
        fragment.key = "card-reorder.CardReorderBeginFrag";
        Bundle args = CardReorderBaseFragment.setupArguments(fragment, cardKey);
        args.putInt("arg-reissue-count-key", cardReissueCount);
        fragment.listener = parentFragment;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent.
            reissueCount = getArguments().getInt("arg-reissue-count-key");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.bottomActionButton)) {
            openFragment(CardReorderStatusFragment.newInstance(listener, cardKey, reissueCount));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PaymentSummaryBinding binding = PaymentSummaryBinding.inflate(inflater, container, false);
        binding.bottomActionButton.setOnClickListener(this);
        this.binding = binding;
        // Lets the base class fill the header row in onStart.
        headerBinding = binding.itemRow;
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
        if (card != null) {
            // Only debit cards get the debit wording; other cards keep the layout's text.
            if (card.isDebitCard()) {
                binding.amountTotalLabel.setText(R.string.reorder_expect_arrival);
                binding.amountLabel.setText(R.string.fab_card_reorder);
                binding.amountTotalText.setText(R.string.border_expect_arrival_debt);
            }
        } else {
            showSnackbar("An Error occured. Please try again");
            // Closing is posted so it happens after onStart returns, not while the lifecycle call
            // is still running.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
        }
    }
}

/*
 * Final confirmation step of a card reorder. A tap on the secondary action button starts a
 * CardStatusTask with REORDER_CARD for the card and a design key, and onStatusCheck turns the
 * outcome into an error dialog or the success screen. Other buttons open the ship-sooner step,
 * close this step or show CardDestroyDetailFragment. The card, cardKey and level fields come from
 * CardReorderBaseFragment, and onStart sets the header animation range.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.PaymentDetailBinding;
import app.cards.CardBrokerFactory;
import app.cards.CardStatusCallback;
import app.cards.CardStatusTask;
import app.ui2.DialogModel;
import app.webfragment.BackListener;
import app.webfragment.RefreshListener;
import net.zenlario.android.BackgroundTask;

public class CardReorderShipFragment extends CardReorderBaseFragment implements View.OnClickListener, BackListener, CardStatusCallback, RefreshListener {
    private PaymentDetailBinding binding;
    private String designKey;

    /**
     * Builds the ship step. The design key is optional; when it is null, onClick falls back to the
     * card's image key.
     */
    public static CardReorderShipFragment newInstance(String cardKey, String design) {
        CardReorderShipFragment fragment = new CardReorderShipFragment();
        fragment.key = "card-reorder.CardReorderShipFrag";
        Bundle arguments = setupArguments(fragment, cardKey);
        arguments.putString("arg-design-key", design);
        return fragment;
    }

    @Override
    public void refresh() {
        // Animates to flipLevel, which onClick sets to 0 when the ship-sooner step is opened.
        animateToFlipLevel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            designKey = getArguments().getString("arg-design-key");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.iconSecondaryActionButton)) {
            // Progress goes up before the null check, so the no-card path also ends in
            // onStatusCheck(true), which dismisses it and shows the reorder error dialog.
            showProgress(false);

            if (card == null) {
                onStatusCheck(true);
                return;
            }

            String dKey = designKey == null ? card.getImageKey() : designKey;
            // This fragment is passed as the task's CardStatusCallback. Of that interface's two
            // methods only onStatusCheck acts; onCardStatus is empty.
            CardStatusTask statusTask = new CardStatusTask(this, card, dKey, CardStatusTask.CardStatusAction.REORDER_CARD);
            statusTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        } else if (view.equals(binding.ibanSwitch)) {
            if (card != null) {
                openFragment(CardReorderShipSoonerFragment.newInstance(cardKey));
                // flipLevel 0 is the level that refresh() animates to.
                flipLevel = 0;
            }
        } else if (view.equals(binding.headlineText)) {
            closeFragment();
        } else if (view.equals(binding.actionButtonText)) {
            CardDestroyDetailFragment.newInstance().show(getParentFragmentManager(), "CardDestroyDetailFrag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedState) {
        binding = PaymentDetailBinding.inflate(getter, parent, false);
        headerBinding = binding.includedLayout;

        binding.iconSecondaryActionButton.setOnClickListener(this);
        binding.ibanSwitch.setOnClickListener(this);
        binding.headlineText.setOnClickListener(this);
        binding.actionButtonText.setOnClickListener(this);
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

        if (card == null) {
            showSnackbar("An Error occured. Please try again");
            // Closing is posted to the root view's queue, so it runs after onStart has returned
            // rather than inside it.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
            return;
        }

        // Debit cards animate from 5625 to 8125 and others from 4000 to 7333. These starts equal
        // the verify step's end levels, and these ends equal the success step's start levels.
        startLevel = card.isDebitCard() ? 5625 : 4000;
        endLevel = card.isDebitCard() ? 8125 : 7333;
        animateToStartLevel();
    }

    @Override
    public void goBack() {
        cancelReorder();
    }

    @Override
    public void onCardStatus(boolean failed, boolean reorderPending) {
        // Do nothing
    }

    @Override
    public void onStatusCheck(boolean error) {
        dismissProgress();
        // Progress is dismissed before the guard, so it is cleared even when isSplitLayout() is
        // false and nothing else runs.
        if (!isSplitLayout()) return;

        if (error) {
            createAlertDialog(DialogModel.CARD_REORDER_ERROR);
            return;
        }

        // The broker cache is cleared before the model reload so the reload is not served cached
        // card data. The success step then gets the card's delivery window and debit flag.
        CardBrokerFactory.get(application).clearCache();
        viewModel.reload();
        openFragment(CardReorderSuccessFragment.newInstance(cardKey, card.getDeliveryStart(), card.getDeliveryEnd(), card.isDebitCard()));
    }
}

/*
 * Confirm step of the report flow. The action button shows progress and runs a CardLockResultTask
 * for the card and a design key. The task answers through onResult, which on success clears the
 * card cache, reloads the shared view model and opens CardReportSuccessFragment, and on failure
 * shows an error dialog. onStart sets the panel offsets by card type before animating the panel
 * in.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cards.CardBrokerFactory;
import app.cards.CardLockResultTask;
import app.cards.ResultCallback;
import app.binding.SwitchPageBinding;
import app.ui2.DialogModel;
import app.webfragment.BackListener;
import app.webfragment.RefreshListener;
import net.zenlario.android.BackgroundTask;

public class CardReportShipFragment extends CardReportBaseFragment implements View.OnClickListener, BackListener, ResultCallback, RefreshListener {
    private SwitchPageBinding binding;
    private String designKey;

    public CardReportShipFragment() {

    }

    public static CardReportShipFragment newInstance(String lostStolen, String key, String design) {
        CardReportShipFragment fragment = new CardReportShipFragment();
        fragment.key = "card-report.CardReportShipFrag";
        // The design key is added to the bundle putArguments returns and read back in onAttach.
        putArguments(fragment, lostStolen, key).putString("arg-design-key", design);
        return fragment;
    }

    @Override
    public void refresh() {
        animateCallPanelOut();
    }

    @Override
    public void onResult(boolean failed) {
        // Outside split layout the result is not handled at all.
        if (!isSplitLayout()) {
            return;
        }
        // Progress ends before either outcome is shown.
        dismissProgress();

        if (failed) {
            createAlertDialog(DialogModel.CARD_LOST_STOLEN_ERROR);
        } else {
            // The cards are refreshed and the view model reloaded before moving to the success
            // screen, which receives the card's current fields.
            CardBrokerFactory.get(application).clearCache();
            viewModel.reload();
            // The success screen is built from the card field loaded in onStart; the reload above
            // does not replace that field here.
            openFragment(CardReportSuccessFragment.newInstance(this.lostOrStolen, this.cardKey, card.getActivityUrl(),
                    card.getDeliveryStart(), card.getDeliveryEnd(), card.isDebitCard()));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            // Null when newInstance was given a null design; onClick then uses the card's image
            // key.
            designKey = getArguments().getString("arg-design-key");
        }
    }

    @Override
    public void onClick(View view) {

        if (view.equals(binding.actionButton)) {

            // Progress is shown before the task starts; onResult dismisses it.
            this.showProgress(false);

            // With no card, the flow goes straight to the failure path through onResult.
            if (card == null) {
                onResult(true);
            } else {
                // Without a design argument, the card's image key serves as the design key.
                String key = designKey == null ? this.card.getImageKey() : this.designKey;
                new CardLockResultTask(this, card, key)
                        .executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
            }

        } else if (view.equals(binding.toggleButton)) {
            if (this.card != null) {
                openFragment(CardReportShipSoonerFragment.newInstance(this.lostOrStolen, cardKey));
                // Evaluates to 0, kept for the next animateCallPanelOut through refresh.
                currentOffset = 7500 - 625 - 6875;
            }
        } else if (view.equals(binding.switchingText)) {
            // Calls closeFragment directly, without the confirmation that back shows.
            this.closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwitchPageBinding switchBinding = SwitchPageBinding.inflate(inflater, container, false);
        this.binding = switchBinding;
        // The content panel becomes the base class's call panel, so its rows follow the card type
        // in onStart.
        this.callPanelBinding = switchBinding.contentBinding;

        switchBinding.actionButton.setOnClickListener(this);
        switchBinding.toggleButton.setOnClickListener(this);
        switchBinding.switchingText.setOnClickListener(this);

        return switchBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.card != null) {

            // These run after super.onStart has loaded card. Debit cards get 5625 and 8125;
            // others get 4000 and 7333.
            openOffset = this.card.isDebitCard() ? 7500 - 1875 : 6000 - 2000;
            closedOffset = this.card.isDebitCard() ? 8750 - 625 : 9000 - 1667;

            // Must follow the two assignments above, since it reads both offsets.
            animateCallPanelIn();

            // For debit cards the second icon, label and value are hidden.
            if (this.card.isDebitCard()) {
                this.binding.secondIcon.setVisibility(View.GONE);
                this.binding.secondLabel.setVisibility(View.GONE);
                this.binding.secondValue.setVisibility(View.GONE);
            }
        } else {
            showSnackbar("An Error occurred. Please try again");
            closeFragment();
        }
    }

    @Override
    public void goBack() {
        // Back goes through the shared cancel confirmation.
        showCancelDialog();
    }
}

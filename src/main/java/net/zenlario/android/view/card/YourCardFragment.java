/*
 * Report step where the user picks Lost or Stolen for a card, or taps a link to close. A pick on
 * an enabled card first locks it with a CardListTask and flips the card image. onCardUpdate then
 * updates the view model and opens the next step. A pick on a card that is not enabled opens the
 * next step at once. The card, cardKey, lostOrStolen and the offset fields are inherited from
 * CardReportBaseFragment.
 */
package net.zenlario.android.view.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.binding.FormDetailBinding;
import app.cards.Card2;
import app.cards.CardListCallback;
import app.cards.CardListTask;
import app.cards.CardUtils;
import app.webfragment.RefreshListener;
import net.zenlario.android.BackgroundTask;
import net.zenlario.android.R;
import net.zenlario.android.views.ViewUtils;

/**
 * Report step where the user chooses whether the card was lost or stolen.
 */
public class YourCardFragment extends CardReportBaseFragment implements View.OnClickListener, CardListCallback, RefreshListener {

    private FormDetailBinding binding;

    private CardListTask updateTask;

    /**
     * Opens the next report step for the chosen reason. Debit cards go to the design step; all
     * others go straight to verification, with null as the third argument.
     */
    private void loadReportFragment() {
        if (card.isDebitCard()) {
            // Debit cards get the design step, and all other cards get verification with null as
            // the third argument.
            openFragment(CardReportDesignFragment.newInstance(lostOrStolen, cardKey));
            currentOffset = 3125;
        } else {
            openFragment(CardReportVerifyFragment.newInstance(lostOrStolen, cardKey, null));
            currentOffset = 4000;
        }
    }

    public static YourCardFragment newInstance(final String key) {
        YourCardFragment fragment = new YourCardFragment();
        fragment.key = "card-report.CardReportYourCardFrag";
        // The card key goes in the last position, and the first argument is null.
        CardReportBaseFragment.putArguments(fragment, null, key);
        return fragment;
    }

    private void reportCardStatus() {
        if (CardUtils.isCardEnabled(card)) {
            // lock the card first, the next step is loaded once the update returns
            showProgress(false);
            CardUiHelper.showFlippedState(binding.typeDetailBinding);
            // The UPDATE_LOCKED task runs on the thread pool, and its result comes back through
            // onCardUpdate.
            updateTask = new CardListTask(this, CardListTask.CardListAction.UPDATE_LOCKED, card, true);
            updateTask.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, application);
        } else {
            loadReportFragment();
        }
    }

    @Override
    public void refresh() {
        animateCallPanelOut();
    }

    @Override
    public void onCardList(List cards, boolean error) {
        // not used
    }

    @Override
    public void onCardUpdate(Card2 card, boolean error) {
        // The next step opens even after an error. Only on success is the flip toggled and the
        // card stored in the view model. The binding check covers a view that was destroyed while
        // the task ran.
        dismissProgress();
        if (!error) {
            if (binding != null) {
                CardUiHelper.toggleCardFlip(binding.typeDetailBinding);
            }
            viewModel.updateCard(card);
        }
        loadReportFragment();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while an update task is running, so a second lock request cannot start
        // until the first one returns.
        if (updateTask == null || updateTask.getStatus() != BackgroundTask.TaskStatus.RUNNING) {
            if (v.equals(binding.tranBtn)) {
                lostOrStolen = "Lost";
                reportCardStatus();
            } else if (v.equals(binding.typeBtn)) {
                lostOrStolen = "Stolen";
                reportCardStatus();
            } else if (v.equals(binding.switchingSubtextview)) {
                closeFragment();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FormDetailBinding.inflate(inflater, container, false);
        // The inherited panel binding is set from the inflated layout before onStart animates the
        // panel in.
        callPanelBinding = binding.switchingBtnBinding;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is only valid between onCreateView and onDestroyView.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a card there is nothing to show, so the fragment reports an error and closes
        // itself.
        if(card != null) {

            openOffset = 0;
            closedOffset = card.isDebitCard() ? 625 : 667;

            animateCallPanelIn();

            CardUiHelper.bindCardImage(binding.typeDetailBinding, card);
            if (CardUtils.isCardDisabled(card)) {
                binding.bottomInfoText.setText(R.string.act_card_disabled);
            }

            binding.tranBtn.setOnClickListener(this);
            binding.typeBtn.setOnClickListener(this);
            binding.switchingSubtextview.setOnClickListener(this);

            String nickname = CardUiHelper.getCardDisplayName(card);
            // The {accountNickname} placeholder is replaced with the display name. For example, a
            // card named "Travel" puts "Travel" wherever the placeholder appears.
            String desc = getString(R.string.act_card_report_desc).replace("{accountNickname}", nickname);
            binding.contentDetail.setText(desc);
            binding.contentTitle.setText(nickname);
            binding.titleText.setText(ViewUtils.formatCurrency(card.getBalance()));

        } else {
            showSnackbar("An Error occurred. Please try again");
            // Posting runs closeFragment on the main thread after onStart has returned, not from
            // inside it.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
        }
    }
}

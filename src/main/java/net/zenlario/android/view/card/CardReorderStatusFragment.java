/*
 * First reorder step, where the user says whether their address changed. Choosing the bottom
 * option (address OK) sets confirmed and choosing the top one clears it. The action button then
 * either leaves the flow for card details, or moves to the design step for debit cards or the
 * verify step for others. reissueCount, read from the arguments, allows the confirmed path only
 * below 6 reissues; at 6 or more onStart also shows a call message with the report phone styled.
 * onViewCreated finds the scroll and progress views that the click handlers scroll between.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.binding.PageDetailBinding;
import databinding.CardItemBinding;
import app.ui.selection.SelectionCardHelper;
import app.webfragment.RefreshListener;
import net.zenlario.android.R;

public class CardReorderStatusFragment extends CardReorderBaseFragment implements View.OnClickListener, RefreshListener {
    /**
     * Read in onAttach; a missing argument leaves 0, which counts as below the limit of 6.
     */
    private int reissueCount;

    /**
     * True only while the bottom option is selected; it decides where the action button leads.
     */
    private boolean confirmed = false;
    private CardItemBinding topOptionBinding;
    private CardItemBinding bottomOptionBinding;
    private ScrollView scrollView;
    private View progressView;
    private PageDetailBinding binding;
    private CardManagementFragment cardManagement;

    /**
     * cardManagement lives only in a field, not in the arguments bundle, so it is absent after
     * recreation.
     */
    public static CardReorderStatusFragment newInstance(CardManagementFragment listener, String cardKey, int reissueCount) {
        CardReorderStatusFragment fragment = new CardReorderStatusFragment();
        Bundle arguments = setupArguments(fragment, cardKey);
        arguments.putInt("arg-reissue-count-key", reissueCount);
        fragment.key = "card-reorder.CardReorderStatusFrag";
        fragment.cardManagement = listener;
        return fragment;
    }

    @Override
    public void refresh() {
        animateToFlipLevel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            reissueCount = getArguments().getInt("arg-reissue-count-key");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(bottomOptionBinding.cardView)) {
            SelectionCardHelper.selectCard(bottomOptionBinding);
            SelectionCardHelper.deselectCard(topOptionBinding);
            // With reissueCount 3, this option enables a reorder button that finishes the flow.
            // With 6 the button shows continue but is disabled, so the confirmed path cannot be
            // taken.
            confirmed = true;

            if (reissueCount < 6) {
                binding.actionButton.setText(R.string.card_reorder_status_reorder);
                binding.actionButton.setEnabled(true);
            } else {
                binding.actionButton.setText(R.string.card_reorder_status_continue);
                binding.actionButton.setEnabled(false);
            }

            // progressView is revealed and then scrolled to its bottom edge; the top option hides
            // it and scrolls back to 0.
            progressView.setVisibility(View.VISIBLE);
            scrollToProgress(true);
        } else if (view.equals(topOptionBinding.cardView)) {
            confirmed = false;
            SelectionCardHelper.selectCard(topOptionBinding);
            SelectionCardHelper.deselectCard(bottomOptionBinding);
            binding.actionButton.setEnabled(true);
            binding.actionButton.setText(R.string.card_reorder_status_continue);

            progressView.setVisibility(View.GONE);
            scrollToProgress(false);
        } else if (view.equals(binding.linkText)) {
            // Closing is skipped when no management screen was supplied, as after recreation.
            if (cardManagement != null) {
                closeFragment();
            }
        } else if (view.equals(binding.actionButton)) {
            // A confirmed choice under the limit opens card details. Any other tap goes on with
            // the reorder and stores the level that refresh() later animates to.
            if (confirmed && reissueCount < 6) {
                if (cardManagement != null) {
                    cardManagement.openCardDetails();
                }
                closeFragment();
            } else {
                if (card.isDebitCard()) {
                    // Debit cards go to the design step at level 3125. Others skip design and
                    // reach verify with a null design key at level 4000.
                    flipLevel = 3125;
                    openFragment(CardReorderDesignFragment.newInstance(cardKey));
                } else {
                    flipLevel = 4000;
                    openFragment(CardReorderVerifyFragment.newInstance(cardKey, null));
                }
            }
        } else if (view.equals(binding.messageText)) {
            // Only reachable when reissueCount is 6 or more, since only then does onStart attach
            // this listener.
            if (cardManagement != null) {
                cardManagement.showCardSettings();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedInstanceState) {
        binding = PageDetailBinding.inflate(getter, parent, false);

        binding.actionButton.setOnClickListener(this);
        topOptionBinding = binding.topItemBinding;
        bottomOptionBinding = binding.bottomItemBinding;
        // The top card gets the address-changed texts and the bottom card the address-OK texts,
        // and both are given this fragment as listener.
        SelectionCardHelper.bindTexts(topOptionBinding, R.string.card_reorder_address_changed_title, R.string.card_reorder_address_changed_desc, 0, this, true);
        SelectionCardHelper.bindTexts(bottomOptionBinding, R.string.card_reorder_address_ok_title, R.string.card_reorder_address_ok_desc, 0, this, true);
        binding.linkText.setOnClickListener(this);
        binding.linkText.setClickableStringRes(R.string.card_reorder_lock_link);
        headerBinding = binding.contentBinding;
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
            showSnackbar("An Error occurred. Please try again");
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
            return;
        }

        // Starts at 0, the first step. The ends are 625 for debit cards and 667 for the rest;
        // 667 is also the verify screen's start for non-debit cards.
        startLevel = 0;
        endLevel = card.isDebitCard() ? 625 : 667;
        animateToStartLevel();

        CardUiHelper.bindCardImage(binding.headerBinding, card);
        // The card image turns to its front state only when access is known and not usable; a null
        // access leaves the image as bound.
        if (card.getAccess() != null && !card.getAccess().isUsable()) {
            CardUiHelper.animateToFrontState(binding.headerBinding, true);
        }

        String accountNickname = CardUiHelper.getCardDisplayName(card);
        String subtitle = getString(R.string.card_reorder_status_subtitle).replace("{accountNickname}", accountNickname);
        binding.subtitleText.setText(subtitle);

        // At 6 or more reissues the message embeds the report phone and styles it; below that a
        // fixed message is shown.
        if (reissueCount >= 6) {
            String phone = CardUiHelper.getReportPhone(card, dataStore);
            String msg = getString(R.string.card_reorder_call_message).replace("{phoneNumber}", phone);
            SpannableString text = new SpannableString(msg);
            // The span covers the first place the phone text occurs in msg. For the message "Call
            // 555" and the phone "555" it spans 5 to 8.
            int start = msg.indexOf(phone);
            int end = start + phone.length();
            text.setSpan(new TextAppearanceSpan(getContext(), R.style.CardReorderPhoneText), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.messageText.setText(text);
            binding.messageText.setOnClickListener(this);
        } else {
            binding.messageText.setText(R.string.card_reorder_status_message);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.scroll_view);
        progressView = view.findViewById(R.id.main_layout);
    }

    private void scrollToProgress(final boolean scroll) {
        // new Handler() posts to the calling thread's looper, so the scroll runs after the current
        // click handling has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scroll ? progressView.getBottom() : 0);
            }
        });
    }
}

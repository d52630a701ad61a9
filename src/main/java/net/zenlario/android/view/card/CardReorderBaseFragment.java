/*
 * Shared base for the card reorder screens. A static helper sets the toolbar to a locked "Reorder
 * Card" page with an X navigation and stores the card key in the arguments, which onAttach reads
 * back. On each start it obtains the activity-scoped card view model and finds the card by key.
 * When a subclass has supplied a header binding, it fills the header for debit or other cards.
 * Subclasses that animate the header set the levels and call the animate helpers after
 * super.onStart(), so the card is already resolved.
 */
package net.zenlario.android.view.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import net.zenlario.android.R;
import app.binding.ItemRowBinding;
import app.cards.Card2;
import app.ui2.DialogModel;
import app.webfragment.AbstractAppFragment;
import viewmodel.CardViewModel;

abstract class CardReorderBaseFragment extends AbstractAppFragment {

    /**
     * Null when the view model has no card for cardKey; subclasses check it in onStart before
     * using it.
     */
    Card2 card;
    CardViewModel viewModel;
    String cardKey;
    ItemRowBinding headerBinding;
    /**
     * Drawable levels for the header image animation. Subclasses set startLevel and endLevel;
     * flipLevel stays 0 until a subclass assigns it.
     */
    int startLevel;
    int endLevel;
    int flipLevel;

    public CardReorderBaseFragment() {
    }

    public static Bundle setupArguments(CardReorderBaseFragment fragment, String cardKey) {
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Reorder Card";
        fragment.toolbarNavType = "X";
        Bundle args = new Bundle();
        args.putString("arg-card-key", cardKey);
        fragment.setArguments(args);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            cardKey = getArguments().getString("arg-card-key");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view model is scoped to the activity, so all reorder screens share it. The card is
        // looked up in split layout, or whenever none is held yet; otherwise it keeps its previous
        // value.
        viewModel = new ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(CardViewModel.appInstance)).get(CardViewModel.class);
        if (isSplitLayout() || card == null) {
            card = viewModel.findCard(cardKey);
        }
        if (headerBinding != null) {
            if (card != null) {
                headerBinding.titleText.setText(R.string.cardMgr_main_title);
                headerBinding.rowTwo.setVisibility(card.isDebitCard() ? View.VISIBLE : View.GONE);
                headerBinding.subtitleText.setVisibility(card.isDebitCard() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Both helpers end at endLevel and do nothing until a subclass has set headerBinding.
     */
    void animateToFlipLevel() {
        if (headerBinding != null) {
            CardUiHelper.animateLevel(headerBinding.switchImage, flipLevel, endLevel);
        }
    }

    void animateToStartLevel() {
        if (headerBinding != null) {
            CardUiHelper.animateLevel(headerBinding.switchImage, startLevel, endLevel);
        }
    }

    void cancelReorder() {
        createAlertDialog(DialogModel.CARD_REORDER_CANCEL);
    }

}

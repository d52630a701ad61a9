/*
 * Shared base for the card report screens. putArguments sets the toolbar flags and puts the report
 * type and card key into the arguments. onAttach reads them back into fields, and onStart fetches
 * the card by that key from a CardViewModel scoped to the activity. Each subclass points
 * callPanelBinding at its own panel and sets the three offsets, which animateCallPanelIn and
 * animateCallPanelOut hand to CardUiHelper.animateLevel.
 */
package net.zenlario.android.view.card;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.cards.Card2;
import app.binding.ItemRowBinding;
import app.ui2.DialogModel;
import app.webfragment.AbstractAppFragment;
import net.zenlario.android.R;
import viewmodel.CardViewModel;

abstract class CardReportBaseFragment extends AbstractAppFragment {

    /**
     * Report type from the arguments; it fills the title and the cancel dialog's placeholder. It
     * stays null when putArguments was given null.
     */
    String lostOrStolen;
    String cardKey;
    Card2 card;
    int openOffset;
    int closedOffset;
    /**
     * Set by a subclass just before it opens the next screen; animateCallPanelOut passes it where
     * animateCallPanelIn passes openOffset.
     */
    int currentOffset;
    CardViewModel viewModel;
    ItemRowBinding callPanelBinding;

    public CardReportBaseFragment() {

    }

    /**
     * Returns the bundle it attached so a caller can add keys, as CardReportShipFragment does with
     * the design key.
     */
    public static Bundle putArguments(CardReportBaseFragment fragment, String type, String key) {
        fragment.locked = true;
        fragment.showToolbar = true;
        fragment.showToolbarAlert = false;
        fragment.showToolbarMain = false;
        fragment.title = "Report Card Lost or Stolen";
        fragment.toolbarNavType = "X";
        Bundle args = new Bundle();
        args.putString("arg-lost-stolen", type);
        args.putString("arg-card-key", key);
        fragment.setArguments(args);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            lostOrStolen = getArguments().getString("arg-lost-stolen");

            if (!TextUtils.isEmpty(lostOrStolen)) {
                // An empty or missing type keeps the fixed title set in putArguments.
                this.setTitle("Report Card " + lostOrStolen);
            }

            cardKey = getArguments().getString("arg-card-key");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Scoped to the activity, so every report screen in that activity gets the same view
        // model.
        viewModel = new ViewModelProvider(
                requireActivity(), ViewModelProvider.Factory.from(CardViewModel.FACTORY)
        ).get(CardViewModel.class);

        // card is reloaded in split layout. Otherwise it is loaded once and then keeps its
        // previous value.
        if (isSplitLayout() || card == null) {
            this.card = viewModel.getCard(cardKey);
        }

        // The rows can change only once both the panel binding and the card exist.
        if (callPanelBinding != null && card != null) {

            View rowTwo = callPanelBinding.rowTwo;
            View rowThree = callPanelBinding.subtitleText;

            rowTwo.setVisibility(card.isDebitCard() ? View.VISIBLE : View.GONE);
            rowThree.setVisibility(card.isDebitCard() ? View.VISIBLE : View.GONE);
        }
    }

    void animateCallPanelOut() {
        if (callPanelBinding != null) {
            CardUiHelper.animateLevel(callPanelBinding.switchImage, currentOffset, closedOffset);
        }
    }

    void animateCallPanelIn() {
        if (callPanelBinding != null) {
            CardUiHelper.animateLevel(callPanelBinding.switchImage, openOffset, closedOffset);
        }
    }

    void showCancelDialog() {

        Dialog dialog = createAlertDialog(DialogModel.CARD_REPORT_CANCEL);

        // The text is changed only when the dialog, its window and a TextView with that id all
        // exist; otherwise nothing is replaced.
        if (dialog != null && dialog.getWindow() != null && dialog.getWindow().findViewById(R.id.text_alert) instanceof TextView) {
            TextView alertText = dialog.getWindow().findViewById(R.id.text_alert);
            String text = getString(R.string.card_report_cancel_message);
            text = text.replace("[Lost/Stolen]", lostOrStolen);
            alertText.setText(text);
        }
    }
}

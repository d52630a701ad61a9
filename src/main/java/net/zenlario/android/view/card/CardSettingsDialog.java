package net.zenlario.android.view.card;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import app.cards.Card2;
import app.rallenia.BankProps;
import app.rallenia.MobilePropUtils;
import app.webfragment.AbstractAppFragment;
import viewmodel.CardViewModel;

/**
 * The card settings list: change PIN, balance transfer, overdraft enrollment and travel
 * notifications. Each entry opens its bank page, built with the IBNK service key held by the
 * CardViewModel, in the parent fragment. Card and props are kept in fields, like the card
 * fragments' listeners, so a recreated dialog closes itself.
 */
public class CardSettingsDialog extends DialogFragment {

    private Card2 card;
    private BankProps bankProps;

    static CardSettingsDialog newInstance(Card2 card, BankProps bankProps) {
        CardSettingsDialog dialog = new CardSettingsDialog();
        dialog.card = card;
        dialog.bankProps = bankProps;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (card == null || bankProps == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final String serviceKey = new ViewModelProvider(requireActivity(),
                ViewModelProvider.Factory.from(CardViewModel.initializer)).get(CardViewModel.class).getCardProfile();

        final List<String> titles = new ArrayList<>();
        final List<AbstractAppFragment> pages = new ArrayList<>();
        addPage(titles, pages, MobilePropUtils.getPropOrDefault(bankProps, "page.cardManage.changePIN.title", "Change PIN"), CardUiHelper.changePinLink(bankProps, serviceKey));
        addPage(titles, pages, CardUiHelper.getBalanceTransferTitle(bankProps),
                CardUiHelper.balanceTransferLink(bankProps, serviceKey, card.getCardKey()));
        addPage(titles, pages, MobilePropUtils.getPropOrDefault(bankProps, "page.cardManage.overdraft.title", "Overdraft Enrollment"), CardUiHelper.overdraftLink(bankProps, serviceKey));
        addPage(titles, pages, MobilePropUtils.getPropOrDefault(bankProps, "page.cardManage.travelNotifications.title", "Travel Notifications"), CardUiHelper.travelNotificationsLink(bankProps, serviceKey));

        return new AlertDialog.Builder(requireContext())
                .setTitle(CardUiHelper.getCardDisplayName(card))
                .setItems(titles.toArray(new String[0]), (dialog, which) -> {
                    Fragment parent = getParentFragment();
                    if (parent instanceof AbstractAppFragment) {
                        ((AbstractAppFragment) parent).openFragment(pages.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * A page whose link could not be built (no key or no prop) is left out.
     */
    private static void addPage(List<String> titles, List<AbstractAppFragment> pages, String title, AbstractAppFragment page) {
        if (page != null) {
            titles.add(title);
            pages.add(page);
        }
    }
}

/*
 * Step shown when a faster shipment is wanted during a reorder. It offers a phone call through
 * ViewUtils.showNoDialerDialog, a jump to the card management screen, or closing. onStart sets the
 * header animation range and, for non-debit cards, swaps the layout to a single description.
 */
package net.zenlario.android.view.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.CheckoutFormBinding;
import app.webfragment.BackListener;
import net.zenlario.android.views.ViewUtils;

public class CardReorderShipSoonerFragment extends CardReorderBaseFragment implements View.OnClickListener, BackListener {
    private CheckoutFormBinding binding;

    public static CardReorderShipSoonerFragment newInstance(String cardKey) {
        CardReorderShipSoonerFragment fragment = new CardReorderShipSoonerFragment();
        fragment.key = "card-reorder.CardReorderShipSoonerFrag";
        setupArguments(fragment, cardKey);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.actionButton)) {
            // The phone may be null when no card was loaded. It is passed on as is.
            String phone = card == null ? null : card.getPhone();
            ViewUtils.showNoDialerDialog(this, phone);
        } else if (view.equals(binding.giftSwitch)) {
            // Opens a new management screen with the "manageCards" argument rather than closing
            // back through the reorder steps.
            openFragment(CardManagementFragment.newInstance("manageCards"));
        } else if (view.equals(binding.headlineText)) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedInstanceState) {
        binding = CheckoutFormBinding.inflate(getter, parent, false);
        // headerBinding, a CardReorderBaseFragment field, is set here before onStart calls
        // animateToStartLevel.
        headerBinding = binding.includedLayout;

        binding.actionButton.setOnClickListener(this);
        binding.giftSwitch.setOnClickListener(this);
        binding.headlineText.setOnClickListener(this);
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
            // Posted so that closing runs after onStart returns instead of during it.
            binding.getRoot().post(new Runnable() {
                @Override
                public void run() {
                    closeFragment();
                }
            });
            return;
        }

        // Animates from the ship step's end level (8125 for debit, 7333 otherwise) down to 0.
        startLevel = card.isDebitCard() ? 8125 : 7333;
        endLevel = 0;
        animateToStartLevel();

        // Non-debit cards show a single text in place of containers C and D.
        if (!card.isDebitCard()) {
            binding.description.setVisibility(View.VISIBLE);
            binding.giftNoteContainer.setVisibility(View.GONE);
            binding.actionButtonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBack() {
        // Back cancels the whole reorder instead of returning one step.
        cancelReorder();
    }
}

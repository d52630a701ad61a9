/*
 * Confirmation screen for a card whose replacement has been shipped. onStart fills a message with
 * the report phone number, makes that number clickable and plays a check-mark animation. The
 * separator tile asks the stored CardManagementFragment to show card settings, and the bottom
 * button closes the screen.
 */
package net.zenlario.android.view.card;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.CardItemBinding;
import net.zenlario.android.R;

/**
 * cardManagement is kept only in a field, not in the arguments bundle. After the system recreates
 * the fragment it is null, and separator clicks then do nothing.
 */
public class CardReorderShippedFragment extends CardReorderBaseFragment implements View.OnClickListener {
    private CardManagementFragment cardManagement;
    private CardItemBinding binding;

    public static CardReorderShippedFragment newInstance(CardManagementFragment listener, String cardKey) {
        CardReorderShippedFragment fragment = new CardReorderShippedFragment();
        setupArguments(fragment, cardKey);
        fragment.key = "CardReorderShippedFrag";
        fragment.cardManagement = listener;
        return fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(binding.tileSeparator)) {
            if (cardManagement != null) {
                cardManagement.showCardSettings();
            }
        } else if (view.equals(binding.bottomActionButton)) {
            closeFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater getter, ViewGroup parent, Bundle savedInstanceState) {
        binding = CardItemBinding.inflate(getter, parent, false);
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
        // Listeners are attached in onStart, so they are set again each time the fragment restarts
        // with the same binding.
        binding.bottomActionButton.setOnClickListener(this);

        String phone = CardUiHelper.getReportPhone(card, dataStore);
        // The {phoneNumber} placeholder in the string is replaced by the phone from CardUiHelper,
        // and the same phone text is then marked clickable.
        String text = getString(R.string.card_reorder_shipped_message).replace("{phoneNumber}", phone);
        binding.textWithLink.setText(text);
        binding.textWithLink.setClickableString(phone);
        binding.tileSeparator.setOnClickListener(this);

        // The cast holds only while anim_card_check inflates to an Animatable drawable; start()
        // plays it each time onStart runs.
        binding.tileViewIcon.setImageResource(R.drawable.anim_card_check);
        ((Animatable) binding.tileViewIcon.getDrawable()).start();
    }
}

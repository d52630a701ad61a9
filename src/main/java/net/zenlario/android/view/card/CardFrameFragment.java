/*
 * Fills a small card pane from the activity's shared CardViewModel. onCreateView inflates the
 * layout and finds the two text fields. Once the view exists, onViewCreated watches the selected
 * card and rewrites both texts on each change. onDestroyView drops the field references.
 */
package net.zenlario.android.view.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import net.zenlario.android.R;
import viewmodel.CardViewModel;

/**
 * Child pane of card management (R.id.card_frame_view): names the selected card and shows its
 * masked number, following the selection in the activity's CardViewModel.
 */
public class CardFrameFragment extends Fragment {

    private TextView titleText;
    private TextView numberText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_frame, container, false);
        titleText = view.findViewById(R.id.card_frame_title);
        numberText = view.findViewById(R.id.card_frame_number);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model is scoped to the activity, so this pane sees the same selection as any other
        // card screen that gets the model the same way.
        CardViewModel viewModel = new ViewModelProvider(requireActivity(),
                ViewModelProvider.Factory.from(CardViewModel.initializer)).get(CardViewModel.class);
        // The view's lifecycle owner is passed instead of the fragment, which ties the observation
        // to this view.
        viewModel.observeSelectedCard(getViewLifecycleOwner(), card -> {
            if (card == null) {
                titleText.setText(null);
                numberText.setText(null);
            } else {
                titleText.setText(CardUiHelper.getCardDisplayName(card));
                String lastFour = CardUiHelper.lastFourDigits(card);
                // For last digits "1234" this shows four bullets, a space, then 1234. A card
                // without last digits clears the line.
                numberText.setText(lastFour == null ? null : "\u2022\u2022\u2022\u2022 " + lastFour);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleText = null;
        numberText = null;
    }
}

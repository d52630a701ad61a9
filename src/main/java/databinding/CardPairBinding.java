/*
 * Inflates or wraps the pair layout, looks up its container and both cards, then builds each
 * card's own binding from that card's view. The lookups run in order, and the first one missing
 * ends the search with a NullPointerException naming that id; a nested card binding can instead
 * throw for a view missing inside its card.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;

/**
 * Binding for R.layout.selection_card_pair, one row of a selection sheet: a simple card (title
 * only) and a detailed card (title, subtitle, extra) in one container, of which one is shown.
 */
public final class CardPairBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /** Wraps both cards; its height is the height of the card shown. */
    @NonNull
    public final FrameLayout cardContainer;

    @NonNull
    public final CardItemBinding detailedCard;

    @NonNull
    public final SelectionCardBinding simpleCard;

    private CardPairBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cardContainer,
            @NonNull CardItemBinding detailedCard, @NonNull SelectionCardBinding simpleCard) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.detailedCard = detailedCard;
        this.simpleCard = simpleCard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached and added by hand, so bind always receives the layout's own root;
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.selection_card_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardPairBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup so that after a break it still names the view that was
            // not found.
            id = R.id.selection_card_real_height;
            FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.detailed_card;
            View detailedCard = ViewBindings.findChildViewById(rootView, id);
            if (detailedCard == null) {
                break missingId;
            }
            // Binding the card from its own view keeps the search inside it, since both cards use
            // the same radio and title ids.
            CardItemBinding binding_detailedCard = CardItemBinding.bind(detailedCard);

            id = R.id.simple_card;
            View simpleCard = ViewBindings.findChildViewById(rootView, id);
            if (simpleCard == null) {
                break missingId;
            }
            SelectionCardBinding binding_simpleCard = SelectionCardBinding.bind(simpleCard);

            // The root must be the layout's LinearLayout; any other root type fails this cast.
            return new CardPairBinding((LinearLayout) rootView, cardContainer, binding_detailedCard,
                    binding_simpleCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

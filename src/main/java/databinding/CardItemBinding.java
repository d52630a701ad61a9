package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.selectioncards.SelectionCardView;

/**
 * Binding for R.layout.selection_card_detailed: a selection card with a radio mark, a title, a
 * subtitle and an extra line. The card is the root view; it is the view that takes the clicks, so
 * the callers' names for it (card, cardView, container) all hold the same view.
 */
public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final SelectionCardView rootView;

    @NonNull
    public final SelectionCardView card;

    /** The card, under the name the card and switch screens compare clicked views with. */
    @NonNull
    public final SelectionCardView cardView;

    /** The card, under the name the support screens compare clicked views with. */
    @NonNull
    public final SelectionCardView container;

    @NonNull
    public final ImageView radio;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView extraText;

    private CardItemBinding(@NonNull SelectionCardView rootView, @NonNull ImageView radio,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView extraText) {
        this.rootView = rootView;
        this.card = rootView;
        this.cardView = rootView;
        this.container = rootView;
        this.radio = radio;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.extraText = extraText;
    }

    @Override
    @NonNull
    public SelectionCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.selection_card_detailed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.selection_card_radio;
            ImageView radio = ViewBindings.findChildViewById(rootView, id);
            if (radio == null) {
                break missingId;
            }

            id = R.id.selection_card_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.selection_card_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.selection_card_extra;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            return new CardItemBinding((SelectionCardView) rootView, radio, titleText, subtitleText,
                    extraText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

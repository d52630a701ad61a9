/*
 * Binds the simple selection card by finding its radio mark and title under the card root; a
 * missing one stops the lookup with a NullPointerException naming its id. The detailed card uses
 * the same two ids, so bind must be given the simple card's own root for the lookups to land
 * inside it.
 */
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
 * Binding for R.layout.selection_card_simple: a selection card with a radio mark and one line of
 * text. The card is the root view.
 */
public final class SelectionCardBinding implements ViewBinding {
    @NonNull
    private final SelectionCardView rootView;

    @NonNull
    public final SelectionCardView card;

    @NonNull
    public final ImageView radio;

    @NonNull
    public final TextView titleText;

    private SelectionCardBinding(@NonNull SelectionCardView rootView, @NonNull ImageView radio,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        // card and rootView are the same object, so either can be compared with a clicked view.
        this.card = rootView;
        this.radio = radio;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public SelectionCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectionCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand, so bind receives the card itself as root; a null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.selection_card_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectionCardBinding bind(@NonNull View rootView) {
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

            // The cast requires the layout's root to be a SelectionCardView.
            return new SelectionCardBinding((SelectionCardView) rootView, radio, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

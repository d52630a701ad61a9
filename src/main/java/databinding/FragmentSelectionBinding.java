/*
 * Binds the selection sheet layout by looking up the title, the card list and the action button
 * under the root, in that order. The first id not found stops the lookup, and its resource name
 * goes into the NullPointerException thrown. inflate builds the view tree and hands its root to
 * bind, so both paths run the same checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;

/**
 * Binding for R.layout.fragment_selection, the selection bottom sheet: a title, the card list
 * (laid out by a BottomSheetRecyclerLayoutManager) and an action button.
 */
public final class FragmentSelectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final RecyclerView cardList;

    @NonNull
    public final Button actionButton;

    private FragmentSelectionBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
            @NonNull RecyclerView cardList, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.cardList = cardList;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added below, so the returned root is the inflated
        // layout even when a parent is given; a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelectionBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the error with id still
        // holding the missing view's id.
        missingId: {
            id = R.id.selection_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.selection_card_list;
            RecyclerView cardList = ViewBindings.findChildViewById(rootView, id);
            if (cardList == null) {
                break missingId;
            }

            id = R.id.selection_action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Reached only when all three views were found.
            return new FragmentSelectionBinding((LinearLayout) rootView, titleView, cardList,
                    actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the card_overlay layout, whose FrameLayout root holds three images, two text views, a
 * guideline and a card, so each is reachable as a final field. inflate creates the views detached,
 * optionally adds them to the parent, then delegates to bind, which is also the entry point for a
 * hierarchy inflated elsewhere. bind searches below the root for each id in turn and throws on the
 * first one absent, so a returned binding never carries a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.zenlario.android.R;

public final class CardOverlayBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ImageView thirdImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView secondText;

    private CardOverlayBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final ImageView firstImage,
            @NonNull final ImageView secondImage,
            @NonNull final ImageView thirdImage,
            @NonNull final TextView firstText,
            @NonNull final Guideline guideline,
            @NonNull final CardView cardView,
            @NonNull final TextView secondText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstText = firstText;
        this.guideline = guideline;
        this.cardView = cardView;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardOverlayBinding inflate(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater size the root with parent's
        // layout params while still returning the card_overlay root itself; attachment, when
        // requested, follows as a separate addView.
        final View root = inflater.inflate(R.layout.card_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardOverlayBinding bind(@NonNull final View rootView) {
        int id;
        // Lookups run in field order; each break leaves id pointing at the view that was not
        // found, and the remaining lookups are skipped.
        missingId: {
            id = R.id.first_image;
            // findChildViewById searches only below rootView, so an id carried by the root itself
            // would not match here.
            final ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) break missingId;

            id = R.id.second_image;
            final ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) break missingId;

            id = R.id.third_image;
            final ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thirdImage == null) break missingId;

            id = R.id.first_text;
            final TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) break missingId;

            id = R.id.guideline;
            // The Guideline is looked up like any other child, so the layout must give it this id
            // inside the root for bind to succeed.
            final Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) break missingId;

            id = R.id.card_view;
            final CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) break missingId;

            id = R.id.second_text;
            final TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) break missingId;

            return new CardOverlayBinding((FrameLayout) rootView, firstImage, secondImage, thirdImage,
                    firstText, guideline, cardView, secondText);
        }
        // Reached only through a break: the numeric id becomes its full resource name, so when
        // only second_text is absent the message ends with that entry name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

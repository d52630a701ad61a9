/*
 * Binds the photo_grid layout, whose root is itself a CardView, exposing an inner card, a progress
 * bar, five image views and the root card again under a second name. inflate creates the views and
 * passes the root to bind; bind finds each child by id, reuses the root for cardContainer without
 * a lookup, and throws on the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.zenlario.android.R;

public final class PhotoGridBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * A child card found under photo_grid_card_view, different from the root card because
     * findChildViewById skips the root view itself.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CardView cardContainer;

    @NonNull
    public final ImageView photoView;

    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView badgeView;

    @NonNull
    public final ImageView overlayView;

    private PhotoGridBinding(
            @NonNull final CardView rootView,
            @NonNull final CardView cardView,
            @NonNull final ProgressBar progressBar,
            @NonNull final CardView cardContainer,
            @NonNull final ImageView photoView,
            @NonNull final ImageView thumbnailView,
            @NonNull final ImageView iconView,
            @NonNull final ImageView badgeView,
            @NonNull final ImageView overlayView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.progressBar = progressBar;
        this.cardContainer = cardContainer;
        this.photoView = photoView;
        this.thumbnailView = thumbnailView;
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.overlayView = overlayView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PhotoGridBinding inflate(@NonNull final LayoutInflater inflater,
                                           @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false returns the photo_grid root card itself, with parent used only for
        // layout params; attaching is done by addView below.
        final View root = inflater.inflate(R.layout.photo_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhotoGridBinding bind(@NonNull final View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it on the view that was missing and the
        // code after the block reports it.
        missingId: {
            id = R.id.photo_grid_card_view;
            final CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) break missingId;

            id = R.id.photo_grid_progress_bar;
            final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;

            // The root card is also exposed as the card container.
            final CardView cardContainer = (CardView) rootView;

            // The cardContainer step only casts the root and cannot break, so id still holds
            // photo_grid_progress_bar until it is reassigned here.
            id = R.id.photo_view;
            final ImageView photoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) break missingId;

            id = R.id.thumbnail_view;
            final ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) break missingId;

            id = R.id.photo_grid_icon_view;
            final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) break missingId;

            id = R.id.badge_view;
            final ImageView badgeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeView == null) break missingId;

            id = R.id.overlay_view;
            final ImageView overlayView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) break missingId;

            // cardContainer is passed twice, as the root and as the public field, so both hold one
            // object; a root that is not a CardView has already thrown ClassCastException at the
            // cardContainer cast.
            return new PhotoGridBinding(cardContainer, cardView, progressBar, cardContainer,
                    photoView, thumbnailView, iconView, badgeView, overlayView);
        }
        // Reached only through a break; the id is turned into its resource name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

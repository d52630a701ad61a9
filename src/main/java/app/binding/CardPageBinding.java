/*
 * Gives typed access to the views of the card_page_success layout through one object whose final
 * fields are set once. inflate builds the layout from R.layout.card_page_success, adds it to a
 * container when asked, and passes the new root to bind. bind can also be called on its own for a
 * view tree that already exists. bind looks up eleven child IDs in a fixed chain and wraps the
 * R.id.content_view child in an ItemRowBinding. Only when every lookup succeeds does it call the
 * private constructor; a missing ID stops the chain and throws a NullPointerException naming that
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;

/**
 * Binding object for the card page layout.
 */
public final class CardPageBinding implements ViewBinding {

    /**
     * Filled from R.id.scroll_view, the last of the eleven lookups, so it is checked only after
     * every other ID has been found.
     */
    public final ScrollView scrollView;

    /**
     * The FrameLayout with ID R.id.layout; PageDetailBinding binds the same ID with the same class
     * to its own containerLayout.
     */
    public final FrameLayout containerLayout;

    public final View overlayView;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Not a direct lookup result: bind finds the view with ID R.id.content_view and wraps it with
     * ItemRowBinding.bind.
     */
    public final ItemRowBinding contentBinding;

    /**
     * Holds the view with ID R.id.button cast to TextView, which is the fourth lookup in bind.
     */
    public final TextView priceText;

    public final TextView descriptionText;

    /**
     * Holds the view with ID R.id.footer; if the view under that ID is not a CtsMajorButton, bind
     * throws ClassCastException instead of the missing-view NullPointerException.
     */
    public final CtsMajorButton actionButton;

    /**
     * Bound from R.id.card_page_success_card_view, the third lookup.
     */
    public final MaterialCardView cardView;

    public final ImageView imageView;

    /**
     * Parameters follow the lookup order in bind rather than the field declaration order. Because
     * five of them are TextView-compatible types, swapping two arguments still compiles but binds
     * the wrong view. Being private, this is reached only through bind.
     */
    private CardPageBinding(
            final ConstraintLayout rootView,
            final TextView titleText,
            final TextView subtitleText,
            final MaterialCardView cardView,
            final TextView priceText,
            final CtsMajorButton actionButton,
            final FrameLayout containerLayout,
            final View overlayView,
            final TextView descriptionText,
            final ItemRowBinding contentBinding,
            final ImageView imageView,
            final ScrollView scrollView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cardView = cardView;
        this.priceText = priceText;
        this.actionButton = actionButton;
        this.containerLayout = containerLayout;
        this.overlayView = overlayView;
        this.descriptionText = descriptionText;
        this.contentBinding = contentBinding;
        this.imageView = imageView;
        this.scrollView = scrollView;
    }

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot hands it out so a caller can set
     * or attach the whole layout.
     */
    private final ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Binds the provided view hierarchy to this binding object.
     *
     * @param rootView The root view of the layout.
     * @return A binding object bound to the provided view hierarchy.
     * @throws java.lang.NullPointerException If any ID in this binding is
     *                                        missing from the provided view hierarchy.
     */
    public static CardPageBinding bind(final View rootView) {
        // viewId is overwritten just before each lookup, so at the throw it still names the lookup
        // that returned null. For example, if R.id.subtitle is absent, title is found, subtitle is
        // null, the nine later IDs are never read, and the message names R.id.subtitle.
        int viewId = R.id.title;
        final TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (title != null) {
            viewId = R.id.subtitle;
            final TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (subtitle != null) {
                viewId = R.id.card_page_success_card_view;
                final MaterialCardView cardView =
                        (MaterialCardView) ViewBindings.findChildViewById(rootView, viewId);
                if (cardView != null) {
                    viewId = R.id.button;
                    final TextView button = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                    if (button != null) {
                        viewId = R.id.footer;
                        final CtsMajorButton footer =
                                (CtsMajorButton) ViewBindings.findChildViewById(rootView, viewId);
                        if (footer != null) {
                            viewId = R.id.layout;
                            final FrameLayout layout =
                                    (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
                            if (layout != null) {
                                viewId = R.id.overlay;
                                final View overlay = ViewBindings.findChildViewById(rootView, viewId);
                                if (overlay != null) {
                                    viewId = R.id.description;
                                    final TextView description =
                                            (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (description != null) {
                                        viewId = R.id.content_view;
                                        final View contentView =
                                                ViewBindings.findChildViewById(rootView, viewId);
                                        if (contentView != null) {
                                            // The nested binding is built as soon as content_view
                                            // is found, before R.id.image is looked up. An
                                            // exception from ItemRowBinding.bind leaves this
                                            // method directly and never reaches the message built
                                            // at the end.
                                            final ItemRowBinding content =
                                                    ItemRowBinding.bind(contentView);
                                            viewId = R.id.image;
                                            final ImageView image =
                                                    (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                            if (image != null) {
                                                viewId = R.id.scroll_view;
                                                final ScrollView scrollView =
                                                        (ScrollView) ViewBindings.findChildViewById(
                                                                rootView, viewId);
                                                if (scrollView != null) {
                                                    // The root cast requires the bound view itself to be
                                                    // a ConstraintLayout; any other class throws
                                                    // ClassCastException here, after all eleven lookups
                                                    // have passed.
                                                    return new CardPageBinding(
                                                            (ConstraintLayout) rootView,
                                                            title,
                                                            subtitle,
                                                            cardView,
                                                            button,
                                                            footer,
                                                            layout,
                                                            overlay,
                                                            description,
                                                            content,
                                                            image,
                                                            scrollView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:type/entry form, so a missing R.id.image gives a
        // message ending in id/image.
        final String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the {@link CardPageBinding} instance.
     *
     * @param inflater  The layout inflater.
     * @param container The view group container.
     * @param attach    True, if the inflated view is added to the container. Otherwise, false.
     * @return The instance of {@link CardPageBinding}.
     */
    public static CardPageBinding inflate(final LayoutInflater inflater,
            final ViewGroup container, final boolean attach) {
        // Passing the container with attachToRoot false lets the inflater take layout params from
        // the container without adding the view. The addView below does the attaching, so attach
        // true needs a non-null container. Because addView runs before bind, a failing bind leaves
        // the root already inside the container.
        final View root =
                inflater.inflate(R.layout.card_page_success, container, false);
        if (attach) {
            container.addView(root);
        }
        return CardPageBinding.bind(root);
    }
}

/*
 * Holds the views of the page_detail layout, including four nested bindings, as final fields
 * filled in one pass. inflate builds R.layout.page_detail, adds the root to the container when
 * asked, and then calls bind; bind can also wrap a tree inflated elsewhere. bind runs twenty
 * lookups in a fixed chain, wrapping each nested view as soon as it is found. R.id.card_title_view
 * becomes a CardOverlayBinding, R.id.content_view an ItemRowBinding, and R.id.item_one and
 * R.id.item_two each its own CardItemBinding. Only when all twenty are present does the private
 * constructor run; otherwise a NullPointerException carries the missing ID's resource name.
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

import databinding.CardItemBinding;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.views.TextWithLinkView;

/**
 * Binding object for the page detail layout.
 */
public final class PageDetailBinding implements ViewBinding {

    /**
     * The ConstraintLayout with ID R.id.main_layout, held in its own field next to rootView; its
     * cast throws ClassCastException if that ID names another class.
     */
    public final ConstraintLayout mainLayout;

    /**
     * From R.id.detail_page_switch_panel_one, the first lookup, kept as a plain View so no cast
     * can fail.
     */
    public final View backgroundView;

    /**
     * The ImageView with ID R.id.icon_image, the eighteenth lookup.
     */
    public final ImageView iconImage;

    /**
     * The TextView with ID R.id.message_text.
     */
    public final TextView messageText;

    /**
     * From R.id.page_detail_link_text, the final lookup; the constructor is reached only once this
     * view is found and is a TextWithLinkView.
     */
    public final TextWithLinkView linkText;

    /**
     * From R.id.page_detail_separator, a plain View with no cast.
     */
    public final View separatorView;

    /**
     * The view with ID R.id.button cast to TextView, the same ID and class that CardPageBinding
     * stores in priceText.
     */
    public final TextView titleText;

    /**
     * The view with ID R.id.footer as a CtsMajorButton; R.id.page_detail_footer is a separate ID
     * that feeds footerView.
     */
    public final CtsMajorButton actionButton;

    /**
     * The FrameLayout with ID R.id.layout.
     */
    public final FrameLayout containerLayout;

    /**
     * The plain View with ID R.id.overlay.
     */
    public final View overlayView;

    /**
     * Wraps the view with ID R.id.card_title_view through CardOverlayBinding.bind.
     */
    public final CardOverlayBinding headerBinding;

    /**
     * The TextView with ID R.id.page_detail_sub_title.
     */
    public final TextView subtitleText;

    /**
     * From R.id.page_detail_footer, kept as a plain View.
     */
    public final View footerView;

    /**
     * Wraps the view with ID R.id.content_view through ItemRowBinding.bind, the same ID and
     * binding class that CardPageBinding uses.
     */
    public final ItemRowBinding contentBinding;

    /**
     * From R.id.detail_page_switch_spacer_one, a plain View.
     */
    public final View progressView;

    /**
     * From R.id.spacer_three, a plain View.
     */
    public final View emptyView;

    /**
     * From R.id.panel_three, a plain View.
     */
    public final View errorView;

    /**
     * From R.id.scroll_view. Here it is the fourteenth of twenty lookups rather than the last, so
     * six more IDs are still checked after it.
     */
    public final ScrollView scrollView;

    /**
     * A CardItemBinding built from the view with ID R.id.item_one.
     */
    public final CardItemBinding topItemBinding;

    /**
     * A second, separate CardItemBinding built from R.id.item_two, so the two item views are
     * accessed through different objects.
     */
    public final CardItemBinding bottomItemBinding;

    /**
     * Parameters follow the lookup order in bind rather than the field declaration order. Several
     * are plain Views or TextViews, so a swapped argument still compiles but stores the wrong
     * view. Being private, it is reached only through bind.
     */
    private PageDetailBinding(
            final ConstraintLayout rootView,
            final View backgroundView,
            final View separatorView,
            final TextView titleText,
            final CtsMajorButton actionButton,
            final FrameLayout containerLayout,
            final View overlayView,
            final CardOverlayBinding headerBinding,
            final TextView subtitleText,
            final View footerView,
            final ItemRowBinding contentBinding,
            final View progressView,
            final View emptyView,
            final View errorView,
            final ScrollView scrollView,
            final CardItemBinding topItemBinding,
            final CardItemBinding bottomItemBinding,
            final ConstraintLayout mainLayout,
            final ImageView iconImage,
            final TextView messageText,
            final TextWithLinkView linkText) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.separatorView = separatorView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.containerLayout = containerLayout;
        this.overlayView = overlayView;
        this.headerBinding = headerBinding;
        this.subtitleText = subtitleText;
        this.footerView = footerView;
        this.contentBinding = contentBinding;
        this.progressView = progressView;
        this.emptyView = emptyView;
        this.errorView = errorView;
        this.scrollView = scrollView;
        this.topItemBinding = topItemBinding;
        this.bottomItemBinding = bottomItemBinding;
        this.mainLayout = mainLayout;
        this.iconImage = iconImage;
        this.messageText = messageText;
        this.linkText = linkText;
    }

    /**
     * The view given to bind, cast to ConstraintLayout; getRoot returns this reference, not
     * mainLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Narrows the View return type declared by ViewBinding to ConstraintLayout.
     */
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
    public static PageDetailBinding bind(final View rootView) {
        // viewId is reassigned just before each lookup, so when a lookup returns null it still
        // holds the ID that failed; the throw at the end reads it. The IDs are probed in ascending
        // order and the chain stops at the first miss, so when several views are absent only the
        // lowest ID is reported. For example, if R.id.page_detail_separator and
        // R.id.detail_page_switch_spacer_one are both absent, the message names
        // R.id.page_detail_separator, and nothing after it is looked up.
        int viewId = R.id.detail_page_switch_panel_one;
        final View background = ViewBindings.findChildViewById(rootView, viewId);
        if (background != null) {
            viewId = R.id.page_detail_separator;
            final View separator = ViewBindings.findChildViewById(rootView, viewId);
            if (separator != null) {
                viewId = R.id.button;
                // Cast to TextView even though the ID is R.id.button; a view of a class outside
                // TextView under that ID throws ClassCastException here.
                final TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                if (title != null) {
                    viewId = R.id.footer;
                    final CtsMajorButton button =
                            (CtsMajorButton) ViewBindings.findChildViewById(rootView, viewId);
                    if (button != null) {
                        viewId = R.id.layout;
                        final FrameLayout layout =
                                (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
                        if (layout != null) {
                            viewId = R.id.overlay;
                            final View overlay = ViewBindings.findChildViewById(rootView, viewId);
                            if (overlay != null) {
                                viewId = R.id.card_title_view;
                                final View cardTitleView = ViewBindings.findChildViewById(rootView, viewId);
                                if (cardTitleView != null) {
                                    // The nested binding is built as soon as card_title_view is
                                    // found, before page_detail_sub_title is looked up. An
                                    // exception from CardOverlayBinding.bind leaves the method
                                    // without reaching the message at the end.
                                    final CardOverlayBinding cardTitle =
                                            CardOverlayBinding.bind(cardTitleView);
                                    viewId = R.id.page_detail_sub_title;
                                    final TextView subTitle =
                                            (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (subTitle != null) {
                                        viewId = R.id.page_detail_footer;
                                        final View footer = ViewBindings.findChildViewById(rootView, viewId);
                                        if (footer != null) {
                                            viewId = R.id.content_view;
                                            final View contentView =
                                                    ViewBindings.findChildViewById(rootView, viewId);
                                            if (contentView != null) {
                                                final ItemRowBinding content =
                                                        ItemRowBinding.bind(contentView);
                                                viewId = R.id.detail_page_switch_spacer_one;
                                                final View progressItem =
                                                        ViewBindings.findChildViewById(rootView, viewId);
                                                if (progressItem != null) {
                                                    viewId = R.id.spacer_three;
                                                    final View emptyItem =
                                                            ViewBindings.findChildViewById(rootView, viewId);
                                                    if (emptyItem != null) {
                                                        viewId = R.id.panel_three;
                                                        final View errorItem =
                                                                ViewBindings.findChildViewById(rootView, viewId);
                                                        if (errorItem != null) {
                                                            viewId = R.id.scroll_view;
                                                            final ScrollView scrollView =
                                                                    (ScrollView) ViewBindings.findChildViewById(
                                                                            rootView, viewId);
                                                            if (scrollView != null) {
                                                                viewId = R.id.item_one;
                                                                final View topItem =
                                                                        ViewBindings.findChildViewById(rootView,
                                                                                viewId);
                                                                if (topItem != null) {
                                                                    // Built before R.id.item_two is looked up, so a
                                                                    // missing item_two is reported only after item_one
                                                                    // has already been bound.
                                                                    final CardItemBinding
                                                                            topItemBinding =
                                                                            CardItemBinding.bind(
                                                                                    topItem);
                                                                    viewId = R.id.item_two;
                                                                    final View bottomItem =
                                                                            ViewBindings.findChildViewById(rootView,
                                                                                    viewId);
                                                                    if (bottomItem != null) {
                                                                        final CardItemBinding
                                                                                bottomItemBinding =
                                                                                CardItemBinding
                                                                                        .bind(bottomItem);
                                                                        viewId = R.id.main_layout;
                                                                        final ConstraintLayout
                                                                                mainLayout =
                                                                                (ConstraintLayout) ViewBindings
                                                                                        .findChildViewById(rootView,
                                                                                                viewId);
                                                                        if (mainLayout != null) {
                                                                            viewId = R.id.icon_image;
                                                                            final ImageView
                                                                                    iconImage =
                                                                                    (ImageView) ViewBindings
                                                                                            .findChildViewById(rootView,
                                                                                                    viewId);
                                                                            if (iconImage != null) {
                                                                                viewId = R.id.message_text;
                                                                                final TextView
                                                                                        messageText =
                                                                                        (TextView) ViewBindings
                                                                                                .findChildViewById(rootView,
                                                                                                        viewId);
                                                                                if (messageText
                                                                                        != null) {
                                                                                    viewId = R.id.page_detail_link_text;
                                                                                    final TextWithLinkView
                                                                                            linkText
                                                                                            =
                                                                                            (TextWithLinkView) ViewBindings
                                                                                                    .findChildViewById(rootView,
                                                                                                            viewId);
                                                                                    if (linkText
                                                                                            != null) {
                                                                                        // Reached only after all twenty lookups succeed; the
                                                                                        // root cast then requires rootView to be a
                                                                                        // ConstraintLayout.
                                                                                        return new PageDetailBinding(
                                                                                                (ConstraintLayout) rootView,
                                                                                                background,
                                                                                                separator,
                                                                                                title,
                                                                                                button,
                                                                                                layout,
                                                                                                overlay,
                                                                                                cardTitle,
                                                                                                subTitle,
                                                                                                footer,
                                                                                                content,
                                                                                                progressItem,
                                                                                                emptyItem,
                                                                                                errorItem,
                                                                                                scrollView,
                                                                                                topItemBinding,
                                                                                                bottomItemBinding,
                                                                                                mainLayout,
                                                                                                iconImage,
                                                                                                messageText,
                                                                                                linkText);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId still holds the first ID that returned null, and getResourceName turns it into
        // the package:type/entry form shown after the fixed prefix.
        final String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the {@link PageDetailBinding} instance.
     *
     * @param inflater  The layout inflater.
     * @param container The view group container.
     * @param attach    True, if the inflated view is added to the container. Otherwise, false.
     * @return The instance of {@link PageDetailBinding}.
     */
    public static PageDetailBinding inflate(final LayoutInflater inflater,
            final ViewGroup container, final boolean attach) {
        // Passing the container with attachToRoot false lets the inflater take layout params from
        // it without adding the view.
        final View root =
                inflater.inflate(R.layout.page_detail, container, false);
        // With attach true, container must be non-null. Because addView runs before bind, a
        // failing bind leaves the root already attached.
        if (attach) {
            container.addView(root);
        }
        return PageDetailBinding.bind(root);
    }
}

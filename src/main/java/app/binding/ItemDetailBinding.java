/*
 * Binds the item_detail layout, a ConstraintLayout root with plain spacer and panel views, styled
 * text views, a button, a frame container, a link text view and two row views, so screens reach
 * them through final fields. inflate builds the views and forwards the root to bind; bind walks
 * nineteen ids in a fixed order, and for the two row ids it hands the found row view to
 * CardItemBinding.bind so each row gets its own nested binding. The first id that is not found
 * stops the walk and is reported by name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import databinding.CardItemBinding;
import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsBoldTextView;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSemiBoldTextView;
import net.zenlario.android.views.TextWithLinkView;

public final class ItemDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View because bind does no cast for this id; it is found under
     * detail_page_switch_spacer_one, so field name and id differ.
     */
    @NonNull
    public final View headerView;

    @NonNull
    public final View subtitleView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final View leftView;

    @NonNull
    public final View rightView;

    @NonNull
    public final CtsSemiBoldTextView titleText;

    @NonNull
    public final CtsSemiBoldTextView subtitleText;

    @NonNull
    public final CtsSemiBoldTextView captionText;

    @NonNull
    public final View spacerView;

    @NonNull
    public final View footerView;

    @NonNull
    public final CtsBoldTextView boldText;

    /**
     * A nested binding rather than a view: bind finds the first_row_view child and wraps it with
     * CardItemBinding.bind, so the row's own views are reached through this object.
     */
    @NonNull
    public final CardItemBinding firstRowBinding;

    @NonNull
    public final CardItemBinding secondRowBinding;

    @NonNull
    public final CtsMajorButton actionButton;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextWithLinkView linkText;

    @NonNull
    public final CtsSemiBoldTextView summaryText;

    @NonNull
    public final View bottomView;

    @NonNull
    public final View footerDividerView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the arguments are stored as given.
     */
    private ItemDetailBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final View headerView,
            @NonNull final View subtitleView,
            @NonNull final View dividerView,
            @NonNull final View leftView,
            @NonNull final View rightView,
            @NonNull final CtsSemiBoldTextView titleText,
            @NonNull final CtsSemiBoldTextView subtitleText,
            @NonNull final CtsSemiBoldTextView captionText,
            @NonNull final View spacerView,
            @NonNull final View footerView,
            @NonNull final CtsBoldTextView boldText,
            @NonNull final CardItemBinding firstRowBinding,
            @NonNull final CardItemBinding secondRowBinding,
            @NonNull final CtsMajorButton actionButton,
            @NonNull final FrameLayout container,
            @NonNull final TextWithLinkView linkText,
            @NonNull final CtsSemiBoldTextView summaryText,
            @NonNull final View bottomView,
            @NonNull final View footerDividerView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.spacerView = spacerView;
        this.footerView = footerView;
        this.boldText = boldText;
        this.firstRowBinding = firstRowBinding;
        this.secondRowBinding = secondRowBinding;
        this.actionButton = actionButton;
        this.container = container;
        this.linkText = linkText;
        this.summaryText = summaryText;
        this.bottomView = bottomView;
        this.footerDividerView = footerDividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetailBinding inflate(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false makes inflate return the item_detail root itself, with parent used
        // only for layout params; attaching is a separate addView.
        final View root = inflater.inflate(R.layout.item_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDetailBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            // Each id is written before its lookup so that after a break it names the failed view;
            // with all five spacer and panel views present but item_detail_title_text missing, the
            // message names item_detail_title_text.
            id = R.id.detail_page_switch_spacer_one;
            final View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) break missingId;

            id = R.id.spacer_two;
            final View subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) break missingId;

            id = R.id.panel_three;
            final View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) break missingId;

            id = R.id.panel_four;
            final View leftView = ViewBindings.findChildViewById(rootView, id);
            if (leftView == null) break missingId;

            id = R.id.right_view;
            final View rightView = ViewBindings.findChildViewById(rootView, id);
            if (rightView == null) break missingId;

            id = R.id.item_detail_title_text;
            final CtsSemiBoldTextView titleText = (CtsSemiBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.item_detail_subtitle_text;
            final CtsSemiBoldTextView subtitleText = (CtsSemiBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) break missingId;

            id = R.id.caption_text;
            final CtsSemiBoldTextView captionText = (CtsSemiBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;

            id = R.id.spacer_view;
            final View spacerView = ViewBindings.findChildViewById(rootView, id);
            if (spacerView == null) break missingId;

            id = R.id.footer_view;
            final View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) break missingId;

            id = R.id.bold_text;
            final CtsBoldTextView boldText = (CtsBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (boldText == null) break missingId;

            // The null check comes before CardItemBinding.bind, so a missing row is reported
            // through this method's message naming first_row_view, while anything thrown inside
            // CardItemBinding.bind propagates unchanged.
            id = R.id.first_row_view;
            final View firstRowView = ViewBindings.findChildViewById(rootView, id);
            if (firstRowView == null) break missingId;
            final CardItemBinding firstRowBinding = CardItemBinding.bind(firstRowView);

            // id is local and the nested bind cannot change it, so after the first row is wrapped
            // a later failure still reports the correct outer id.
            id = R.id.second_row_view;
            final View secondRowView = ViewBindings.findChildViewById(rootView, id);
            if (secondRowView == null) break missingId;
            final CardItemBinding secondRowBinding = CardItemBinding.bind(secondRowView);

            id = R.id.item_detail_action_button;
            final CtsMajorButton actionButton = (CtsMajorButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;

            id = R.id.container;
            final FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;

            id = R.id.link_text;
            final TextWithLinkView linkText = (TextWithLinkView) ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) break missingId;

            id = R.id.summary_text;
            final CtsSemiBoldTextView summaryText = (CtsSemiBoldTextView) ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) break missingId;

            id = R.id.bottom_view;
            final View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) break missingId;

            id = R.id.footer_divider_view;
            final View footerDividerView = ViewBindings.findChildViewById(rootView, id);
            if (footerDividerView == null) break missingId;

            // rootView is cast to ConstraintLayout only at this point, so a wrong root type shows
            // up after all nineteen lookups succeed, as ClassCastException.
            return new ItemDetailBinding((ConstraintLayout) rootView, headerView, subtitleView, dividerView,
                    leftView, rightView, titleText, subtitleText, captionText, spacerView, footerView,
                    boldText, firstRowBinding, secondRowBinding, actionButton, container, linkText,
                    summaryText, bottomView, footerDividerView);
        }
        // getResourceName turns the numeric id into its package-qualified name, and concat appends
        // it to the fixed prefix of the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

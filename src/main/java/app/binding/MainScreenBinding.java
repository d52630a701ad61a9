/*
 * Connects the main_screen layout to twenty-one typed references so screen code never looks views
 * up itself. inflate creates the hierarchy detached, optionally attaches it to parent, and returns
 * bind(root); bind resolves the ids one by one in field order, delegating the content_view child
 * to ItemRowBinding.bind, and builds the instance only if every lookup succeeded. Any missing id
 * ends the walk at once, and the code after the labeled block converts that id into a readable
 * resource name for the thrown NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSwitchingTextView;

/**
 * Holds the views of the main screen layout: list and grid RecyclerViews, a scroll view, a card
 * and a nested ItemRowBinding for the footer. All references are non-null after bind and stay
 * fixed afterwards.
 */
public final class MainScreenBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout and returned by getRoot; it is a different
     * object from contentLayout, which is a child found by id below it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CtsMajorButton actionButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View topDividerView;

    @NonNull
    public final View bottomDividerView;

    @NonNull
    public final ProgressBar loadingBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * Found under the overlay id and kept as a plain View with no cast.
     */
    @NonNull
    public final View emptyView;

    @NonNull
    public final CtsSwitchingTextView switchingText;

    /**
     * Built from the view with id content_view, so renaming that view's id in the layout must be
     * mirrored in bind.
     */
    @NonNull
    public final ItemRowBinding footerBinding;

    @NonNull
    public final ImageView badgeImage;

    /**
     * Distinct from gridView only by id: both are RecyclerViews, looked up under list_view and
     * grid_view.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final TextView secondaryText;

    @NonNull
    public final View barView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final RecyclerView gridView;

    @NonNull
    public final TextView captionText;

    /**
     * Private, so the only instances are the ones bind builds after every lookup has passed its
     * null check.
     */
    private MainScreenBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final CtsMajorButton actionButton,
            @NonNull final ImageView imageView,
            @NonNull final View topDividerView,
            @NonNull final View bottomDividerView,
            @NonNull final ProgressBar loadingBar,
            @NonNull final TextView titleText,
            @NonNull final CardView cardView,
            @NonNull final ConstraintLayout contentLayout,
            @NonNull final FrameLayout frameContainer,
            @NonNull final View emptyView,
            @NonNull final CtsSwitchingTextView switchingText,
            @NonNull final ItemRowBinding footerBinding,
            @NonNull final ImageView badgeImage,
            @NonNull final RecyclerView listView,
            @NonNull final TextView nameText,
            @NonNull final LinearLayout detailLayout,
            @NonNull final TextView secondaryText,
            @NonNull final View barView,
            @NonNull final ScrollView scrollView,
            @NonNull final RecyclerView gridView,
            @NonNull final TextView captionText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.topDividerView = topDividerView;
        this.bottomDividerView = bottomDividerView;
        this.loadingBar = loadingBar;
        this.titleText = titleText;
        this.cardView = cardView;
        this.contentLayout = contentLayout;
        this.frameContainer = frameContainer;
        this.emptyView = emptyView;
        this.switchingText = switchingText;
        this.footerBinding = footerBinding;
        this.badgeImage = badgeImage;
        this.listView = listView;
        this.nameText = nameText;
        this.detailLayout = detailLayout;
        this.secondaryText = secondaryText;
        this.barView = barView;
        this.scrollView = scrollView;
        this.gridView = gridView;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainScreenBinding inflate(@NonNull final LayoutInflater inflater,
                                            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot false returns the main_screen root itself rather than parent, with parent
        // used only for layout params; the optional attach follows as addView.
        final View root = inflater.inflate(R.layout.main_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainScreenBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            // The first lookup; since the walk stops at the first null, a layout missing both this
            // button and a later view reports main_screen_action_button.
            id = R.id.main_screen_action_button;
            final CtsMajorButton actionButton = (CtsMajorButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) break missingId;

            id = R.id.image_view;
            final ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) break missingId;

            id = R.id.top_divider_view;
            final View topDividerView = ViewBindings.findChildViewById(rootView, id);
            if (topDividerView == null) break missingId;

            id = R.id.bottom_divider_view;
            final View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
            if (bottomDividerView == null) break missingId;

            id = R.id.loading_bar;
            // A ProgressBar cast; another view class under loading_bar throws ClassCastException
            // before any later lookup runs.
            final ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) break missingId;

            id = R.id.main_screen_title_text;
            final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;

            id = R.id.main_screen_card_view;
            final CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) break missingId;

            id = R.id.main_screen_content_layout;
            final ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) break missingId;

            // The FrameLayout is found under the generic id layout; the field name frameContainer
            // does not appear in the id.
            id = R.id.layout;
            final FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) break missingId;

            id = R.id.overlay;
            final View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) break missingId;

            id = R.id.switching_text;
            final CtsSwitchingTextView switchingText = (CtsSwitchingTextView) ViewBindings.findChildViewById(rootView, id);
            if (switchingText == null) break missingId;

            id = R.id.content_view;
            // The footer is an included layout. ItemRowBinding.bind checks its inner views and may
            // throw on its own, even after this lookup has succeeded.
            final View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) break missingId;
            final ItemRowBinding footerBinding = ItemRowBinding.bind(footerView);

            // id moves on to badge_image only after ItemRowBinding.bind returns, so a message
            // built by this method never points at a view inside the footer.
            id = R.id.badge_image;
            final ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) break missingId;

            id = R.id.list_view;
            final RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listView == null) break missingId;

            id = R.id.name_text;
            final TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) break missingId;

            id = R.id.detail_layout;
            final LinearLayout detailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) break missingId;

            id = R.id.secondary_text;
            final TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) break missingId;

            id = R.id.bar_view;
            final View barView = ViewBindings.findChildViewById(rootView, id);
            if (barView == null) break missingId;

            // The ScrollView and the two RecyclerViews are separate lookups; finding one says
            // nothing about the others, so each needs its own id in the layout.
            id = R.id.scroll_view;
            final ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) break missingId;

            id = R.id.grid_view;
            final RecyclerView gridView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) break missingId;

            id = R.id.main_screen_caption_text;
            final TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) break missingId;

            // The root cast comes last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all twenty-one lookups succeed.
            return new MainScreenBinding((ConstraintLayout) rootView, actionButton, imageView,
                    topDividerView, bottomDividerView, loadingBar, titleText, cardView, contentLayout,
                    frameContainer, emptyView, switchingText, footerBinding, badgeImage, listView,
                    nameText, detailLayout, secondaryText, barView, scrollView, gridView, captionText);
        }
        // Reached only through a break; getResourceName maps the numeric id to its
        // package-qualified name so the message is readable.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

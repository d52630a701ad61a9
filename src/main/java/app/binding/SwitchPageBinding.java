/*
 * Exposes the children of the switch_page layout found by eighteen ID lookups as final fields,
 * with the R.id.list_page_content_view child wrapped in an ItemRowBinding. inflate builds
 * R.layout.switch_page, adds it to the container only when attach is true, and passes the root to
 * bind; bind may also be called on its own. bind checks IDs one at a time in a fixed nested chain
 * and calls the private constructor only after every check passes. Otherwise it throws a
 * NullPointerException naming the first ID that was not found. Several IDs here are also read by
 * ListPageBinding but feed differently named fields, such as R.id.sub_title, which becomes
 * fourthValue.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsGraySwitchingButton;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSwitchingTextView;

/**
 * Binding object for the switch page layout.
 */
public final class SwitchPageBinding implements ViewBinding {

    /**
     * From R.id.scroll_view, the last of the eighteen lookups, checked only once every other ID
     * has been found.
     */
    public final ScrollView scrollView;

    /**
     * From R.id.first_icon, the first lookup. The first, second and third groups are each read as
     * icon, label and value in that order, so nine lookups pass before R.id.sub_title.
     */
    public final ImageView firstIcon;

    /**
     * From R.id.first_label.
     */
    public final TextView firstLabel;

    /**
     * From R.id.first_value.
     */
    public final TextView firstValue;

    /**
     * The ImageView with ID R.id.second_icon.
     */
    public final ImageView secondIcon;

    /**
     * From R.id.second_label.
     */
    public final TextView secondLabel;

    /**
     * From R.id.second_value.
     */
    public final TextView secondValue;

    /**
     * The ImageView with ID R.id.third_icon.
     */
    public final ImageView thirdIcon;

    /**
     * From R.id.third_label.
     */
    public final TextView thirdLabel;

    /**
     * From R.id.third_value, the ninth lookup.
     */
    public final TextView thirdValue;

    /**
     * From R.id.sub_title; ListPageBinding stores the same ID in its titleText field.
     */
    public final TextView fourthValue;

    /**
     * The LinearLayout with ID R.id.first_third_icon.
     */
    public final LinearLayout detailsLayout;

    /**
     * From R.id.separator, a plain View with no cast, so only a missing ID can fail here.
     */
    public final View dividerView;

    /**
     * The TextView with ID R.id.list_page_title.
     */
    public final TextView footerText;

    /**
     * The CtsSwitchingTextView with ID R.id.switching_text_view.
     */
    public final CtsSwitchingTextView switchingText;

    /**
     * From R.id.toggle; ListPageBinding fills its toggleButton from R.id.list_page_switch instead.
     */
    public final CtsGraySwitchingButton toggleButton;

    /**
     * Wraps the view with ID R.id.list_page_content_view through ItemRowBinding.bind.
     */
    public final ItemRowBinding contentBinding;

    /**
     * The CtsMajorButton with ID R.id.switch_page_button, the second-to-last lookup.
     */
    public final CtsMajorButton actionButton;

    /**
     * Parameters follow the lookup order in bind exactly, so the call there lists its locals in
     * the same sequence. Most of them are TextView or ImageView, so a swap still compiles but
     * stores the wrong view. Being private, it is reached only through bind.
     */
    private SwitchPageBinding(
            final ConstraintLayout rootView,
            final ImageView firstIcon,
            final TextView firstLabel,
            final TextView firstValue,
            final ImageView secondIcon,
            final TextView secondLabel,
            final TextView secondValue,
            final ImageView thirdIcon,
            final TextView thirdLabel,
            final TextView thirdValue,
            final TextView fourthValue,
            final LinearLayout detailsLayout,
            final View dividerView,
            final TextView footerText,
            final CtsSwitchingTextView switchingText,
            final CtsGraySwitchingButton toggleButton,
            final ItemRowBinding contentBinding,
            final CtsMajorButton actionButton,
            final ScrollView scrollView) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.firstLabel = firstLabel;
        this.firstValue = firstValue;
        this.secondIcon = secondIcon;
        this.secondLabel = secondLabel;
        this.secondValue = secondValue;
        this.thirdIcon = thirdIcon;
        this.thirdLabel = thirdLabel;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.detailsLayout = detailsLayout;
        this.dividerView = dividerView;
        this.footerText = footerText;
        this.switchingText = switchingText;
        this.toggleButton = toggleButton;
        this.contentBinding = contentBinding;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
    }

    /**
     * The view passed to bind, cast to ConstraintLayout and returned by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Narrows the View return type declared by ViewBinding to ConstraintLayout, so callers need no
     * cast.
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
    public static SwitchPageBinding bind(final View rootView) {
        // viewId is reassigned before every lookup, so when the chain breaks it holds the failing
        // ID. For example, if R.id.toggle is absent, fourteen lookups pass, the fifteenth returns
        // null, the throw names R.id.toggle, and the three later IDs are never read.
        int viewId = R.id.first_icon;
        // Each lookup casts straight to its declared class. A null passes the cast and is stopped
        // by the check below, while a wrong class throws ClassCastException here.
        final ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (firstIcon != null) {
            viewId = R.id.first_label;
            final TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (firstLabel != null) {
                viewId = R.id.first_value;
                final TextView firstValue = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                if (firstValue != null) {
                    viewId = R.id.second_icon;
                    final ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (secondIcon != null) {
                        viewId = R.id.second_label;
                        final TextView secondLabel =
                                (TextView) ViewBindings.findChildViewById(rootView, viewId);
                        if (secondLabel != null) {
                            viewId = R.id.second_value;
                            final TextView secondValue =
                                    (TextView) ViewBindings.findChildViewById(rootView, viewId);
                            if (secondValue != null) {
                                viewId = R.id.third_icon;
                                final ImageView thirdIcon =
                                        (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                                if (thirdIcon != null) {
                                    viewId = R.id.third_label;
                                    final TextView thirdLabel =
                                            (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (thirdLabel != null) {
                                        viewId = R.id.third_value;
                                        final TextView thirdValue =
                                                (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                        if (thirdValue != null) {
                                            viewId = R.id.sub_title;
                                            // The tenth lookup, stored as fourthValue.
                                            final TextView fourthValue =
                                                    (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                            if (fourthValue != null) {
                                                viewId = R.id.first_third_icon;
                                                final LinearLayout detailsLayout =
                                                        (LinearLayout) ViewBindings.findChildViewById(
                                                                rootView, viewId);
                                                if (detailsLayout != null) {
                                                    viewId = R.id.separator;
                                                    final View divider =
                                                            ViewBindings.findChildViewById(rootView, viewId);
                                                    if (divider != null) {
                                                        viewId = R.id.list_page_title;
                                                        final TextView footer =
                                                                (TextView) ViewBindings.findChildViewById(
                                                                        rootView, viewId);
                                                        if (footer != null) {
                                                            viewId = R.id.switching_text_view;
                                                            final CtsSwitchingTextView
                                                                    switchingTextView =
                                                                    (CtsSwitchingTextView)
                                                                            ViewBindings
                                                                                    .findChildViewById(
                                                                                            rootView,
                                                                                            viewId);
                                                            if (switchingTextView != null) {
                                                                // The switch view is read here under R.id.toggle and
                                                                // cast to CtsGraySwitchingButton.
                                                                viewId = R.id.toggle;
                                                                final CtsGraySwitchingButton
                                                                        toggle =
                                                                        (CtsGraySwitchingButton)
                                                                                ViewBindings
                                                                                        .findChildViewById(
                                                                                                rootView,
                                                                                                viewId);
                                                                if (toggle != null) {
                                                                    viewId = R.id.list_page_content_view;
                                                                    final View contentView =
                                                                            ViewBindings.findChildViewById(
                                                                                    rootView,
                                                                                    viewId);
                                                                    if (contentView != null) {
                                                                        // Built immediately after the content view is found
                                                                        // and before R.id.switch_page_button is looked up.
                                                                        // Any exception from ItemRowBinding.bind propagates
                                                                        // out uncaught.
                                                                        final ItemRowBinding
                                                                                content =
                                                                                ItemRowBinding
                                                                                        .bind(
                                                                                                contentView);
                                                                        viewId = R.id.switch_page_button;
                                                                        final CtsMajorButton
                                                                                button =
                                                                                (CtsMajorButton)
                                                                                        ViewBindings
                                                                                                .findChildViewById(
                                                                                                        rootView,
                                                                                                        viewId);
                                                                        if (button != null) {
                                                                            viewId = R.id.scroll_view;
                                                                            final ScrollView
                                                                                    scrollView =
                                                                                    (ScrollView)
                                                                                            ViewBindings
                                                                                                    .findChildViewById(
                                                                                                            rootView,
                                                                                                            viewId);
                                                                            if (scrollView
                                                                                    != null) {
                                                                                // Reached only after all eighteen lookups succeed;
                                                                                // the root cast then requires rootView to be a
                                                                                // ConstraintLayout.
                                                                                return new SwitchPageBinding(
                                                                                        (ConstraintLayout) rootView,
                                                                                        firstIcon,
                                                                                        firstLabel,
                                                                                        firstValue,
                                                                                        secondIcon,
                                                                                        secondLabel,
                                                                                        secondValue,
                                                                                        thirdIcon,
                                                                                        thirdLabel,
                                                                                        thirdValue,
                                                                                        fourthValue,
                                                                                        detailsLayout,
                                                                                        divider,
                                                                                        footer,
                                                                                        switchingTextView,
                                                                                        toggle,
                                                                                        content,
                                                                                        button,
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form, so a missing R.id.third_label yields
        // a message ending in id/third_label.
        final String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the {@link SwitchPageBinding} instance.
     *
     * @param inflater  The layout inflater.
     * @param container The view group container.
     * @param attach    True, if the inflated view is added to the container. Otherwise, false.
     * @return The instance of {@link SwitchPageBinding}.
     */
    public static SwitchPageBinding inflate(final LayoutInflater inflater,
            final ViewGroup container, final boolean attach) {
        // Passing the container with attachToRoot false lets the inflater derive layout params
        // from it without adding the view.
        final View root =
                inflater.inflate(R.layout.switch_page, container, false);
        // With attach true, container must be non-null, because addView is called on it directly.
        if (attach) {
            container.addView(root);
        }
        // bind runs after any addView, so if bind throws, the inflated root stays in the
        // container.
        return SwitchPageBinding.bind(root);
    }
}

/*
 * Collects twenty-three child views of the list_page layout, plus a nested ItemRowBinding, into
 * final fields of a single object. inflate builds R.layout.list_page, using the container for
 * layout params when one is given, and adds the root to it only when attach is true. It then hands
 * the root to bind, which can also be used by itself on an existing tree. bind walks a fixed chain
 * of findChildViewById calls, each guarded by a null check, so the constructor runs only after all
 * twenty-four IDs are found. Otherwise the method falls through to a single throw that names the
 * missing ID, and getRoot later returns the ConstraintLayout bind received.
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

import com.google.android.material.card.MaterialCardView;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsGraySwitchingButton;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSwitchingTextView;

/**
 * Binding object for the list page layout.
 */
public final class ListPageBinding implements ViewBinding {

    /**
     * Filled from R.id.scroll_view, the last of the twenty-four lookups; it is checked only after
     * every other ID in the chain has been found.
     */
    public final ScrollView scrollView;

    /**
     * The LinearLayout with ID R.id.first_second_icon, the fourth lookup in bind.
     */
    public final LinearLayout secondRow;

    /**
     * The ImageView with ID R.id.second_third_icon, looked up right after R.id.second_third_text.
     */
    public final ImageView iconOne;

    /**
     * From R.id.first_first_text, the first lookup after the nested content binding is built. The
     * IDs first_first_text through first_fourth_text feed valueOneText through valueFourText in
     * that order.
     */
    public final TextView valueOneText;

    /**
     * The ImageView with ID R.id.second_fourth_icon, looked up after R.id.caption and just before
     * R.id.scroll_view.
     */
    public final ImageView iconTwo;

    /**
     * From R.id.first_second_text.
     */
    public final TextView valueTwoText;

    /**
     * A LinearLayout found by R.id.first_first_icon, the second lookup. The other row fields come
     * from first_second_icon, first_third_icon, second_first_icon and second_first_icon2, for
     * secondRow through fifthRow.
     */
    public final LinearLayout firstRow;

    /**
     * From R.id.first_third_text.
     */
    public final TextView valueThreeText;

    /**
     * From R.id.first_fourth_text.
     */
    public final TextView valueFourText;

    /**
     * From R.id.second_first_icon2, a separate ID from R.id.second_first_icon; both must be
     * present, and this one is read right after R.id.switching_text_view.
     */
    public final LinearLayout fifthRow;

    /**
     * From R.id.second_first_text; second_first_text through second_third_text fill valueFiveText
     * through valueSevenText.
     */
    public final TextView valueFiveText;

    /**
     * From R.id.second_second_text.
     */
    public final TextView valueSixText;

    /**
     * The LinearLayout with ID R.id.second_first_icon, found right after the switch button.
     */
    public final LinearLayout fourthRow;

    /**
     * From R.id.second_third_text, the last text field before the two ImageView lookups.
     */
    public final TextView valueSevenText;

    /**
     * Found by R.id.switching_text_view and cast to CtsSwitchingTextView. If that ID holds another
     * class, bind throws ClassCastException rather than the NullPointerException it uses for
     * missing IDs.
     */
    public final CtsSwitchingTextView switchingText;

    /**
     * From R.id.list_page_switch, cast to CtsGraySwitchingButton; SwitchPageBinding fills its
     * toggleButton from R.id.toggle instead.
     */
    public final CtsGraySwitchingButton toggleButton;

    /**
     * The LinearLayout with ID R.id.first_third_icon.
     */
    public final LinearLayout thirdRow;

    /**
     * Holds the TextView with ID R.id.sub_title; R.id.list_page_title feeds subtitleText instead.
     */
    public final TextView titleText;

    /**
     * Holds the TextView with ID R.id.list_page_title.
     */
    public final TextView subtitleText;

    /**
     * From R.id.list_page_button, the first lookup; if it is absent, no other ID is checked.
     */
    public final CtsMajorButton primaryButton;

    /**
     * Wraps the view with ID R.id.list_page_content_view through ItemRowBinding.bind, not a direct
     * lookup result.
     */
    public final ItemRowBinding contentBinding;

    /**
     * The MaterialCardView with ID R.id.list_page_image.
     */
    public final MaterialCardView cardView;

    /**
     * From R.id.separator, kept as a plain View with no cast, so any view class under that ID is
     * accepted.
     */
    public final View dividerView;

    /**
     * From R.id.caption, the twenty-second lookup.
     */
    public final TextView captionText;

    /**
     * Takes the twenty-four bound items after the root in lookup order, not field declaration
     * order. bind's call must list arguments in exactly this sequence, and since many parameters
     * share the TextView type, a swap still compiles but stores the wrong view. Being private, it
     * is reached only through bind.
     */
    private ListPageBinding(
            final ConstraintLayout rootView,
            final CtsMajorButton primaryButton,
            final LinearLayout firstRow,
            final MaterialCardView cardView,
            final LinearLayout secondRow,
            final TextView titleText,
            final LinearLayout thirdRow,
            final View dividerView,
            final TextView subtitleText,
            final CtsGraySwitchingButton toggleButton,
            final LinearLayout fourthRow,
            final CtsSwitchingTextView switchingText,
            final LinearLayout fifthRow,
            final ItemRowBinding contentBinding,
            final TextView valueOneText,
            final TextView valueTwoText,
            final TextView valueThreeText,
            final TextView valueFourText,
            final TextView valueFiveText,
            final TextView valueSixText,
            final TextView valueSevenText,
            final ImageView iconOne,
            final TextView captionText,
            final ImageView iconTwo,
            final ScrollView scrollView) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.firstRow = firstRow;
        this.cardView = cardView;
        this.secondRow = secondRow;
        this.titleText = titleText;
        this.thirdRow = thirdRow;
        this.dividerView = dividerView;
        this.subtitleText = subtitleText;
        this.toggleButton = toggleButton;
        this.fourthRow = fourthRow;
        this.switchingText = switchingText;
        this.fifthRow = fifthRow;
        this.contentBinding = contentBinding;
        this.valueOneText = valueOneText;
        this.valueTwoText = valueTwoText;
        this.valueThreeText = valueThreeText;
        this.valueFourText = valueFourText;
        this.valueFiveText = valueFiveText;
        this.valueSixText = valueSixText;
        this.valueSevenText = valueSevenText;
        this.iconOne = iconOne;
        this.captionText = captionText;
        this.iconTwo = iconTwo;
        this.scrollView = scrollView;
    }

    /**
     * The view bind was given, cast to ConstraintLayout and kept as the same reference; getRoot
     * returns it.
     */
    private final ConstraintLayout rootView;

    /**
     * Returns the root as ConstraintLayout, narrowing the View return type declared by ViewBinding
     * so callers need no cast.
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
    public static ListPageBinding bind(final View rootView) {
        // viewId tracks the lookup in progress, so the throw at the end can name the ID that
        // returned null. IDs are probed in ascending order and the first null stops the chain. For
        // example, if R.id.first_first_text and R.id.second_fourth_icon are both absent, only
        // R.id.first_first_text is reported, and the views after it are never looked up.
        int viewId = R.id.list_page_button;
        // Each lookup casts the result straight to its declared class. A null passes the cast and
        // is caught by the check that follows, while a view of the wrong class throws
        // ClassCastException at the cast.
        final CtsMajorButton button =
                (CtsMajorButton) ViewBindings.findChildViewById(rootView, viewId);
        if (button != null) {
            viewId = R.id.first_first_icon;
            final LinearLayout firstFirstIcon =
                    (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
            if (firstFirstIcon != null) {
                viewId = R.id.list_page_image;
                // Cast to MaterialCardView; the field that receives it is cardView.
                final MaterialCardView image =
                        (MaterialCardView) ViewBindings.findChildViewById(rootView, viewId);
                if (image != null) {
                    viewId = R.id.first_second_icon;
                    final LinearLayout firstSecondIcon =
                            (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                    if (firstSecondIcon != null) {
                        viewId = R.id.sub_title;
                        // SwitchPageBinding also looks up this ID and R.id.first_third_icon,
                        // R.id.separator, R.id.list_page_title, R.id.switching_text_view and
                        // R.id.list_page_content_view, with the same view classes in both bindings.
                        final TextView subTitle =
                                (TextView) ViewBindings.findChildViewById(rootView, viewId);
                        if (subTitle != null) {
                            viewId = R.id.first_third_icon;
                            final LinearLayout firstThirdIcon =
                                    (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                            if (firstThirdIcon != null) {
                                viewId = R.id.separator;
                                // No cast here, so this check can fail only on a missing ID.
                                final View separator = ViewBindings.findChildViewById(rootView, viewId);
                                if (separator != null) {
                                    viewId = R.id.list_page_title;
                                    final TextView title =
                                            (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                    if (title != null) {
                                        viewId = R.id.list_page_switch;
                                        // The trailing underscore is needed because switch is a
                                        // reserved word in Java and cannot name a variable.
                                        final CtsGraySwitchingButton switch_ =
                                                (CtsGraySwitchingButton) ViewBindings.findChildViewById(
                                                        rootView, viewId);
                                        if (switch_ != null) {
                                            viewId = R.id.second_first_icon;
                                            final LinearLayout secondFirstIcon =
                                                    (LinearLayout) ViewBindings.findChildViewById(
                                                            rootView, viewId);
                                            if (secondFirstIcon != null) {
                                                viewId = R.id.switching_text_view;
                                                final CtsSwitchingTextView
                                                        switchingTextView =
                                                        (CtsSwitchingTextView)
                                                                ViewBindings
                                                                        .findChildViewById(
                                                                                rootView,
                                                                                viewId);
                                                if (switchingTextView != null) {
                                                    // A distinct ID from R.id.second_first_icon, checked
                                                    // in its own step, so both LinearLayouts must exist
                                                    // for the chain to continue.
                                                    viewId = R.id.second_first_icon2;
                                                    final LinearLayout secondFirstIcon2 =
                                                            (LinearLayout) ViewBindings.findChildViewById(
                                                                    rootView, viewId);
                                                    if (secondFirstIcon2 != null) {
                                                        viewId = R.id.list_page_content_view;
                                                        final View contentView =
                                                                ViewBindings.findChildViewById(rootView,
                                                                        viewId);
                                                        if (contentView != null) {
                                                            // The nested binding is built immediately, while
                                                            // viewId still holds R.id.list_page_content_view.
                                                            // Any exception from ItemRowBinding.bind propagates
                                                            // straight out, because nothing here catches it.
                                                            final ItemRowBinding content =
                                                                    ItemRowBinding.bind(
                                                                            contentView);
                                                            // Eleven lookups remain after this point, from
                                                            // R.id.first_first_text through R.id.scroll_view,
                                                            // and they run only after the nested binding was
                                                            // built.
                                                            viewId = R.id.first_first_text;
                                                            final TextView firstFirstText =
                                                                    (TextView) ViewBindings
                                                                            .findChildViewById(rootView,
                                                                                    viewId);
                                                            if (firstFirstText != null) {
                                                                viewId = R.id.first_second_text;
                                                                final TextView
                                                                        firstSecondText =
                                                                        (TextView)
                                                                                ViewBindings
                                                                                        .findChildViewById(
                                                                                                rootView,
                                                                                                viewId);
                                                                if (firstSecondText != null) {
                                                                    viewId = R.id.first_third_text;
                                                                    final TextView
                                                                            firstThirdText =
                                                                            (TextView)
                                                                                    ViewBindings
                                                                                            .findChildViewById(
                                                                                                    rootView,
                                                                                                    viewId);
                                                                    if (firstThirdText
                                                                            != null) {
                                                                        viewId = R.id.first_fourth_text;
                                                                        final TextView
                                                                                firstFourthText =
                                                                                (TextView)
                                                                                        ViewBindings
                                                                                                .findChildViewById(
                                                                                                        rootView,
                                                                                                        viewId);
                                                                        if (firstFourthText
                                                                                != null) {
                                                                            viewId = R.id.second_first_text;
                                                                            final TextView
                                                                                    secondFirstText =
                                                                                    (TextView)
                                                                                            ViewBindings
                                                                                                    .findChildViewById(
                                                                                                            rootView,
                                                                                                            viewId);
                                                                            if (secondFirstText
                                                                                    != null) {
                                                                                viewId = R.id.second_second_text;
                                                                                final TextView
                                                                                        secondSecondText =
                                                                                        (TextView)
                                                                                                ViewBindings
                                                                                                        .findChildViewById(
                                                                                                                rootView,
                                                                                                                viewId);
                                                                                if (secondSecondText
                                                                                        != null) {
                                                                                    viewId = R.id.second_third_text;
                                                                                    final TextView
                                                                                            secondThirdText =
                                                                                            (TextView)
                                                                                                    ViewBindings
                                                                                                            .findChildViewById(
                                                                                                                    rootView,
                                                                                                                    viewId);
                                                                                    if (secondThirdText
                                                                                            != null) {
                                                                                        viewId = R.id.second_third_icon;
                                                                                        // The first ImageView cast in the chain; it becomes
                                                                                        // iconOne.
                                                                                        final ImageView
                                                                                                secondThirdIcon =
                                                                                                (ImageView)
                                                                                                        ViewBindings
                                                                                                                .findChildViewById(
                                                                                                                        rootView,
                                                                                                                        viewId);
                                                                                        if (secondThirdIcon
                                                                                                != null) {
                                                                                            viewId = R.id.caption;
                                                                                            final TextView
                                                                                                    caption =
                                                                                                    (TextView)
                                                                                                            ViewBindings
                                                                                                                    .findChildViewById(
                                                                                                                            rootView,
                                                                                                                            viewId);
                                                                                            if (caption
                                                                                                    != null) {
                                                                                                viewId = R.id.second_fourth_icon;
                                                                                                // Becomes iconTwo; the only lookup left after this
                                                                                                // one is R.id.scroll_view.
                                                                                                final ImageView
                                                                                                        secondFourthIcon =
                                                                                                        (ImageView)
                                                                                                                ViewBindings
                                                                                                                        .findChildViewById(
                                                                                                                                rootView,
                                                                                                                                viewId);
                                                                                                if (secondFourthIcon
                                                                                                        != null) {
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
                                                                                                        // Reached only when all twenty-four lookups returned
                                                                                                        // non-null; the root cast then requires the bound
                                                                                                        // view itself to be a ConstraintLayout.
                                                                                                        return new ListPageBinding(
                                                                                                                (ConstraintLayout) rootView,
                                                                                                                button,
                                                                                                                firstFirstIcon,
                                                                                                                image,
                                                                                                                firstSecondIcon,
                                                                                                                subTitle,
                                                                                                                firstThirdIcon,
                                                                                                                separator,
                                                                                                                title,
                                                                                                                switch_,
                                                                                                                secondFirstIcon,
                                                                                                                switchingTextView,
                                                                                                                secondFirstIcon2,
                                                                                                                content,
                                                                                                                firstFirstText,
                                                                                                                firstSecondText,
                                                                                                                firstThirdText,
                                                                                                                firstFourthText,
                                                                                                                secondFirstText,
                                                                                                                secondSecondText,
                                                                                                                secondThirdText,
                                                                                                                secondThirdIcon,
                                                                                                                caption,
                                                                                                                secondFourthIcon,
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
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first null lookup, with viewId still set to that ID. For example, if
        // R.id.caption is missing, the message is the fixed prefix followed by the resource name
        // ending in id/caption.
        final String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the {@link ListPageBinding} instance.
     *
     * @param inflater  The layout inflater.
     * @param container The view group container.
     * @param attach    True, if the inflated view is added to the container. Otherwise, false.
     * @return The instance of {@link ListPageBinding}.
     */
    public static ListPageBinding inflate(final LayoutInflater inflater,
            final ViewGroup container, final boolean attach) {
        // Passing the container with attachToRoot false lets the inflater derive layout params
        // from it without adding the view; the step below does the adding.
        final View root =
                inflater.inflate(R.layout.list_page, container, false);
        // With attach true, container must be non-null, because addView is called on it directly.
        if (attach) {
            container.addView(root);
        }
        // bind runs after addView, so if bind throws, the inflated root stays in the container.
        return ListPageBinding.bind(root);
    }
}

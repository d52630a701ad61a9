/*
 * Gives typed access to the views of the scroll_page layout, whose root is a ScrollView. inflate
 * creates the layout and passes the root to bind; bind can also be used on a tree inflated
 * elsewhere. bind looks up thirty-six required children by id in field order and wraps the toolbar
 * child in an ImageTextBinding. It throws with the name of the first id that yields no view. Only
 * after every lookup succeeds is the root cast to ScrollView and the private constructor called.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsSemiBoldTextView;
import net.zenlario.android.views.LightShadowView;

public final class ScrollPageBinding implements ViewBinding {

  /**
   * A ScrollView holds at most one direct child, so the bound views sit inside that child; they
   * are still found because each lookup searches all descendants.
   */
  private final ScrollView rootView;

  /**
   * Holds the nested binding made from the toolbar_binding view, not the view itself.
   */
  public final ImageTextBinding toolbarBinding;

  public final ProgressBar progressBar;

  public final View separatorTop;

  public final View separatorBottom;

  /**
   * Bound to scroll_page_icon_primary, not icon_primary. Some ids here have the scroll_page_
   * prefix and others, such as progress_bar and title_label, do not, so check bind before assuming
   * which id a field uses.
   */
  public final ImageView iconPrimary;

  public final TextView titleLabel;

  public final TextView subtitleLabel;

  public final CtsSemiBoldTextView headingText;

  public final View spacerOne;

  public final ImageView iconSecondary;

  /**
   * Bound to scroll_page_caption_label; valueText below likewise uses the prefixed
   * scroll_page_value_text.
   */
  public final TextView captionLabel;

  public final CtsSemiBoldTextView valueText;

  public final View dividerOne;

  public final View dividerTwo;

  public final ImageView iconTertiary;

  public final TextView detailLabel;

  public final TextView footerLabel;

  public final CtsSemiBoldTextView footerTitle;

  public final CtsSemiBoldTextView footerValue;

  /**
   * Typed as LightShadowView, so the view with id shadow_one must be that class or a subclass, or
   * bind throws ClassCastException on assignment.
   */
  public final LightShadowView shadowOne;

  public final CtsSemiBoldTextView actionText;

  public final LightShadowView shadowTwo;

  /**
   * Bound to scroll_page_panel_one; panelTwo through panelFour also use prefixed ids, while
   * panelFive uses the bare panel_five.
   */
  public final View panelOne;

  public final View panelTwo;

  public final ImageView badgeIcon;

  public final TextView badgeLabel;

  public final CtsSemiBoldTextView badgeText;

  public final View panelThree;

  public final ImageView thumbnailIcon;

  public final TextView thumbnailLabel;

  /**
   * Bound to the bare id thumbnail_text, although the thumbnail icon and label next to it use
   * prefixed ids.
   */
  public final CtsSemiBoldTextView thumbnailText;

  public final View panelFour;

  public final View panelFive;

  public final ImageView statusIcon;

  public final TextView statusLabel;

  public final CtsSemiBoldTextView statusText;

  /**
   * Private, so only bind creates instances, after each view lookup came back non-null. Many
   * adjacent parameters share a type (View, TextView, CtsSemiBoldTextView), so swapping two
   * arguments in the call below would still compile but store the wrong view in a field; keep both
   * lists in the same order.
   */
  private ScrollPageBinding(ScrollView rootView, ImageTextBinding toolbarBinding,
      ProgressBar progressBar, View separatorTop, View separatorBottom, ImageView iconPrimary,
      TextView titleLabel, TextView subtitleLabel, CtsSemiBoldTextView headingText,
      View spacerOne, ImageView iconSecondary, TextView captionLabel,
      CtsSemiBoldTextView valueText, View dividerOne, View dividerTwo, ImageView iconTertiary,
      TextView detailLabel, TextView footerLabel, CtsSemiBoldTextView footerTitle,
      CtsSemiBoldTextView footerValue, LightShadowView shadowOne, CtsSemiBoldTextView actionText,
      LightShadowView shadowTwo, View panelOne, View panelTwo, ImageView badgeIcon,
      TextView badgeLabel, CtsSemiBoldTextView badgeText, View panelThree, ImageView thumbnailIcon,
      TextView thumbnailLabel, CtsSemiBoldTextView thumbnailText, View panelFour, View panelFive,
      ImageView statusIcon, TextView statusLabel, CtsSemiBoldTextView statusText) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.progressBar = progressBar;
    this.separatorTop = separatorTop;
    this.separatorBottom = separatorBottom;
    this.iconPrimary = iconPrimary;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.headingText = headingText;
    this.spacerOne = spacerOne;
    this.iconSecondary = iconSecondary;
    this.captionLabel = captionLabel;
    this.valueText = valueText;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.iconTertiary = iconTertiary;
    this.detailLabel = detailLabel;
    this.footerLabel = footerLabel;
    this.footerTitle = footerTitle;
    this.footerValue = footerValue;
    this.shadowOne = shadowOne;
    this.actionText = actionText;
    this.shadowTwo = shadowTwo;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.badgeIcon = badgeIcon;
    this.badgeLabel = badgeLabel;
    this.badgeText = badgeText;
    this.panelThree = panelThree;
    this.thumbnailIcon = thumbnailIcon;
    this.thumbnailLabel = thumbnailLabel;
    this.thumbnailText = thumbnailText;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.statusIcon = statusIcon;
    this.statusLabel = statusLabel;
    this.statusText = statusText;
  }

  /**
   * Returns the ScrollView bind received; attaching it shows every bound view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent only supplies layout params, and attachment
    // is decided by the flag below.
    View root = inflater.inflate(R.layout.scroll_page, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or addView throws NullPointerException.
      parent.addView(root);
    }
    // bind runs on the root whether attached or not, so a layout lacking a required id fails
    // immediately.
    return bind(root);
  }

  @NonNull
  public static ScrollPageBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that after a break it still names the id whose lookup
    // failed.
    int id;
    // Each break jumps past the constructor to the error code; the only normal exit is the return
    // at the end.
    missingId: {
      id = R.id.toolbar_binding;
      // The search covers the children of rootView and their descendants, not rootView itself, and
      // returns null when no view has the id.
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Converted at once, and only the resulting binding is kept; later lookups still search the
      // full root.
      ImageTextBinding binding_toolbarBinding = ImageTextBinding.bind(toolbarBinding);

      // progress_bar is also used by constraint_page, but this lookup only searches the tree under
      // this rootView.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Lookups follow field order, so if several ids are absent only the earliest in this
      // sequence is reported.
      id = R.id.separator_top;
      View separatorTop = ViewBindings.findChildViewById(rootView, id);
      if (separatorTop == null) {
        break missingId;
      }

      id = R.id.separator_bottom;
      View separatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (separatorBottom == null) {
        break missingId;
      }

      // Uses the prefixed id; the bare icon_primary is the one constraint_page looks up.
      id = R.id.scroll_page_icon_primary;
      ImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
      if (iconPrimary == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.heading_text;
      CtsSemiBoldTextView headingText = ViewBindings.findChildViewById(rootView, id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.scroll_page_spacer_one;
      View spacerOne = ViewBindings.findChildViewById(rootView, id);
      if (spacerOne == null) {
        break missingId;
      }

      id = R.id.scroll_page_icon_secondary;
      ImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
      if (iconSecondary == null) {
        break missingId;
      }

      id = R.id.scroll_page_caption_label;
      TextView captionLabel = ViewBindings.findChildViewById(rootView, id);
      if (captionLabel == null) {
        break missingId;
      }

      id = R.id.scroll_page_value_text;
      CtsSemiBoldTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.scroll_page_icon_tertiary;
      ImageView iconTertiary = ViewBindings.findChildViewById(rootView, id);
      if (iconTertiary == null) {
        break missingId;
      }

      id = R.id.detail_label;
      TextView detailLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailLabel == null) {
        break missingId;
      }

      id = R.id.footer_label;
      TextView footerLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerLabel == null) {
        break missingId;
      }

      id = R.id.footer_title;
      CtsSemiBoldTextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = R.id.footer_value;
      CtsSemiBoldTextView footerValue = ViewBindings.findChildViewById(rootView, id);
      if (footerValue == null) {
        break missingId;
      }

      id = R.id.shadow_one;
      // The result is cast to LightShadowView on assignment, so a different view class under this
      // id throws ClassCastException before the null check.
      LightShadowView shadowOne = ViewBindings.findChildViewById(rootView, id);
      if (shadowOne == null) {
        break missingId;
      }

      id = R.id.action_text;
      CtsSemiBoldTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.shadow_two;
      LightShadowView shadowTwo = ViewBindings.findChildViewById(rootView, id);
      if (shadowTwo == null) {
        break missingId;
      }

      id = R.id.scroll_page_panel_one;
      View panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.scroll_page_panel_two;
      View panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.scroll_page_badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.scroll_page_badge_label;
      TextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (badgeLabel == null) {
        break missingId;
      }

      id = R.id.scroll_page_badge_text;
      CtsSemiBoldTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.scroll_page_panel_three;
      View panelThree = ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = R.id.scroll_page_thumbnail_icon;
      ImageView thumbnailIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailIcon == null) {
        break missingId;
      }

      id = R.id.scroll_page_thumbnail_label;
      TextView thumbnailLabel = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLabel == null) {
        break missingId;
      }

      // Unprefixed id, unlike the thumbnail icon and label looked up just before it.
      id = R.id.thumbnail_text;
      CtsSemiBoldTextView thumbnailText = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailText == null) {
        break missingId;
      }

      id = R.id.scroll_page_panel_four;
      View panelFour = ViewBindings.findChildViewById(rootView, id);
      if (panelFour == null) {
        break missingId;
      }

      // panel_five has no prefix, unlike the four panels before it.
      id = R.id.panel_five;
      View panelFive = ViewBindings.findChildViewById(rootView, id);
      if (panelFive == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.status_text;
      CtsSemiBoldTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only after all thirty-six lookups succeed; a root that is not a ScrollView throws
      // ClassCastException at this cast. The arguments follow the constructor's parameter order
      // exactly.
      return new ScrollPageBinding((ScrollView) rootView, binding_toolbarBinding, progressBar,
          separatorTop, separatorBottom, iconPrimary, titleLabel, subtitleLabel, headingText,
          spacerOne, iconSecondary, captionLabel, valueText, dividerOne, dividerTwo, iconTertiary,
          detailLabel, footerLabel, footerTitle, footerValue, shadowOne, actionText, shadowTwo,
          panelOne, panelTwo, badgeIcon, badgeLabel, badgeText, panelThree, thumbnailIcon,
          thumbnailLabel, thumbnailText, panelFour, panelFive, statusIcon, statusLabel, statusText);
    }
    // Reached only through a break; getResourceName turns the failing id into its full
    // package:type/entry name, so an absent status text is reported with an entry of
    // id/status_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix directly followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

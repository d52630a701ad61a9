/*
 * Gives typed access to the views of the constraint_page layout, so callers use fields instead of
 * repeated id lookups. Callers get an instance from inflate, which creates the layout and then
 * calls bind, or from bind directly on a tree that was already inflated. bind looks up each
 * required child by id in a fixed order. It stops at the first lookup that returns null and throws
 * with that id's name; otherwise it passes every view to the private constructor. The toolbar
 * child is wrapped in its own ImageTextBinding, so its inner views are reached through that nested
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsSemiBoldTextView;

public final class ConstraintPageBinding implements ViewBinding {

  /**
   * Top-level container; bind casts the view it received to ConstraintLayout, so this is the same
   * object the caller passed in or that inflate created.
   */
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view with id toolbar_binding, not that view itself.
   */
  public final ImageTextBinding toolbarBinding;

  public final ProgressBar progressBar;

  public final View dividerTop;

  public final CtsSemiBoldTextView titleText;

  public final ImageView iconPrimary;

  public final View panelOne;

  public final View panelTwo;

  public final ImageView iconSecondary;

  public final TextView captionLabel;

  public final CtsSemiBoldTextView valueText;

  public final ImageView iconTertiary;

  public final View dividerBottom;

  public final View spacerOne;

  public final ImageView badgeIcon;

  public final TextView badgeLabel;

  public final CtsSemiBoldTextView badgeText;

  /**
   * Private, so instances come only from bind, which reaches this call only after every view
   * lookup returned non-null; the view fields therefore never hold null.
   */
  private ConstraintPageBinding(ConstraintLayout rootView, ImageTextBinding toolbarBinding,
      ProgressBar progressBar, View dividerTop, CtsSemiBoldTextView titleText,
      ImageView iconPrimary, View panelOne, View panelTwo, ImageView iconSecondary,
      TextView captionLabel, CtsSemiBoldTextView valueText, ImageView iconTertiary,
      View dividerBottom, View spacerOne, ImageView badgeIcon, TextView badgeLabel,
      CtsSemiBoldTextView badgeText) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.progressBar = progressBar;
    this.dividerTop = dividerTop;
    this.titleText = titleText;
    this.iconPrimary = iconPrimary;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.iconSecondary = iconSecondary;
    this.captionLabel = captionLabel;
    this.valueText = valueText;
    this.iconTertiary = iconTertiary;
    this.dividerBottom = dividerBottom;
    this.spacerOne = spacerOne;
    this.badgeIcon = badgeIcon;
    this.badgeLabel = badgeLabel;
    this.badgeText = badgeText;
  }

  /**
   * Returns the view bind received, so attaching this single view shows the whole layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving attachment to the next step; with attachToParent true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.constraint_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a layout lacking a required id fails
    // right after inflation.
    return bind(root);
  }

  @NonNull
  public static ConstraintPageBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the code after the block reports.
    int id;
    // Any break skips the rest of the block, including the constructor call; the only normal exit
    // is the return at its end.
    missingId: {
      // Each step sets id before searching, so id always matches the lookup that may come back
      // null.
      id = R.id.toolbar_binding;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when none has the id; a view of another class under that id would
      // throw ClassCastException on assignment instead of reaching the null check.
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      // Only the resulting nested binding is kept; the raw toolbar view is not stored.
      ImageTextBinding binding_toolbarBinding = ImageTextBinding.bind(toolbarBinding);

      // Lookups run in field order, so when several views are absent only the first in this order
      // is reported.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.title_text;
      CtsSemiBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon_primary;
      ImageView iconPrimary = ViewBindings.findChildViewById(rootView, id);
      if (iconPrimary == null) {
        break missingId;
      }

      id = R.id.panel_one;
      View panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.panel_two;
      View panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.icon_secondary;
      ImageView iconSecondary = ViewBindings.findChildViewById(rootView, id);
      if (iconSecondary == null) {
        break missingId;
      }

      id = R.id.caption_label;
      TextView captionLabel = ViewBindings.findChildViewById(rootView, id);
      if (captionLabel == null) {
        break missingId;
      }

      id = R.id.value_text;
      CtsSemiBoldTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.icon_tertiary;
      ImageView iconTertiary = ViewBindings.findChildViewById(rootView, id);
      if (iconTertiary == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.spacer_one;
      View spacerOne = ViewBindings.findChildViewById(rootView, id);
      if (spacerOne == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.badge_label;
      TextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (badgeLabel == null) {
        break missingId;
      }

      id = R.id.badge_text;
      CtsSemiBoldTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here rather than a missing-view error.
      return new ConstraintPageBinding((ConstraintLayout) rootView, binding_toolbarBinding,
          progressBar, dividerTop, titleText, iconPrimary, panelOne, panelTwo, iconSecondary,
          captionLabel, valueText, iconTertiary, dividerBottom, spacerOne, badgeIcon, badgeLabel,
          badgeText);
    }
    // Reached only through a break; getResourceName turns the failing id into its full
    // package:type/entry name, so an absent progress bar is reported with an entry of
    // id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed directly by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the detail_page_switch layout to typed fields so callers can use its views directly.
 * inflate creates the layout under an optional parent and hands the root to bind, and bind can
 * also be called on a tree inflated elsewhere. bind finds each required child by id and throws
 * with the name of the first one it cannot find. If all are found, it builds the object through
 * the private constructor. Two of the found views are wrapped in CardItemBinding objects, and the
 * rest are stored as plain views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public final class DetailPageBinding2 implements ViewBinding {

  /**
   * Top-level container; it is the view passed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Bound to detail_page_switch_panel_one. Some ids carry this layout's prefix and others, such as
   * title_text, are bare, so the field names do not show which id each field uses.
   */
  public final View panelOne;

  public final LinearLayout contentLayout;

  /**
   * Filled from the view with id divider_top, not from a panel id; changing this field's use
   * affects that view.
   */
  public final View panelTwo;

  public final CtsSemiBoldTextView titleText;

  public final View spacerOne;

  public final View spacerTwo;

  public final View spacerThree;

  public final CtsBoldTextView boldLabel;

  public final CtsMajorButton actionButton;

  public final View panelThree;

  public final View panelFour;

  public final CtsSemiBoldTextView subtitleText;

  /**
   * Holds a binding, not a view: item_one is found as a plain View and then passed to
   * CardItemBinding.bind.
   */
  public final CardItemBinding itemOne;

  /**
   * A second CardItemBinding, built separately from the view with id item_two.
   */
  public final CardItemBinding itemTwo;

  /**
   * A ConstraintLayout found below the root; it is a different object from rootView even though
   * both have the same type.
   */
  public final ConstraintLayout contentFrame;

  public final View footerPanel;

  /**
   * Private, so only bind constructs instances, and it does so only after every view lookup came
   * back non-null. Parameters must stay in the same order as the call in bind; many adjacent ones
   * share the type View.
   */
  private DetailPageBinding2(ConstraintLayout rootView, View panelOne,
      LinearLayout contentLayout, View panelTwo, CtsSemiBoldTextView titleText, View spacerOne,
      View spacerTwo, View spacerThree, CtsBoldTextView boldLabel, CtsMajorButton actionButton,
      View panelThree, View panelFour, CtsSemiBoldTextView subtitleText, CardItemBinding itemOne,
      CardItemBinding itemTwo, ConstraintLayout contentFrame, View footerPanel) {
    this.rootView = rootView;
    this.panelOne = panelOne;
    this.contentLayout = contentLayout;
    this.panelTwo = panelTwo;
    this.titleText = titleText;
    this.spacerOne = spacerOne;
    this.spacerTwo = spacerTwo;
    this.spacerThree = spacerThree;
    this.boldLabel = boldLabel;
    this.actionButton = actionButton;
    this.panelThree = panelThree;
    this.panelFour = panelFour;
    this.subtitleText = subtitleText;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.contentFrame = contentFrame;
    this.footerPanel = footerPanel;
  }

  /**
   * Returns the root bind received, so this one view carries the whole layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies layout params for the
    // root, and attachment happens in the next step.
    View root = inflater.inflate(R.layout.detail_page_switch, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPageBinding2 bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it holds the id that was not found.
    int id;
    // A break leaves the block and skips the constructor; only the final return exits it normally.
    missingId: {
      id = R.id.detail_page_switch_panel_one;
      // Searches the descendants of rootView, not rootView itself; null means no view has this id,
      // and a view of the wrong class would throw ClassCastException on assignment.
      View panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      // Lookups follow field order, so only the first absent id in this sequence is reported.
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The divider_top view is stored as panelTwo, and the constructor call below passes it in
      // the panelTwo position.
      id = R.id.divider_top;
      View panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.title_text;
      CtsSemiBoldTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.detail_page_switch_spacer_one;
      View spacerOne = ViewBindings.findChildViewById(rootView, id);
      if (spacerOne == null) {
        break missingId;
      }

      id = R.id.spacer_two;
      View spacerTwo = ViewBindings.findChildViewById(rootView, id);
      if (spacerTwo == null) {
        break missingId;
      }

      id = R.id.spacer_three;
      View spacerThree = ViewBindings.findChildViewById(rootView, id);
      if (spacerThree == null) {
        break missingId;
      }

      id = R.id.bold_label;
      CtsBoldTextView boldLabel = ViewBindings.findChildViewById(rootView, id);
      if (boldLabel == null) {
        break missingId;
      }

      id = R.id.detail_page_switch_action_button;
      CtsMajorButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.panel_three;
      View panelThree = ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = R.id.panel_four;
      View panelFour = ViewBindings.findChildViewById(rootView, id);
      if (panelFour == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      CtsSemiBoldTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.item_one;
      View itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }
      // Converted right after the null check; the raw view is dropped and only the nested binding
      // is kept.
      CardItemBinding binding_itemOne = CardItemBinding.bind(itemOne);

      id = R.id.item_two;
      View itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }
      // Same handling as item_one, giving a second, independent binding over its own view.
      CardItemBinding binding_itemTwo = CardItemBinding.bind(itemTwo);

      id = R.id.content_frame;
      ConstraintLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.footer_panel;
      View footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      // Runs only once all sixteen lookups have succeeded; a root that is not a ConstraintLayout
      // fails with ClassCastException at this cast.
      return new DetailPageBinding2((ConstraintLayout) rootView, panelOne, contentLayout, panelTwo,
          titleText, spacerOne, spacerTwo, spacerThree, boldLabel, actionButton, panelThree,
          panelFour, subtitleText, binding_itemOne, binding_itemTwo, contentFrame, footerPanel);
    }
    // Reached only through a break; the failing id is turned into its full package:type/entry
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is the fixed prefix immediately followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

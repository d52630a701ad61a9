/*
 * Binds the children of an item row whose root is a LinearLayout, working on a view tree that
 * already exists. Unlike the page bindings it has no inflate; the page bindings call bind on the
 * view they find under included_row. The root is cast first, then eleven descendants are looked up
 * in order. The first absent id ends the search with a NullPointerException that names it.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.views.CtsSwitchingTintImage;

public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root: bind fills it from rootView itself, not from a child lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View rowOne;

  @NonNull
  public final View rowTwo;

  @NonNull
  public final View rowThree;

  @NonNull
  public final View rowFour;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final CtsSwitchingTintImage switchImage;

  @NonNull
  public final LinearLayout footerLayout;

  private ItemRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull View rowOne, @NonNull View rowTwo, @NonNull View rowThree, @NonNull View rowFour,
      @NonNull FrameLayout frame, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView valueText, @NonNull TextView statusText,
      @NonNull CtsSwitchingTintImage switchImage, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.container = container;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.frame = frame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.statusText = statusText;
    this.switchImage = switchImage;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any id is assigned. A root that is not a LinearLayout therefore
      // throws ClassCastException before any child is searched.
      LinearLayout container = (LinearLayout) rootView;

      // Lookups search only below rootView, which keeps them inside this row's subtree. id is set
      // before each lookup, so a break leaves it naming the missing child; for example, if row_one
      // is found but row_two is absent, id ends as R.id.row_two.
      id = R.id.row_one;
      View rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.row_two;
      View rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.row_three;
      View rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.row_four;
      View rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.switch_image;
      // Cast to CtsSwitchingTintImage on assignment. A view of another type under switch_image
      // throws ClassCastException, not the missing-view error.
      CtsSwitchingTintImage switchImage = ViewBindings.findChildViewById(rootView, id);
      if (switchImage == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // rootView is cast again here and passed as both the root and container, so getRoot() and
      // container refer to the same view.
      return new ItemRowBinding((LinearLayout) rootView, container, rowOne, rowTwo, rowThree,
          rowFour, frame, titleText, subtitleText, valueText, statusText, switchImage, footerLayout);
    }
    // When a page binding binds the row, the exception is thrown from here. The message then names
    // the row's child id, for example status_text, not included_row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the linear_page layout, whose root is a LinearLayout. inflate
 * creates the layout and passes its root to bind. bind looks up ten required children by id in
 * turn and either builds the binding or throws with the name of the first one not found. No nested
 * bindings are involved, and each field holds a view taken directly from the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsRegTextView;
import net.zenlario.android.views.CtsClearButton;
import net.zenlario.android.views.CtsImageView;

public final class LinearPageBinding implements ViewBinding {

  /**
   * The view bind received, cast to LinearLayout; getRoot returns it.
   */
  private final LinearLayout rootView;

  public final AppCompatImageView leadingIcon;

  public final AppCompatImageView trailingIcon;

  public final ImageView thumbnailIcon;

  public final TextView thumbnailLabel;

  public final CtsImageView coverImage;

  public final CtsClearButton clearButtonPrimary;

  public final CtsClearButton clearButtonSecondary;

  public final CtsRegTextView bodyText;

  public final CtsMajorButton primaryButton;

  /**
   * A LinearLayout found below the root; it is a different object from rootView.
   */
  public final LinearLayout contentLayout;

  /**
   * Private, so only bind creates instances, after confirming each of the ten views is non-null;
   * the argument order in that call must match this parameter list.
   */
  private LinearPageBinding(LinearLayout rootView, AppCompatImageView leadingIcon,
      AppCompatImageView trailingIcon, ImageView thumbnailIcon, TextView thumbnailLabel,
      CtsImageView coverImage, CtsClearButton clearButtonPrimary,
      CtsClearButton clearButtonSecondary, CtsRegTextView bodyText, CtsMajorButton primaryButton,
      LinearLayout contentLayout) {
    this.rootView = rootView;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.thumbnailIcon = thumbnailIcon;
    this.thumbnailLabel = thumbnailLabel;
    this.coverImage = coverImage;
    this.clearButtonPrimary = clearButtonPrimary;
    this.clearButtonSecondary = clearButtonSecondary;
    this.bodyText = bodyText;
    this.primaryButton = primaryButton;
    this.contentLayout = contentLayout;
  }

  /**
   * Returns the root bind received, which carries every bound view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a non-null parent only supplies layout params, and attachment
    // happens below.
    View root = inflater.inflate(R.layout.linear_page, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearPageBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so it still holds the failing id after a break.
    int id;
    // Any break skips the constructor call; the only normal exit is the return at the end.
    missingId: {
      id = R.id.leading_icon;
      // The search covers the descendants of rootView, not rootView itself; a view with this id
      // that is not an AppCompatImageView throws ClassCastException here instead of reaching the
      // null check.
      AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      // Lookups follow field order, so when several ids are absent only the earliest is reported.
      id = R.id.trailing_icon;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail_icon;
      ImageView thumbnailIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail_label;
      TextView thumbnailLabel = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailLabel == null) {
        break missingId;
      }

      id = R.id.cover_image;
      CtsImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.clear_button_primary;
      CtsClearButton clearButtonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (clearButtonPrimary == null) {
        break missingId;
      }

      id = R.id.clear_button_secondary;
      CtsClearButton clearButtonSecondary = ViewBindings.findChildViewById(rootView, id);
      if (clearButtonSecondary == null) {
        break missingId;
      }

      id = R.id.body_text;
      CtsRegTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.primary_button;
      CtsMajorButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // Uses linear_page_content_layout, not the content_layout id that the detail_page_switch
      // binding looks up.
      id = R.id.linear_page_content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new LinearPageBinding((LinearLayout) rootView, leadingIcon, trailingIcon, thumbnailIcon,
          thumbnailLabel, coverImage, clearButtonPrimary, clearButtonSecondary, bodyText,
          primaryButton, contentLayout);
    }
    // Reached only through a break; getResourceName gives the failing id's full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix directly followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

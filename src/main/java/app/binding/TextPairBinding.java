/*
 * Wraps the text_pair layout. inflate builds it and bind finds row_title, row_subtitle, row and
 * row_divider beneath a ConstraintLayout root. It throws a NullPointerException naming the first
 * absent ID; otherwise the instance holds those four views and the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.zenlario.android.R;

public final class TextPairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Argument order follows bind. Both texts are TextView, so swapping titleText and subtitleText
   * would still compile.
   */
  private TextPairBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull LinearLayout row, @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
    this.row = row;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_pair, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // Checks run title, subtitle, row, divider; the first null fixes id and skips the rest.
    // Example: only row_divider missing reports row_divider.
    missingId: {
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.row_title);
      if (titleText == null) {
        id = R.id.row_title;
        break missingId;
      }

      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.row_subtitle);
      if (subtitleText == null) {
        id = R.id.row_subtitle;
        break missingId;
      }

      LinearLayout row = ViewBindings.findChildViewById(rootView, R.id.row);
      if (row == null) {
        id = R.id.row;
        break missingId;
      }

      View divider = ViewBindings.findChildViewById(rootView, R.id.row_divider);
      if (divider == null) {
        id = R.id.row_divider;
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new TextPairBinding((ConstraintLayout) rootView, titleText, subtitleText, row, divider);
    }
    // Reached only through a break, so id is always assigned before its name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the progress_detail layout. bind requires a ConstraintLayout root and eleven children: two
 * dividers, two progress bars, four text views, two RelativeLayout rows and a table. Lookups stop
 * at the first absent ID and raise a NullPointerException naming it; otherwise the constructor
 * stores each view in a final field. No field here aliases the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import net.zenlario.android.R;

public final class ProgressDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TableLayout detailTable;

  @NonNull
  public final RelativeLayout detailRow;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found by R.id.second_progress_bar, while progressBar uses R.id.progress_bar. Both have the
   * same type, so swapping the IDs in bind would silently swap these fields.
   */
  @NonNull
  public final ProgressBar secondProgressBar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout titleRow;

  @NonNull
  public final TextView valueText;

  /**
   * Parameters follow bind's lookup order, not the field order. Four TextViews, two ProgressBars,
   * two Views and two RelativeLayouts share types, so a misordered argument compiles and binds the
   * wrong view to a field.
   */
  private ProgressDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomDivider,
      @NonNull View topDivider, @NonNull ProgressBar progressBar, @NonNull TextView footerText,
      @NonNull RelativeLayout detailRow, @NonNull TextView subtitleText,
      @NonNull TextView titleText, @NonNull ProgressBar secondProgressBar,
      @NonNull TextView valueText, @NonNull TableLayout detailTable,
      @NonNull RelativeLayout titleRow) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.detailTable = detailTable;
    this.detailRow = detailRow;
    this.footerText = footerText;
    this.progressBar = progressBar;
    this.secondProgressBar = secondProgressBar;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.titleText = titleText;
    this.titleRow = titleRow;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; the view is attached solely by the addView
    // below. That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.progress_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDetailBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // Lookups run from the bottom divider through the title row, and the first null sets id and
    // breaks out. Example: title_text and title_row both absent reports title_text, because it is
    // checked first.
    missingId: {
      View bottomDivider = ViewBindings.findChildViewById(rootView, R.id.bottom_divider);
      if (bottomDivider == null) {
        id = R.id.bottom_divider;
        break missingId;
      }

      View topDivider = ViewBindings.findChildViewById(rootView, R.id.top_divider);
      if (topDivider == null) {
        id = R.id.top_divider;
        break missingId;
      }

      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        id = R.id.progress_bar;
        break missingId;
      }

      TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
      if (footerText == null) {
        id = R.id.footer_text;
        break missingId;
      }

      RelativeLayout detailRow = ViewBindings.findChildViewById(rootView, R.id.detail_row);
      if (detailRow == null) {
        id = R.id.detail_row;
        break missingId;
      }

      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
      if (subtitleText == null) {
        id = R.id.subtitle_text;
        break missingId;
      }

      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        id = R.id.title_text;
        break missingId;
      }

      ProgressBar secondProgressBar =
          ViewBindings.findChildViewById(rootView, R.id.second_progress_bar);
      if (secondProgressBar == null) {
        id = R.id.second_progress_bar;
        break missingId;
      }

      TextView valueText = ViewBindings.findChildViewById(rootView, R.id.value_text);
      if (valueText == null) {
        id = R.id.value_text;
        break missingId;
      }

      TableLayout detailTable = ViewBindings.findChildViewById(rootView, R.id.detail_table);
      if (detailTable == null) {
        id = R.id.detail_table;
        break missingId;
      }

      RelativeLayout titleRow = ViewBindings.findChildViewById(rootView, R.id.title_row);
      if (titleRow == null) {
        id = R.id.title_row;
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout, and it is
      // reached only after all eleven lookups succeeded.
      return new ProgressDetailBinding((ConstraintLayout) rootView, bottomDivider, topDivider,
          progressBar, footerText, detailRow, subtitleText, titleText, secondProgressBar,
          valueText, detailTable, titleRow);
    }
    // id is assigned on every break, so it always holds the first absent ID when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

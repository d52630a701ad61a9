/*
 * Wraps the card_recycler layout. bind finds the divider, card, button row, recycler view, empty
 * text, progress bar and action button beneath a FrameLayout root. It stops at the first missing
 * ID with a NullPointerException that names it. listFrame is not looked up; it is the root cast
 * again, so it and getRoot() are the same FrameLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import net.zenlario.android.R;

public final class RecyclerCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by R.id.list_action_button, distinct from the card_action_button ID that
   * CardButtonBinding uses.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FrameLayout listFrame;

  /**
   * Found by R.id.list_progress_bar, not R.id.progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameters follow bind's lookup order, with listFrame passed the same object as rootView.
   */
  private RecyclerCardBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull MaterialCardView card, @NonNull LinearLayout buttonRow,
      @NonNull FrameLayout listFrame, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyText, @NonNull ProgressBar progressBar,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.card = card;
    this.buttonRow = buttonRow;
    this.divider = divider;
    this.emptyText = emptyText;
    this.listFrame = listFrame;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_recycler, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerCardBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // Each null lookup sets id and breaks to the error path; only when all six succeed does
    // control reach the return.
    missingId: {
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      MaterialCardView card = ViewBindings.findChildViewById(rootView, R.id.card);
      if (card == null) {
        id = R.id.card;
        break missingId;
      }

      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, R.id.button_row);
      if (buttonRow == null) {
        id = R.id.button_row;
        break missingId;
      }

      // The cast runs before the recycler view lookup. A non-FrameLayout root therefore throws
      // ClassCastException even if later children are also missing.
      FrameLayout listFrame = (FrameLayout) rootView;

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }

      TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
      if (emptyText == null) {
        id = R.id.empty_text;
        break missingId;
      }

      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.list_progress_bar);
      if (progressBar == null) {
        id = R.id.list_progress_bar;
        break missingId;
      }

      Button actionButton = ViewBindings.findChildViewById(rootView, R.id.list_action_button);
      if (actionButton == null) {
        id = R.id.list_action_button;
        break missingId;
      }

      return new RecyclerCardBinding((FrameLayout) rootView, divider, card, buttonRow, listFrame,
          recyclerView, emptyText, progressBar, actionButton);
    }
    // Converts the recorded ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

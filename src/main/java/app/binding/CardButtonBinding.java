/*
 * Wraps the card_button layout. bind looks up the divider, header, card and card_action_button
 * under the root and throws on the first one that is missing. The content field is not looked up:
 * it is the root cast to ConstraintLayout, so content and getRoot() return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import net.zenlario.android.R;

public final class CardButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout header;

  private CardButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull LinearLayout header, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout content, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.card = card;
    this.content = content;
    this.divider = divider;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params derived from a
   * parent.
   */
  @NonNull
  public static CardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_button, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardButtonBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // Each break carries the first absent ID to the error path; reaching the return means all four
    // lookups succeeded.
    missingId: {
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      LinearLayout header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        id = R.id.header;
        break missingId;
      }

      MaterialCardView card = ViewBindings.findChildViewById(rootView, R.id.card);
      if (card == null) {
        id = R.id.card;
        break missingId;
      }

      // The cast runs before the action button lookup, so a root of the wrong type throws
      // ClassCastException even if card_action_button is also missing.
      ConstraintLayout content = (ConstraintLayout) rootView;

      Button actionButton = ViewBindings.findChildViewById(rootView, R.id.card_action_button);
      if (actionButton == null) {
        id = R.id.card_action_button;
        break missingId;
      }

      return new CardButtonBinding((ConstraintLayout) rootView, divider, header, card, content,
          actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

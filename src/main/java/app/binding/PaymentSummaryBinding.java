/*
 * Inflates or wraps the payment_summary layout and exposes sixteen required parts as final fields
 * under a ConstraintLayout root. Fifteen are views; the sixteenth, itemRow, is an ItemRowBinding
 * for an included row. inflate creates the tree and passes it to bind. bind checks every id in a
 * fixed order and builds the binding only when all of them resolve. The first null lookup throws a
 * NullPointerException that carries that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionButtonIcon;

  @NonNull
  public final TextView actionButtonText;

  @NonNull
  public final TextView actionButtonSubtitle;

  @NonNull
  public final ImageView amountIcon;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView amountTotalLabel;

  @NonNull
  public final ImageView amountTotalIcon;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView amountTotalText;

  @NonNull
  public final TextView description;

  @NonNull
  public final CtsMajorButton bottomActionButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView headline;

  /**
   * Holds the included row's own binding rather than its root View. The row's child views are
   * reached through this object.
   */
  @NonNull
  public final ItemRowBinding itemRow;

  @NonNull
  public final ScrollView mainView;

  /**
   * Private, so only bind creates instances, and it does so after a non-null check on every
   * argument. Many neighbouring parameters share a type: eight TextViews and three ImageViews.
   * bind's argument order must follow this list, because a swap compiles but wires fields to the
   * wrong views.
   */
  private PaymentSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionButtonIcon, @NonNull TextView actionButtonText,
      @NonNull TextView actionButtonSubtitle,
      @NonNull ImageView amountIcon, @NonNull TextView amountLabel,
      @NonNull TextView amountTotalLabel, @NonNull ImageView amountTotalIcon,
      @NonNull TextView amountText, @NonNull TextView amountTotalText, @NonNull TextView description,
      @NonNull CtsMajorButton bottomActionButton, @NonNull FrameLayout container,
      @NonNull View divider, @NonNull TextView headline, @NonNull ItemRowBinding itemRow,
      @NonNull ScrollView mainView) {
    this.rootView = rootView;
    this.actionButtonIcon = actionButtonIcon;
    this.actionButtonText = actionButtonText;
    this.actionButtonSubtitle = actionButtonSubtitle;
    this.amountIcon = amountIcon;
    this.amountLabel = amountLabel;
    this.amountTotalLabel = amountTotalLabel;
    this.amountTotalIcon = amountTotalIcon;
    this.amountText = amountText;
    this.amountTotalText = amountTotalText;
    this.description = description;
    this.bottomActionButton = bottomActionButton;
    this.container = container;
    this.divider = divider;
    this.headline = headline;
    this.itemRow = itemRow;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater produce matching layout params, while attachToRoot false leaves
    // the view unattached. That keeps the inflated layout root as the value handed to bind.
    View root = inflater.inflate(R.layout.payment_summary, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSummaryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Leaving this labeled block other than by the final return means some lookup was null. Later
    // ids are then not checked, so only the first missing view in this order shows up in the
    // error.
    missingId: {
      id = R.id.actionButtonIcon;
      // The target variable fixes the expected class, so a view under this id of some other class
      // throws ClassCastException instead of breaking out.
      ImageView actionButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonIcon == null) {
        break missingId;
      }

      id = R.id.actionButtonText;
      TextView actionButtonText = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonText == null) {
        break missingId;
      }

      id = R.id.actionButtonSubtitle;
      TextView actionButtonSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonSubtitle == null) {
        break missingId;
      }

      id = R.id.amountIcon;
      ImageView amountIcon = ViewBindings.findChildViewById(rootView, id);
      if (amountIcon == null) {
        break missingId;
      }

      id = R.id.amountLabel;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.amountTotalLabel;
      TextView amountTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountTotalLabel == null) {
        break missingId;
      }

      id = R.id.amountTotalIcon;
      ImageView amountTotalIcon = ViewBindings.findChildViewById(rootView, id);
      if (amountTotalIcon == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.amountTotalText;
      TextView amountTotalText = ViewBindings.findChildViewById(rootView, id);
      if (amountTotalText == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.bottomActionButton;
      CtsMajorButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.container;
      // Here the container must be a FrameLayout; a view of another layout class under this id
      // fails with ClassCastException on assignment.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.itemRow;
      // Only the root of the included row is fetched here, as a plain View, for the nested bind
      // that follows.
      View itemRow = ViewBindings.findChildViewById(rootView, id);
      if (itemRow == null) {
        break missingId;
      }
      // ItemRowBinding.bind runs before mainView is looked up, so whatever it does with the row's
      // own children happens before the last lookup of this layout.
      ItemRowBinding binding_itemRow = ItemRowBinding.bind(itemRow);

      id = R.id.mainView;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all sixteen lookups pass; any other root
      // class throws ClassCastException here.
      return new PaymentSummaryBinding((ConstraintLayout) rootView, actionButtonIcon,
          actionButtonText, actionButtonSubtitle, amountIcon, amountLabel, amountTotalLabel,
          amountTotalIcon, amountText, amountTotalText, description, bottomActionButton, container,
          divider, headline, binding_itemRow, mainView);
    }
    // id still names the lookup that broke out. For example, a null itemRow leaves R.id.itemRow,
    // so the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

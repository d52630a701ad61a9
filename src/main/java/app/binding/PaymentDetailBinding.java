/*
 * Inflates or wraps the payment_detail layout and exposes nineteen required parts as final fields
 * behind a ConstraintLayout root. One of them is an ItemRowBinding for an included row; the rest
 * are views. inflate creates the tree and passes it to bind. bind looks up every id in one fixed
 * order and builds the binding only when all nineteen lookups are non-null. Otherwise it throws a
 * NullPointerException that names the first id that failed. Because the included row is bound
 * through its own binding class, its children are reached through includedLayout rather than
 * through fields here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsGraySwitchingButton;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.customviews.CtsSwitchingTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentDetailBinding implements ViewBinding {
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
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView headline;

  @NonNull
  public final CtsSwitchingTextView headlineText;

  @NonNull
  public final CtsGraySwitchingButton ibanSwitch;

  @NonNull
  public final CtsMajorButton iconSecondaryActionButton;

  /**
   * A nested binding for the included row, not a View. Its fields give access to the row's
   * children.
   */
  @NonNull
  public final ItemRowBinding includedLayout;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ScrollView mainView;

  /**
   * Private, so each instance comes from bind once every argument is known to be non-null. Eight
   * parameters are TextViews and three are ImageViews, several of them adjacent, so the argument
   * order in bind's call must match this list exactly. A swap between, say, amountText and
   * amountTotalText still compiles but attaches each field to the other view.
   */
  private PaymentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionButtonIcon, @NonNull TextView actionButtonText,
      @NonNull TextView actionButtonSubtitle,
      @NonNull ImageView amountIcon, @NonNull TextView amountLabel,
      @NonNull TextView amountTotalLabel, @NonNull ImageView amountTotalIcon,
      @NonNull TextView amountText, @NonNull TextView amountTotalText, @NonNull TextView description,
      @NonNull LinearLayout container, @NonNull View divider, @NonNull TextView headline,
      @NonNull CtsSwitchingTextView headlineText, @NonNull CtsGraySwitchingButton ibanSwitch,
      @NonNull CtsMajorButton iconSecondaryActionButton, @NonNull ItemRowBinding includedLayout,
      @NonNull TextView infoText, @NonNull ScrollView mainView) {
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
    this.container = container;
    this.divider = divider;
    this.headline = headline;
    this.headlineText = headlineText;
    this.ibanSwitch = ibanSwitch;
    this.iconSecondaryActionButton = iconSecondaryActionButton;
    this.includedLayout = includedLayout;
    this.infoText = infoText;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent lets it build layout params for the root, while false keeps
    // the view detached. The attachment is done on its own below, so the returned root is always
    // the layout's own top view.
    View root = inflater.inflate(R.layout.payment_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // The block exits normally only through the return at its end. Each null lookup breaks
    // straight to the error path, so with several ids missing only the earliest in this order is
    // reported.
    missingId: {
      id = R.id.actionButtonIcon;
      // The view's type is taken from the assignment target, so a view with this id but of another
      // class throws ClassCastException rather than breaking out.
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

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.headlineText;
      CtsSwitchingTextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.ibanSwitch;
      // As with the other lookups, this view must have exactly the class of the variable or a
      // subclass of it; a plain switch or button under this id would fail with ClassCastException.
      CtsGraySwitchingButton ibanSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ibanSwitch == null) {
        break missingId;
      }

      id = R.id.iconSecondaryActionButton;
      CtsMajorButton iconSecondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (iconSecondaryActionButton == null) {
        break missingId;
      }

      id = R.id.includedLayout;
      // Typed as a plain View because it only serves as the root passed to ItemRowBinding.bind on
      // the next line.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The nested bind runs before infoText and mainView are looked up, so whatever it does with
      // the row's children happens first.
      ItemRowBinding binding_includedLayout = ItemRowBinding.bind(includedLayout);

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.mainView;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after all nineteen lookups succeed; any other
      // root type throws ClassCastException here.
      return new PaymentDetailBinding((ConstraintLayout) rootView, actionButtonIcon,
          actionButtonText, actionButtonSubtitle, amountIcon, amountLabel, amountTotalLabel,
          amountTotalIcon, amountText, amountTotalText, description, container, divider, headline,
          headlineText, ibanSwitch, iconSecondaryActionButton, binding_includedLayout, infoText,
          mainView);
    }
    // id still holds the lookup that broke out. For example, a null ibanSwitch leaves
    // R.id.ibanSwitch, whose full resource name then appears in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the checkout_form layout and exposes fourteen required parts as final fields.
 * Thirteen of them are views; the fourteenth is an ItemRowBinding for an included row layout.
 * inflate creates the tree and passes it to bind. bind resolves each id in a fixed order and
 * builds the binding only if every lookup succeeds. The first null lookup throws a
 * NullPointerException that carries that id's resource name. The included row gets its own
 * binding, built from the view found under includedLayout, so its children are reached through
 * that nested binding.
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

public final class CheckoutFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CtsMajorButton actionButton;

  @NonNull
  public final LinearLayout actionButtonContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView headline;

  @NonNull
  public final LinearLayout giftNoteContainer;

  @NonNull
  public final CtsGraySwitchingButton giftSwitch;

  @NonNull
  public final CtsSwitchingTextView headlineText;

  @NonNull
  public final LinearLayout headlineContainer;

  /**
   * Holds the nested binding for the included row, not a View. The row's children are reached
   * through this binding's own fields.
   */
  @NonNull
  public final ItemRowBinding includedLayout;

  @NonNull
  public final ImageView secondaryActionButton;

  @NonNull
  public final TextView secondaryActionButtonText;

  @NonNull
  public final ScrollView mainView;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   * Several parameters share the types TextView and LinearLayout. The argument order in bind's
   * call must therefore match this list, because a swap still compiles but binds fields to the
   * wrong views.
   */
  private CheckoutFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull CtsMajorButton actionButton, @NonNull LinearLayout actionButtonContainer,
      @NonNull TextView description, @NonNull LinearLayout container,
      @NonNull View divider, @NonNull TextView headline, @NonNull LinearLayout giftNoteContainer,
      @NonNull CtsGraySwitchingButton giftSwitch, @NonNull CtsSwitchingTextView headlineText,
      @NonNull LinearLayout headlineContainer, @NonNull ItemRowBinding includedLayout,
      @NonNull ImageView secondaryActionButton, @NonNull TextView secondaryActionButtonText,
      @NonNull ScrollView mainView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonContainer = actionButtonContainer;
    this.description = description;
    this.container = container;
    this.divider = divider;
    this.headline = headline;
    this.giftNoteContainer = giftNoteContainer;
    this.giftSwitch = giftSwitch;
    this.headlineText = headlineText;
    this.headlineContainer = headlineContainer;
    this.includedLayout = includedLayout;
    this.secondaryActionButton = secondaryActionButton;
    this.secondaryActionButtonText = secondaryActionButtonText;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflater while attachToRoot stays false. Adding the
    // view happens separately so that bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.checkout_form, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutFormBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Every lookup below either falls through to the next or breaks out at once to the error path.
    // The return at the end is the only normal exit, so one missing id stops all later checks.
    missingId: {
      id = R.id.actionButton;
      // The generic return type is inferred from the variable, so a view found under this id but
      // of another class throws ClassCastException instead of taking the null path.
      CtsMajorButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionButtonContainer;
      LinearLayout actionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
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

      id = R.id.giftNoteContainer;
      LinearLayout giftNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftNoteContainer == null) {
        break missingId;
      }

      id = R.id.giftSwitch;
      CtsGraySwitchingButton giftSwitch = ViewBindings.findChildViewById(rootView, id);
      if (giftSwitch == null) {
        break missingId;
      }

      id = R.id.headlineText;
      CtsSwitchingTextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.headlineContainer;
      LinearLayout headlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (headlineContainer == null) {
        break missingId;
      }

      id = R.id.includedLayout;
      // This lookup is typed as a plain View because it only serves as the root handed to
      // ItemRowBinding.bind on the next step.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The nested bind runs right here, before secondaryActionButton is looked up. Whatever it
      // does with the row's own children therefore happens before the rest of this form is
      // checked.
      ItemRowBinding binding_includedLayout = ItemRowBinding.bind(includedLayout);

      id = R.id.secondaryActionButton;
      ImageView secondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButton == null) {
        break missingId;
      }

      id = R.id.secondaryActionButtonText;
      TextView secondaryActionButtonText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButtonText == null) {
        break missingId;
      }

      id = R.id.mainView;
      ScrollView mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups have passed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new CheckoutFormBinding((ConstraintLayout) rootView, actionButton,
          actionButtonContainer, description, container, divider, headline, giftNoteContainer,
          giftSwitch, headlineText, headlineContainer, binding_includedLayout,
          secondaryActionButton, secondaryActionButtonText, mainView);
    }
    // id still holds the lookup that broke out; for example, a null giftSwitch leaves
    // R.id.giftSwitch, whose full resource name then goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

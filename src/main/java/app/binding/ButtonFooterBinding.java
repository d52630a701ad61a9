/*
 * Inflates or wraps the button_footer layout and exposes its six required child views as final
 * typed fields, with the layout's ConstraintLayout root returned by getRoot. inflate builds the
 * view tree and passes it straight to bind. bind looks each child up by id in a fixed order, then
 * either builds the binding or throws an exception naming the first id it could not find. Each
 * instance only holds references to views that belong to the inflated tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CtsMajorButton footerButton;

  @NonNull
  public final FrameLayout footerButtonContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View viewSeparator;

  /**
   * Private so that every instance comes through bind, which has already rejected a null result
   * for each of these views.
   */
  private ButtonFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CtsMajorButton footerButton, @NonNull FrameLayout footerButtonContainer,
      @NonNull ImageView image,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.footerButton = footerButton;
    this.footerButtonContainer = footerButtonContainer;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view yet; the attachment happens separately just below.
    View root = inflater.inflate(R.layout.button_footer, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFooterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // The block ends either by returning a finished binding or by breaking to the error path on
    // the first null lookup. If two ids are missing, only the earlier one in this order is
    // reported.
    missingId: {
      id = R.id.footerButton;
      // The result type is inferred from the assignment, so a view with this id but of another
      // class throws ClassCastException instead of taking the null path.
      CtsMajorButton footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.footerButtonContainer;
      FrameLayout footerButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerButtonContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ButtonFooterBinding((ConstraintLayout) rootView, footerButton,
          footerButtonContainer, image, subtitle, title, viewSeparator);
    }
    // id still holds the id of the lookup that broke out (for example R.id.title when title was
    // null), so the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

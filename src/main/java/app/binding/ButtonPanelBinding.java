/*
 * Holds typed references to the six required child views of the button_panel layout, which has a
 * ConstraintLayout root. inflate builds the view tree and passes it to bind. bind looks up each
 * child by id in a fixed order. It either returns a binding with every field set or throws on the
 * first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.views.TextWithLinkView;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CtsMajorButton actionButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextWithLinkView linkText;

  @NonNull
  public final TextView captionText;

  private ButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull CtsMajorButton actionButton, @NonNull FrameLayout contentFrame,
      @NonNull View divider, @NonNull ImageView iconView, @NonNull TextWithLinkView linkText,
      @NonNull TextView captionText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentFrame = contentFrame;
    this.divider = divider;
    this.iconView = iconView;
    this.linkText = linkText;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params, but it returns the
    // layout's own root, which is what bind needs. When attachToParent is true, parent must be
    // non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. For example, if
    // panel_action_button and panel_content_frame are found but panel_divider is not, the block
    // exits with id = R.id.panel_divider and the later lookups never run.
    missingId: {
      id = R.id.panel_action_button;
      CtsMajorButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.panel_content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.panel_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.panel_link_text;
      TextWithLinkView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // This line runs only when all six lookups succeed. A root that is not a ConstraintLayout
      // fails here with ClassCastException instead of the missing-view error.
      return new ButtonPanelBinding((ConstraintLayout) rootView, actionButton, contentFrame,
          divider, iconView, linkText, captionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the card_item layout and exposes its nine required child views as final typed
 * fields, behind a ConstraintLayout root. inflate creates the tree and hands it to bind. bind
 * resolves every child by id in one fixed order and builds the binding only when none of the
 * lookups is null. Otherwise it throws, naming the first id that failed. The cardView field is
 * found under the id card_view, so a failure for that view reports card_view rather than the field
 * name.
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

import com.google.android.material.card.MaterialCardView;

import net.zenlario.android.R;
import net.zenlario.android.customviews.CtsMajorButton;
import net.zenlario.android.views.TextWithLinkView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final CtsMajorButton bottomActionButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextWithLinkView textWithLink;

  @NonNull
  public final View tileSeparator;

  @NonNull
  public final ImageView tileViewIcon;

  /**
   * Private so that bind is the only source of instances, and each argument has already been
   * checked for null. The order of arguments here must match the call in bind, since several
   * parameters share the type View.
   */
  private CardItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull CtsMajorButton bottomActionButton, @NonNull FrameLayout container,
      @NonNull View divider, @NonNull TextView headerText, @NonNull TextView headerSubtitle,
      @NonNull TextWithLinkView textWithLink, @NonNull View tileSeparator,
      @NonNull ImageView tileViewIcon) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.bottomActionButton = bottomActionButton;
    this.container = container;
    this.divider = divider;
    this.headerText = headerText;
    this.headerSubtitle = headerSubtitle;
    this.textWithLink = textWithLink;
    this.tileSeparator = tileSeparator;
    this.tileViewIcon = tileViewIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is left to the check below so that the returned view is always the layout's own root.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by resource name.
    int id;
    // Control leaves this labeled block only by returning a binding or by breaking out at the
    // first null lookup. Later ids are then never checked, so fixing one missing view can reveal
    // the next one.
    missingId: {
      // The resource id is card_view while the field is cardView, so rename both together when
      // changing this view.
      id = R.id.card_view;
      // The view's type comes from the variable it is assigned to, so a view with this id but the
      // wrong class throws ClassCastException rather than breaking out.
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.bottomActionButton;
      CtsMajorButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.headerSubtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.textWithLink;
      TextWithLinkView textWithLink = ViewBindings.findChildViewById(rootView, id);
      if (textWithLink == null) {
        break missingId;
      }

      id = R.id.tileSeparator;
      View tileSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tileSeparator == null) {
        break missingId;
      }

      id = R.id.tileViewIcon;
      ImageView tileViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (tileViewIcon == null) {
        break missingId;
      }

      // The cast is reached only after all nine lookups succeed; a layout whose root is not a
      // ConstraintLayout fails here with ClassCastException.
      return new CardItemBinding((ConstraintLayout) rootView, cardView, bottomActionButton,
          container, divider, headerText, headerSubtitle, textWithLink, tileSeparator,
          tileViewIcon);
    }
    // Because id was set before each lookup, it names the view that broke out. For example, a null
    // headerText gives the resource name of R.id.headerText in the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of one roundup_account_card row. inflate creates the row, and
 * bind looks up four child ids in turn, throwing at the first one that is missing. bind then wraps
 * the four views together with the root card.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import net.zenlario.android.R;

/**
 * Binding for R.layout.roundup_account_card, one selectable account row of the round-up lists:
 * nickname, balance (listitem_title), detail text (listitem_subtitle) and a selection radio.
 */
public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as rootView: the root itself is the card, so no lookup is needed to find it.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView radio;

  private CardItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView card,
      @NonNull TextView nickname, @NonNull TextView balance, @NonNull TextView subtitle,
      @NonNull ImageView radio) {
    this.rootView = rootView;
    this.card = card;
    this.nickname = nickname;
    this.balance = balance;
    this.subtitle = subtitle;
    this.radio = radio;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the row itself.
   */
  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.roundup_account_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Lookups run in the order nickname, balance, subtitle, radio, and the first missing one
    // throws NullPointerException naming its resource. For example, an absent listitem_title
    // throws before the subtitle is looked up.
    int id = R.id.account_card_nickname;
    TextView nickname = ViewBindings.findChildViewById(rootView, id);
    if (nickname == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.listitem_title;
    TextView balance = ViewBindings.findChildViewById(rootView, id);
    if (balance == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.listitem_subtitle;
    TextView subtitle = ViewBindings.findChildViewById(rootView, id);
    if (subtitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    id = R.id.account_card_radio;
    ImageView radio = ViewBindings.findChildViewById(rootView, id);
    if (radio == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    // The root is not checked by id; the cast throws ClassCastException if the layout's root is
    // not a MaterialCardView.
    MaterialCardView card = (MaterialCardView) rootView;
    return new CardItemBinding(card, card, nickname, balance, subtitle, radio);
  }
}

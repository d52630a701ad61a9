/*
 * Holds the views of one inflated wallet_card_item row as typed fields, so callers need no lookups
 * of their own. inflate creates the row and passes it to bind. bind looks up each required child
 * id in a fixed order, then either builds the binding from the root and all sixteen children or
 * throws with the name of the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zenlario.android.R;

/**
 * Typed references to the views inflated from wallet_card_item: one wallet row with the card
 * image and name on the left panel, the Google panel (rightPanel) and the Samsung panel
 * (footerPanel), each with an add button and an open-wallet button.
 */
public final class WalletCardItemBinding implements ViewBinding {
  /**
   * The inflated row itself, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final ImageView iconImage;

  /**
   * Holds the view with id wallet_card_name; the next two fields hold wallet_card_title and
   * wallet_card_balance.
   */
  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final LinearLayout rightPanel;

  /**
   * The four fields from here to addButton hold, in order, the ids wallet_google_title,
   * wallet_google_check, wallet_google_add and wallet_google_open.
   */
  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView favoriteButton;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final LinearLayout footerPanel;

  /**
   * The four fields from here to buyButton hold, in order, the ids wallet_samsung_title,
   * wallet_samsung_check, wallet_samsung_add and wallet_samsung_open.
   */
  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView buyButton;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private WalletCardItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout leftPanel,
      @NonNull ImageView iconImage, @NonNull TextView priceText, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ImageView menuButton,
      @NonNull LinearLayout rightPanel, @NonNull TextView ratingText,
      @NonNull ImageView thumbnailImage, @NonNull TextView favoriteButton,
      @NonNull TextView addButton, @NonNull LinearLayout footerPanel, @NonNull TextView countText,
      @NonNull ImageView badgeImage, @NonNull TextView shareButton, @NonNull TextView buyButton) {
    this.rootView = rootView;
    this.leftPanel = leftPanel;
    this.iconImage = iconImage;
    this.priceText = priceText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.menuButton = menuButton;
    this.rightPanel = rightPanel;
    this.ratingText = ratingText;
    this.thumbnailImage = thumbnailImage;
    this.favoriteButton = favoriteButton;
    this.addButton = addButton;
    this.footerPanel = footerPanel;
    this.countText = countText;
    this.badgeImage = badgeImage;
    this.shareButton = shareButton;
    this.buyButton = buyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent still supplies layout params, then adds the row by
    // hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.wallet_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalletCardItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view for the
    // code after the block, and no later lookups run.
    missingId: {
      id = R.id.wallet_left_panel;
      LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) break missingId;
      id = R.id.wallet_card_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) break missingId;
      id = R.id.wallet_card_name;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) break missingId;
      id = R.id.wallet_card_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      id = R.id.wallet_card_balance;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) break missingId;
      id = R.id.wallet_menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) break missingId;
      id = R.id.wallet_google_panel;
      LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) break missingId;
      id = R.id.wallet_google_title;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) break missingId;
      id = R.id.wallet_google_check;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) break missingId;
      id = R.id.wallet_google_add;
      TextView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) break missingId;
      id = R.id.wallet_google_open;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) break missingId;
      id = R.id.wallet_samsung_panel;
      LinearLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) break missingId;
      id = R.id.wallet_samsung_title;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) break missingId;
      id = R.id.wallet_samsung_check;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) break missingId;
      id = R.id.wallet_samsung_add;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) break missingId;
      id = R.id.wallet_samsung_open;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) break missingId;
      // Reached only when all sixteen lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new WalletCardItemBinding((LinearLayout) rootView, leftPanel, iconImage, priceText,
          titleText, subtitleText, menuButton, rightPanel, ratingText, thumbnailImage,
          favoriteButton, addButton, footerPanel, countText, badgeImage, shareButton, buyButton);
    }
    // For example, if wallet_google_add is absent, the block breaks with id set to
    // R.id.wallet_google_add, and getResourceName turns it into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
